// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATCustomLoadListener): only the members this project calls.
package com.anythink.core.api;

public class ATCustomLoadListener {
    public void onAdLoadError(String p0, String p1) {  }
}
