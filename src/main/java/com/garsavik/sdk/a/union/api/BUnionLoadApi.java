/*
 * Entry points for loading native ads. Each takes a context and a config and reports through a
 * callback. Both callback types share the same failure signature.
 */
package com.garsavik.sdk.a.union.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.core.ad.BAd;

import java.util.List;
import java.util.Map;

public interface BUnionLoadApi {

    void loadNativeAd(
            @NonNull final Context context,
            @NonNull final BAdConfig adConfig,
            @NonNull final BUnionLoadCallback<BNativeAd> loadAdCallback);

    /**
     * Success delivers a map from string keys to ad lists, where loadNativeAd delivers a single
     * list.
     */
    void loadGroupNativeAd(
            @NonNull final Context context,
            @NonNull final BAdConfig adConfig,
            @NonNull final BUnionLoadGroupCallback<BNativeAd> loadAdCallback);

    interface BUnionLoadCallback<T extends BAd> {

        void loadSuccess(List<T> adList);

        void loadFailed(int code, final String message);
    }

    interface BUnionLoadGroupCallback<T extends BAd> {

        void loadSuccess(Map<String, List<T>> adGroupList);

        void loadFailed(int code, final String message);
    }

}
