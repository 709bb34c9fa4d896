/*
 * Static entry point that holds one IBPush and forwards start, listener, login and logout calls to
 * it. init must run first; until then every other method returns without doing anything. A later
 * init replaces the instance.
 */
package com.garsavik.sdk.a.push;

import android.content.Context;

import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.sdk.a.push.api.PushConfig;
import com.garsavik.sdk.a.push.api.PushListener;
import com.garsavik.sdk.a.push.core.IBPush;

public class BPushSdk {
    static private IBPush bPush;

    public static void init(Context context, boolean debugMode) {
        // Builds a config with only the debug flag set, so every vendor channel stays closed.
        init(context, new PushConfig.Builder().setDebug(debugMode).build());
    }

    public static void init(Context context, PushConfig pushConfig) {
        bPush = new IBPush.Builder(context)
                .withConfig(pushConfig)
                .build();
    }

    public static void onAppStart() {
        if (bPush == null) {
            return;
        }
        bPush.onAppStart();
    }

    public static void setListener(PushListener listener) {
        if (bPush == null) {
            return;
        }
        bPush.setPushListener(listener);
    }

    /**
     * userAlias and type are passed through unchanged; TA_ID is the only declared type.
     */
    public static void login(long userId, String userAlias, @AliasType String type) {
        if (bPush == null) {
            return;
        }
        bPush.login(userId, userAlias, type);
    }

    public static void logout(long userId, String userAlias, @AliasType String type) {
        if (bPush == null) {
            return;
        }
        bPush.logout(userId, userAlias, type);
    }
}
