// Stand-in for the vivo ad SDK (com.vivo.mobilead.manager.VInitCallback): only the members this project calls.
package com.vivo.mobilead.manager;

public interface VInitCallback {
    default void failed(com.vivo.mobilead.unified.base.VivoAdError p0) {  }
    default void suceess() {  }
}
