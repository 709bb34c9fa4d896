// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.MediaAssetBean;

/** What to cast: a single url, or a play list of episodes. */
public class LelinkPlayerInfo {
    int type;
    String url;
    MediaAssetBean mediaAsset;
    DramaInfoBean[] playList;
    String playListName;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMediaAsset(MediaAssetBean mediaAsset) {
        this.mediaAsset = mediaAsset;
    }

    public void setPlayList(DramaInfoBean[] playList, String name, int startIndex, int position, int mode) {
        this.playList = playList;
        this.playListName = name;
    }
}
