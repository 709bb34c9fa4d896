/*
 * Tests the custom adapters that the two mediation SDKs call, with every plain-HTTP request served
 * by a loopback proxy. The proxy records each request line and always answers with the one canned
 * ad in ANSWER. Each test calls an adapter the way its SDK would, collects outcome strings in
 * events, and waits until the expected number of events arrives. The proxy is installed through
 * JVM proxy properties before each test and removed afterwards.
 */
package com.garsavik.sdk.a.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter.BlhBNativeAdapter;
import com.garsavik.sdk.a.ads.core.topon.adn.blhb.TpBlhBNativeAdapter;
import com.garsavik.sdk.a.ads.core.topon.adn.bz.TpBZSplashAdapter;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GroMore and TopOn custom adapters load ads of the app's own (Bayes) network and of Beizi, driven as the mediation SDKs call them. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {
    /**
     * One impression with a title, one image of 640×320 and a link, under code 200.
     */
    private static final String ANSWER = "{\"code\":200,\"msg\":\"ok\",\"imp\":[{\"impid\":\"b-1\",\"title\":\"儿歌\","
            + "\"image\":[\"http://127.0.0.1/a.png\"],\"width\":640,\"height\":320,\"link\":\"http://127.0.0.1/land\"}]}";
    private final List<String> requests = new ArrayList<>();
    /**
     * Written from adapter callbacks and read by the test thread after waitFor.
     */
    private final List<String> events = new ArrayList<>();
    private ServerSocket proxy;

    @Before
    public void serveTheAdHostLocally() throws Exception {
        // the ad host is fixed; its plain-HTTP requests go through a local proxy that answers them
        proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Serves connections one at a time until the socket is closed. Once closed, accept throws,
        // the exception is swallowed, and the loop condition ends the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!proxy.isClosed()) {
                    try (Socket s = proxy.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        String line = in.readLine();
                        int length = 0;
                        // Reads headers up to the blank line, keeping only the body length.
                        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                            if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                        }
                        char[] body = new char[length];
                        // The body is read in full before answering, so the client finishes
                        // writing before the reply comes.
                        for (int n = 0; n < length; ) n += in.read(body, n, length - n);
                        synchronized (requests) {
                            requests.add(line);
                        }
                        byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
                        // The length is the UTF-8 byte count, because ANSWER contains multi-byte
                        // text (儿歌).
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                                + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        s.getOutputStream().write(answer);
                        s.getOutputStream().flush();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
        // These standard properties route plain-HTTP URL connections through the local proxy.
        // HTTPS uses separate properties and is not affected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests in the same JVM do not send traffic to a proxy that is now
        // closed.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Closing makes the blocked accept throw, which ends the proxy thread.
        proxy.close();
    }

    /**
     * Polls at most 200 times 25 ms, about 5 s, and returns quietly on timeout. The following
     * assertions then report the shortfall.
     */
    private void waitFor(int count) throws Exception {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void groMoreAndTopOnAdaptersLoadANativeAdOfTheOwnNetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // GroMore calls load() with the slot and the custom adapter's service config
        BlhBNativeAdapter gm = new BlhBNativeAdapter() {
            // Overridden to return true; the test expects the native load path.
            @Override public boolean isNativeAd() { return true; }
            @Override public void loadSuccess(List<BNativeAd> list) {
                // Records the first ad's title and the adapter's bidtax field, then lets the base
                // class go on delivering.
                events.add("gm:" + list.get(0).getTitle() + " tax:" + bidtax);
                super.loadSuccess(list);
            }
            @Override public void loadFailed(int code, String msg) {
                events.add("gm failed:" + msg);
                super.loadFailed(code, msg);
            }
        };
        // The adapter JSON carries "bidtax":10, which the later assertion expects to appear as
        // tax:10.
        gm.load(activity, new AdSlot.Builder().setExpressViewAcceptedSize(300, 200).build(), new MediationCustomServiceConfig() {
            @Override public String getADNNetworkSlotId() { return "gm-slot"; }
            @Override public String getCustomAdapterJson() { return "{\"p\":\"blhb\",\"bidtax\":10}"; }
        });
        // The first load must finish before the second starts, which fixes the order of events.
        waitFor(1);

        // TopOn calls the custom adapter with its server and local extras
        Map<String, Object> server = new HashMap<>();
        // TopOn passes the slot id in the server extras under this key.
        server.put("blhkey_slot_id", "tp-slot");
        new TpBlhBNativeAdapter().internalLoad(activity, server, new HashMap<String, Object>(), new ATCustomLoadListener() {
            @Override public void onAdCacheLoaded(BaseAd... ads) { events.add("tp:" + ads.length); }
            @Override public void onAdLoadError(String code, String msg) { events.add("tp failed:" + msg); }
        });
        waitFor(2);

        // gm comes first because the test waited for it before starting the TopOn load.
        assertEquals("[gm:儿歌 tax:10, tp:1]", events.toString());
        // One request per adapter, both answered by the proxy.
        assertEquals(2, requests.size());
        // The request line is passed as the failure message so a mismatch shows what was actually
        // sent.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST http://raddus.bayescom.com/conver/sampleapp"));

        // an image ad that came without its images fails only
        events.clear();
        final ATCustomLoadListener topOn = new ATCustomLoadListener() {
            @Override public void onAdCacheLoaded(BaseAd... ads) { events.add("tp:" + ads.length); }
            @Override public void onAdLoadError(String code, String msg) { events.add("tp failed:" + msg); }
        };
        // The instance initializer sets the listener directly, so loadSuccess can be called
        // without a prior internalLoad.
        new TpBlhBNativeAdapter() {{ mLoadListener = topOn; }}.loadSuccess(Collections.singletonList((BNativeAd) Proxy.newProxyInstance(BNativeAd.class.getClassLoader(),
                new Class<?>[]{BNativeAd.class}, new InvocationHandler() {
                    // The fake ad reports material type 1 and returns an empty list for any list
                    // getter. Other getters return zero, false or null.
                    @Override public Object invoke(Object ad, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if (method.getName().equals("getMaterialType")) return 1;
                        if (type == List.class) return Collections.emptyList();
                        if (type == int.class) return 0;
                        if (type == float.class) return 0f;
                        if (type == double.class) return 0d;
                        if (type == long.class) return 0L;
                        return type == boolean.class ? false : null;
                    }
                })));
        // Only the error callback fires; onAdCacheLoaded is not called.
        assertEquals("[tp failed:image list is null]", events.toString());
    }

    @Test
    public void aBeiziSplashLoadedForTopOnsBiddingReportsItsBid() throws Exception {
        Map<String, Object> server = new HashMap<>();
        server.put("blhkey_slot_id", "bz-splash");
        // TopOn hands its bidding listener to the adapter before it starts the bidding request
        final ATBiddingListener topOn = new ATBiddingListener() {
            @Override public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad) { events.add("bid"); }
        };
        // Sets the field and also passes the same listener to startBiddingRequest, matching how
        // the SDK hands it over.
        new TpBZSplashAdapter() {{ mBiddingListener = topOn; }}
                .startBiddingRequest(Robolectric.buildActivity(Activity.class).setup().get(), server, new HashMap<String, Object>(), topOn);
        // The bid is reported asynchronously, so the test waits up to about 5 s for one event.
        waitFor(1);
        assertEquals("[bid]", events.toString());
    }
}
