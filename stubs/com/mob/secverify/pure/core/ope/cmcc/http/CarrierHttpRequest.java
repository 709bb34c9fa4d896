// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.cmcc.http;

import android.net.Network;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/** A request to a carrier host: url, body, method, headers and the network to send it over. */
public class CarrierHttpRequest {
    private final String url;
    private final Object body;
    private final String method;
    private final String traceId;
    private final Map<String, String> headers = new HashMap<>();
    private Network network;
    private HttpURLConnection connection;
    private long startTime;
    private boolean networkSwitch;

    public CarrierHttpRequest(String url, Object body, String method, String traceId) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.traceId = traceId;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNetworkSwitch(boolean networkSwitch) {
        this.networkSwitch = networkSwitch;
    }
}
