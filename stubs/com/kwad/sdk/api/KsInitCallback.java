// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsInitCallback): only the members this project calls.
package com.kwad.sdk.api;

public interface KsInitCallback {
    default void onFail(int p0, String p1) {  }
    default void onSuccess() {  }
}
