// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA), which no registry serves: only the members the project calls.
package org.fourthline.cling.support.model;

/** The DIDL-Lite content a ContentDirectory browse returns. */
public class DIDLContent {
}
