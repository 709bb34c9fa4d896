// Stands in for the MSA OAID SDK's IPermissionCallbackListener (not served by any registry).
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> deniedPermissions);

    void onAskAgain(List<String> deniedPermissions);
}
