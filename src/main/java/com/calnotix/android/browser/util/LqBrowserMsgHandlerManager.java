/*
 * Hands out string keys for browser message handlers kept in one shared instance, so a handler can
 * be passed around by key and claimed once. getInstance creates that instance lazily on first use.
 */
package com.calnotix.android.browser.util;

import com.calnotix.android.browser.LqBrowserMsgHandler;

import java.util.HashMap;
import java.util.Map;

public class LqBrowserMsgHandlerManager {

    private int keyCount = 0;
    private static LqBrowserMsgHandlerManager manager = null;

    public Map<String, LqBrowserMsgHandler> sdkMsgHandlerMap = new HashMap<String, LqBrowserMsgHandler>();
    private LqBrowserMsgHandlerManager(){

    }

    public static LqBrowserMsgHandlerManager getInstance(){
        if (null == manager) {
            synchronized (LqBrowserMsgHandlerManager.class) {
                if (null == manager) {
                    manager = new LqBrowserMsgHandlerManager();
                }
            }
        }
        return manager;
    }

    public String putLqBrowserMsgHandler(LqBrowserMsgHandler handler) {
        String key = generateKey();
        sdkMsgHandlerMap.put(key, handler);
        return key;
    }

    public LqBrowserMsgHandler getLqBrowserMsgHandler(String key) {
        // Removing rather than reading means each key yields its handler once; a second lookup
        // with the same key returns null.
        return sdkMsgHandlerMap.remove(key);
    }

    private String generateKey() {
        // The key joins the current time in milliseconds, a per-instance counter and the instance
        // hash code, so two puts in the same millisecond still differ by counter.
        return String.valueOf(System.currentTimeMillis()) + (keyCount++) + hashCode();
    }
}
