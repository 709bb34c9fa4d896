/*
 * Lets the host handle deep links, web URLs and mini-program launches for each ad source, and
 * rewrite keyword text. Each launch method returns a boolean.
 */
package com.garsavik.sdk.a.union.api;

public interface BUnionInteractionProxy {


    boolean proxyDeepLink(final String adSource, final String deepLinkUrl);

    boolean proxyHttpUrl(final String adSource, final String url);

    String proxyReplaceKeywords(String text);

    boolean proxyWxMiniProgram(
            final String adSource,
            final String userName,
            final int env,
            final String path);
}
