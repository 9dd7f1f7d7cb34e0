/*
 * Stand-in for the image selector's screens (com.yuyh.library.imgsel, not served here): asks the
 * system's gallery (ACTION_GET_CONTENT, the camera offered beside it when the config wants it) or
 * camera (ACTION_IMAGE_CAPTURE through the app's FileProvider) for pictures, copies each into
 * the cache folder "imgsel", cropping it to the config's aspect and size when needCrop, and
 * answers with the files' paths under "result": an ArrayList<String> for the gallery, a String
 * for the camera.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ISPickActivity extends Activity {
    private ISListConfig list;
    /** The crop as {aspectX, aspectY, outputX, outputY}, or null to keep the picture as it is. */
    private int[] crop;
    /** Where the camera writes its photo. */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object config = getIntent().getSerializableExtra("config");
        if (config instanceof ISListConfig) {
            list = (ISListConfig) config;
            crop = list.needCrop ? new int[]{list.aspectX, list.aspectY, list.outputX, list.outputY} : null;
        } else {
            ISCameraConfig camera = (ISCameraConfig) config;
            crop = camera.needCrop ? new int[]{camera.aspectX, camera.aspectY, camera.outputX, camera.outputY} : null;
        }
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            return;
        }
        try {
            Intent capture = null;
            if (list == null || list.needCamera) {
                cameraFile = newFile(".jpg");
                capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (list == null) {
                startActivityForResult(capture, 0);
            } else {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, list.multiSelect);
                Intent chooser = Intent.createChooser(pick, list.title);
                if (capture != null) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
                }
                startActivityForResult(chooser, 0);
            }
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (resultCode == RESULT_OK && clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            picked.add(data.getData());
        } else if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            picked.add(Uri.fromFile(cameraFile));
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (Uri uri : picked.subList(0, Math.min(picked.size(), list == null || !list.multiSelect ? 1 : list.maxNum))) {
                paths.add(save(uri));
            }
        } catch (IOException e) {
            paths.clear();
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else if (list == null) {
            setResult(RESULT_OK, new Intent().putExtra("result", paths.get(0)));
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        }
        finish();
    }

    /** Copies the picture into a new cache file (cropped when asked) and answers its path. */
    private String save(Uri uri) throws IOException {
        File file = newFile(crop == null ? ".img" : ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            if (crop == null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } else {
                Bitmap source = BitmapFactory.decodeStream(in);
                if (source == null) {
                    throw new IOException("not a picture: " + uri);
                }
                // the largest centred part of the aspect, scaled to the output size
                int width = Math.min(source.getWidth(), source.getHeight() * crop[0] / crop[1]);
                int height = width * crop[1] / crop[0];
                Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
                Bitmap.createScaledBitmap(part, crop[2], crop[3], true).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return file.getPath();
    }

    private File newFile(String suffix) throws IOException {
        File dir = new File(getCacheDir(), "imgsel");
        dir.mkdirs();
        return File.createTempFile("img", suffix, dir);
    }
}
