/*
 * Stand-in for the image selector (com.yuyh.library.imgsel, not served here): opens
 * ISPickActivity, which picks through the system's gallery or camera and answers the caller's
 * request with the picture's path under "result" (a list from the gallery, one path from the
 * camera).
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** The loader draws the selector's thumbnails; the system's picker draws its own, so none is kept. */
    public void init(ImageLoader imageLoader) {
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISPickActivity.class).putExtra("config", config), requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISPickActivity.class).putExtra("config", config), requestCode);
    }
}
