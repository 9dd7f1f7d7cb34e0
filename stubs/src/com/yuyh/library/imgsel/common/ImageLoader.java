/*
 * Stand-in for the image selector (com.yuyh.library.imgsel, not served here): how the caller
 * draws a picture into an ImageView.
 */
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
