/*
 * Single-method callback that receives a ViewHolder for filling in a view.
 */
package com.garsavik.statusview;

public interface StatusViewConvertListener {
    void onConvert(ViewHolder viewHolder);
}
