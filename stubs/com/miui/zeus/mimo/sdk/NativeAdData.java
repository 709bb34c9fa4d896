// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.NativeAdData): only the members this project calls.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.List;

public class NativeAdData {
    private final String tagId;

    NativeAdData(String tagId) { this.tagId = tagId; }
    public String getAdMark() { return null; }
    public String getDesc() { return ""; }
    public List<String> getImageList() { return Collections.emptyList(); }
    public String getTitle() { return tagId; }
}
