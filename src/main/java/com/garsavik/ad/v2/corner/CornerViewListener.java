/*
 * Per-view corner ad callbacks: the base ad events plus a close event.
 */
package com.garsavik.ad.v2.corner;

import com.garsavik.ad.v2.base.IAdListener;

public interface CornerViewListener extends IAdListener {

    void onAdClose();
}
