// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.request.TanxAdLoadType): only the members this project calls.
package com.alimm.tanx.core.request;

public enum TanxAdLoadType {
    PRELOAD
}
