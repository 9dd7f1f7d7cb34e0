/*
 * Callback contract that reports a clicked item by its position only.
 */
package com.landevel.listener;

public interface VideoListener {
    public void onItemClick(int position);
}
