/*
 * Callback contract for item clicks reported by a single index.
 */
package com.landevel.listener;

public interface MyItemClickListener3 {
    public void onItemClick(int index);
}
