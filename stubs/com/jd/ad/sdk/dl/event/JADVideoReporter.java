// Stand-in for the JD ad SDK (com.jd.ad.sdk.dl.event.JADVideoReporter): only the members this project calls.
package com.jd.ad.sdk.dl.event;

public class JADVideoReporter {
    public void reportVideoCompleted(int p0) {  }
    public void reportVideoError(int p0, int p1, int p2) {  }
    public void reportVideoPause(int p0) {  }
    public void reportVideoResume(int p0) {  }
    public void reportVideoStart(long p0) {  }
    public void reportVideoWillStart() {  }
}
