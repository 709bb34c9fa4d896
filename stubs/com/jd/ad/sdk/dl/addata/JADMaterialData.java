// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.addata.JADMaterialData): only the members this project calls.
// The placeholder material is an image ad without image urls; its title is the placement id.
package com.jd.ad.sdk.dl.addata;

import java.util.Collections;
import java.util.List;

public class JADMaterialData {
    private final String slotId;

    public JADMaterialData(String slotId) { this.slotId = slotId; }
    public String getDescription() { return ""; }
    public List<String> getImageUrls() { return Collections.singletonList(""); }
    public int getMediaSpecSetType() { return 0; }
    public String getResource() { return null; }
    public String getTitle() { return slotId; }
    public String getVideoUrl() { return null; }
}
