/*
 * Push operations behind an interface, created through the nested Builder, which hands its stored
 * context and config straight to BPushImpl.
 */
package com.garsavik.sdk.a.push.core;

import android.content.Context;

import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.sdk.a.push.api.PushConfig;
import com.garsavik.sdk.a.push.api.PushListener;

public interface IBPush {


    void setPushListener(PushListener pushListener);

    void onAppStart();

    void login(long userId, String lastAlias, @AliasType final String authType);

    void logout(long userId, String lastAlias, @AliasType final String authType);


    class Builder {
        private PushConfig pushConfig;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withConfig(PushConfig config) {
            this.pushConfig = config;
            return this;
        }

        /**
         * Calling build without withConfig leaves the config null, which makes the BPushImpl
         * constructor throw.
         */
        public IBPush build() {
            return new BPushImpl(context, pushConfig);
        }
    }
}
