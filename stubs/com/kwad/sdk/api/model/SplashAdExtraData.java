// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.model.SplashAdExtraData): only the members this project calls.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    public SplashAdExtraData() {}
    public void setDisableShakeStatus(boolean p0) {  }
}
