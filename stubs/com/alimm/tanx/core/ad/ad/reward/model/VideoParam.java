// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.reward.model.VideoParam): only the members this project calls.
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public VideoParam(boolean mute, boolean loop) {}
}
