/*
 * Marker callback type for the pause-ad agent that adds nothing beyond IAdListener.
 */
package com.garsavik.ad.v2.pause;

import com.garsavik.ad.v2.base.IAdListener;

public interface PauseAgentListener extends IAdListener {

}
