// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.model.JADExtra): the price the project reads.
package com.jd.ad.sdk.dl.model;

public class JADExtra {
    public int getPrice() { return 0; }
}
