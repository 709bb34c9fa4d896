// Stand-in for the vivo ad SDK (com.vivo.mobilead.manager.VivoAdManager): only the members this project calls.
package com.vivo.mobilead.manager;

public class VivoAdManager {
    public static Object getInstance() { return null; }
}
