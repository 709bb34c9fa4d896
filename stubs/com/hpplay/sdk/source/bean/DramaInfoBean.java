// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.bean;

/** One episode of a play list, with its urls. */
public class DramaInfoBean {
    public String name;
    public UrlBean[] urls;

    public static class UrlBean {
        public String id;
        public String url;
        public String category;
    }
}
