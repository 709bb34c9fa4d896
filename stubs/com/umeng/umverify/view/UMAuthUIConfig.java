// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify.view;

public class UMAuthUIConfig {
    private boolean navReturnHidden;

    public boolean isNavReturnHidden() {
        return navReturnHidden;
    }
}
