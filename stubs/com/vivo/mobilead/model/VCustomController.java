// Stand-in for the vivo ad SDK (com.vivo.mobilead.model.VCustomController): only the members this project calls.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanPersonalRecommend() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
}
