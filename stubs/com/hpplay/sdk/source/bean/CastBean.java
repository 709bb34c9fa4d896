// Stand-in for the Lebo (hpplay) Lelink casting SDK, which no registry serves: only the members the project calls.
package com.hpplay.sdk.source.bean;

/** The cast a player callback is about. */
public class CastBean {
    public String url;
}
