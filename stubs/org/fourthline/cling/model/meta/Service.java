// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA), which no registry serves: only the members the project calls.
package org.fourthline.cling.model.meta;

/** A service of a UPnP device (e.g. its ContentDirectory). */
public class Service {
}
