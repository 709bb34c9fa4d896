// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.util;

/** Work run off the main thread. */
public abstract class BackgroundTask implements Runnable {

    public void execute() {
        new Thread(this).start();
    }
}
