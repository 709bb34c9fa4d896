// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.dlopt.api.CustomAdapterDownloadListener): only the members this project calls.
package com.anythink.dlopt.api;

public class CustomAdapterDownloadListener {
    public void onDownloadFail(long p0, long p1, String p2, String p3) {  }
    public void onDownloadFinish(long p0, String p1, String p2) {  }
    public void onDownloadPause(long p0, long p1, String p2, String p3) {  }
    public void onDownloadStart(long p0, long p1, String p2, String p3) {  }
    public void onDownloadUpdate(long p0, long p1, String p2, String p3) {  }
    public void onInstalled(String p0, String p1) {  }
}
