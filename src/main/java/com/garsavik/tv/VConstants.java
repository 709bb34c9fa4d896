/*
 * Holds a fixed server port, plus a debug flag and link type that UAPP.init overwrites.
 */
package com.garsavik.tv;

import com.garsavik.tv.link.LinkType;

public class VConstants {

    public static final int JETTY_SERVER_PORT = 55677;
    public static boolean DEBUG = false;
    public static LinkType Link_type = LinkType.BLH_LINK;
}
