// Stand-in for the JD ad SDK (com.jd.ad.sdk.nativead.JADNativeInteractionListener): only the members this project calls.
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {
    void onExposure();
    void onClick(View view);
    void onClose(View view);
}
