// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsImage): only the members this project calls.
package com.kwad.sdk.api;

public class KsImage {
    public int getHeight() { return 0; }
    public String getImageUrl() { return null; }
    public int getWidth() { return 0; }
}
