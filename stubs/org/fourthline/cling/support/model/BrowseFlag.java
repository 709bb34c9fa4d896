// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA), which no registry serves: only the members the project calls.
package org.fourthline.cling.support.model;

public enum BrowseFlag {
    DIRECT_CHILDREN
}
