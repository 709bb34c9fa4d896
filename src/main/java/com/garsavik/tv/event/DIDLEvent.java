/*
 * Carries a DIDL-Lite content tree in a public mutable field.
 */
package com.garsavik.tv.event;

import org.fourthline.cling.support.model.DIDLContent;

public class DIDLEvent {
    public DIDLContent content;
}
