/*
 * Stand-in for Umeng's social share SDK (not served here): a share's thumbnail, by resource id.
 * The system share sheet that ShareAction uses takes no thumbnail, so nothing is kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
