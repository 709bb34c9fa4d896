// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA), which no registry serves: only the members the project calls.
package org.fourthline.cling.model.meta;

/** A UPnP device: who it is and how it describes itself. */
public class Device {
    private final DeviceIdentity identity;
    private final DeviceDetails details;

    public Device(DeviceIdentity identity, DeviceDetails details) {
        this.identity = identity;
        this.details = details;
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
