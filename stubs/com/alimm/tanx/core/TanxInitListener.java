// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.TanxInitListener): only the members this project calls.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void succ();
    void error(int code, String msg);
}
