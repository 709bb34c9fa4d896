// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsCustomController): only the members this project calls.
package com.kwad.sdk.api;

public interface KsCustomController {
    default android.location.Location getLocation() { return null; }
    default String getImei() { return null; }
    default boolean canReadLocation() { return false; }
    default boolean canUsePhoneState() { return false; }
}
