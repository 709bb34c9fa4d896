// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.callback.MediaListener): only the members this project calls.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();
    void onVideoPlay();
    void onVideoPause();
    void onVideoCompletion();
    void onVideoError(VivoAdError error);
    void onVideoCached();
}
