// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.MobadsPermissionSettings): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionAppList(boolean p0) {  }
    public static void setPermissionLocation(boolean p0) {  }
    public static void setPermissionReadDeviceID(boolean p0) {  }
    public static void setPermissionStorage(boolean p0) {  }
}
