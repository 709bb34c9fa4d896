// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.model.AdExposureFailedReason): only the members this project calls.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public AdExposureFailedReason() {}
}
