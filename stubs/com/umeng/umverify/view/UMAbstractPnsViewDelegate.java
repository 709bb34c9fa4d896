// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify.view;

import android.view.View;

/** Binds the app's own layout on the auth page. */
public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
