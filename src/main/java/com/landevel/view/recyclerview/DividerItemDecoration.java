package com.landevel.view.recyclerview;

import android.content.Context;

/**
 * The theme's list divider between rows; the support library's decoration under the app's name.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
