// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.api.ATBannerListener): only the members this project calls.
package com.anythink.banner.api;

public interface ATBannerListener {
    default void onBannerAutoRefreshFail(com.anythink.core.api.AdError p0) {  }
    default void onBannerAutoRefreshed(com.anythink.core.api.ATAdInfo p0) {  }
    default void onBannerClicked(com.anythink.core.api.ATAdInfo p0) {  }
    default void onBannerClose(com.anythink.core.api.ATAdInfo p0) {  }
    default void onBannerFailed(com.anythink.core.api.AdError p0) {  }
    default void onBannerLoaded() {  }
    default void onBannerShow(com.anythink.core.api.ATAdInfo p0) {  }
}
