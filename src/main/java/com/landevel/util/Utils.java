package com.landevel.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers: request signing, input checks, version comparison, messages, question markup,
 * image sizing and the header that marks a downloaded video as encrypted.
 */
public class Utils {
    /** Marks an image inside a question's title or analysis: text[img]path[/img]text. */
    private static final String IMG_START = "[img]";
    private static final String IMG_END = "[/img]";
    private static final String ENCRYPT_HEADER = "cccckkkk";

    /**
     * The query of a request: every non-null field of the param (inherited ones too) by its name,
     * with timeStamp and sign = md5(timeStamp).
     */
    public static Map<String, String> getSign(Object param) {
        Map<String, String> map = new HashMap<>();
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (!map.containsKey("timeStamp")) {
            map.put("timeStamp", getTimeStamp());
        }
        map.put("sign", md5(map.get("timeStamp")));
        return map;
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Compares dotted versions part by part, a missing part counting as 0: negative, 0 or positive
     * as a is older than, the same as or newer than b, e.g. "1.10.0" is newer than "1.9.2".
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** Letters and digits only. */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]+");
    }

    public static void showSnackBar(Context context, View view, String text) {
        Snackbar.make(view, text == null ? "" : text, Snackbar.LENGTH_SHORT).show();
    }

    /** [0] the question's text, [1] its image path ("" when it has none). */
    public static String[] getContent(String questionTitle) {
        String[] analyze = getAnalyze(questionTitle);
        return new String[]{(analyze[0] + analyze[2]).trim(), analyze[1]};
    }

    /** [0] the text before the image, [1] the image path ("" when none), [2] the text after it. */
    public static String[] getAnalyze(String analytics) {
        String text = analytics == null ? "" : analytics;
        int start = text.indexOf(IMG_START);
        int end = text.indexOf(IMG_END, start + 1);
        if (start < 0 || end < 0) {
            return new String[]{text, "", ""};
        }
        return new String[]{text.substring(0, start), text.substring(start + IMG_START.length(), end),
                text.substring(end + IMG_END.length())};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Loads url into the view and, once the image is known, gives it widthPx and the image's aspect. */
    public static void setControllerListener(final SimpleDraweeView view, String url, final int widthPx) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null || imageInfo.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = widthPx;
                params.height = widthPx * imageInfo.getHeight() / imageInfo.getWidth();
                view.setLayoutParams(params);
            }
        };
        view.setController(Fresco.newDraweeControllerBuilder().setControllerListener(listener)
                .setUri(Uri.parse(url)).build());
    }

    /**
     * Adds the 8-byte header to a downloaded video, or takes it off again, so that the file only
     * plays through the app's reader while it carries the header.
     */
    public static void encrypt(String localPath) {
        try {
            RandomAccessFile file = new RandomAccessFile(new File(localPath), "rw");
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            byte[] header = ENCRYPT_HEADER.getBytes("UTF-8");
            boolean marked = new String(data, 0, Math.min(header.length, data.length), "UTF-8").equals(ENCRYPT_HEADER);
            file.seek(0);
            file.setLength(0);
            if (marked) {
                file.write(data, header.length, data.length - header.length);
            } else {
                file.write(header);
                file.write(data);
            }
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
