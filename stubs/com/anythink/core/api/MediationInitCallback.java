// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.MediationInitCallback): only the members this project calls.
package com.anythink.core.api;

public interface MediationInitCallback {
    default void onSuccess() {  }
    default void onFail(String p0) {  }
}
