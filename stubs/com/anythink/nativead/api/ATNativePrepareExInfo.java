// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativePrepareExInfo): only the members this project calls.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    public ATNativePrepareExInfo() {}
    public List<View> getCreativeClickViewList() { return null; }
}
