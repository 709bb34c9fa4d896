// Stand-in for the vivo ad SDK (com.vivo.mobilead.model.VCustomController): only the members this project calls.
package com.vivo.mobilead.model;

public interface VCustomController {
    default boolean isCanPersonalRecommend() { return false; }
    default boolean isCanUseWriteExternal() { return false; }
}
