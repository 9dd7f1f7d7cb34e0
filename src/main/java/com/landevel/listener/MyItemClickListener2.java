/*
 * Callback contract for item clicks reported with a tag and a position.
 */
package com.landevel.listener;

public interface MyItemClickListener2 {
    public void onItemClick(int tag, int position);
}
