/*
 * Callback for a clicked item that receives the clicked view.
 */
package com.landevel.listener;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view);
}
