/*
 * Callback type for pause-ad views: the IAdListener events plus a close event that the view raises
 * when its close button is tapped.
 */
package com.garsavik.ad.v2.pause;

import com.garsavik.ad.v2.base.IAdListener;

public interface PauseViewListener extends IAdListener {

    void onAdClose();

}
