/*
 * Carries one Lelink service record in a public field set by the constructor.
 */
package com.garsavik.tv.event;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LeLinkServiceParseEvent {
    public LelinkServiceInfo info;

    public LeLinkServiceParseEvent(LelinkServiceInfo info) {
        this.info = info;
    }
}
