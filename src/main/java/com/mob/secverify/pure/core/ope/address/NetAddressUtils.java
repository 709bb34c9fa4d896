/*
 * Collects the device's own addresses from every network interface, skipping loopback and
 * link-local ones and, when removeWlan is true, any interface whose name contains "wlan". Results
 * come back as a two-element array of comma-joined strings, IPv4 first and IPv6 second. If any
 * exception is thrown, both strings stay empty.
 */
package com.mob.secverify.pure.core.ope.address;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetAddressUtils {
    // Returns {comma-separated IPv4 addresses, comma-separated IPv6 addresses}
    public static String[] getIpAddresses(boolean removeWlan) {
        String ipv4 = "";
        String ipv6 = "";
        StringBuilder ipv6Builder = new StringBuilder();
        StringBuilder ipv4Builder = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface iface = en.nextElement();
                // The name is lowercased first, so an interface named "WLAN0" is skipped as well
                // as "wlan0".
                if (removeWlan && iface.getName().toLowerCase().contains("wlan"))
                    continue;
                for (Enumeration<InetAddress> enumIpAddr = iface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The non-short-circuit & runs both checks, but the result is the same as with
                    // &&: an address is kept only if it is neither loopback nor link-local.
                    if (!inetAddress.isLoopbackAddress() & !inetAddress.isLinkLocalAddress()) {
                        String address = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(address)) {
                            if (inetAddress instanceof Inet6Address) {
                                ipv6Builder.append(address).append(",");
                            } else if (inetAddress instanceof Inet4Address) {
                                ipv4Builder.append(address).append(",");
                            }
                        }
                    }
                }
            }
            // Drop the trailing separator
            if (!TextUtils.isEmpty(ipv6Builder)) {
                ipv6Builder.delete(ipv6Builder.length() - 1, ipv6Builder.length());
            }
            if (!TextUtils.isEmpty(ipv4Builder)) {
                ipv4Builder.delete(ipv4Builder.length() - 1, ipv4Builder.length());
            }
            // These strings are assigned only after the whole loop finishes, so an exception
            // partway through returns two empty strings even if some addresses were already
            // collected.
            ipv4 = ipv4Builder.toString();
            ipv6 = ipv6Builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{ipv4, ipv6};
    }
}
