// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.unitgroup.api.CustomNativeAdapter): only the members this project's custom adapters use.
// The members all TopOn custom adapters share are in com.anythink.core.api.CustomAdapterBase.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.CustomAdapterBase;

public abstract class CustomNativeAdapter extends CustomAdapterBase {
}
