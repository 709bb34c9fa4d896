// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.addata.JADMaterialData): only the members this project calls.
package com.jd.ad.sdk.dl.addata;

public class JADMaterialData {
    public String getDescription() { return null; }
    public java.util.List getImageUrls() { return null; }
    public int getMediaSpecSetType() { return 0; }
    public Object getResource() { return null; }
    public String getTitle() { return null; }
    public String getVideoUrl() { return null; }
}
