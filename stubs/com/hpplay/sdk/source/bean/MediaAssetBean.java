// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
