package com.garsavik.sdk.a.union.api;

/**
 * Hooks for ad actions: deep links, http urls, keyword text and mini programs.
 */
public interface BUnionInteractionProxy {


    boolean proxyDeepLink(final String openUrl, final String realUrl);

    boolean proxyHttpUrl(final String url, final String downloadText);

    String proxyReplaceKeywords(String text);

    boolean proxyWxMiniProgram(
            final String userName,
            final String path,
            final int type,
            final String streamId);
}
