/*
 * Tests the union ad client in two ways. The first builds a request with the data converter and
 * turns a canned answer into a native ad, with no network involved. The second sends a real load
 * through a loopback HTTPS proxy. That proxy records the CONNECT line and refuses with 502, and
 * the test expects loadFailed with -501 and "server error". tearDown clears the proxy properties
 * and closes the socket only when the second test created it.
 */
package com.garsavik.sdk.a.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.ActionType;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.MaterialType;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.core.ad.impl.BNativeAdImpl;
import com.garsavik.sdk.a.union.core.http.convert.garsavik.GarsavikDataConvertProxy;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;
import com.garsavik.sdk.a.union.core.http.data.BAdRes;
import com.garsavik.sdk.a.union.core.http.data.NoExtraAdRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionAdServerTest {
    /**
     * Set only by the failing-request test, hence the null check in tearDown.
     */
    private ServerSocket proxy;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (proxy != null) proxy.close();
    }

    @Test
    public void requestIsBuiltAndAServedAnswerBecomesNativeAds() {
        Application app = RuntimeEnvironment.getApplication();
        // This local variable shadows the field; it is the data converter, not a socket.
        GarsavikDataConvertProxy proxy = new GarsavikDataConvertProxy();
        BAdReq req = new NoExtraAdRequest(app);
        req.setPlacementId("p-splash");
        req.setAdCount(1);

        // The request JSON must carry the API version, the placement id and the ad count that were
        // set.
        JSONObject body = JSON.parseObject(proxy.convertReqToJson(req));
        assertEquals("1.0", body.getString("apiVersion"));
        assertEquals("p-splash", body.getString("placementId"));
        assertEquals(1, body.getIntValue("adCount"));

        // materialType 1 and actionType 1 are expected to map to SINGLE_IMAGE and LAND_PAGE, as
        // the asserts below check.
        String answer = "{\"errorCode\":0,\"result\":[{\"adId\":\"ad-1\",\"title\":\"儿歌\",\"materialType\":1,"
                + "\"actionType\":1,\"linkUrl\":\"http://127.0.0.1/land\",\"adSource\":\"LQ\","
                + "\"images\":[{\"url\":\"http://127.0.0.1/a.png\",\"width\":640,\"height\":320}]}]}";
        BAdRes<List<AdInfo>> res = proxy.convertNativeResponse(req, answer);
        // Wraps the first converted AdInfo together with the request's user agent.
        BNativeAd ad = new BNativeAdImpl(req.getUa(), res.getResult().get(0));

        assertEquals("ad-1", ad.getAdId());
        assertEquals("儿歌", ad.getTitle());
        assertEquals(MaterialType.SINGLE_IMAGE, ad.getMaterialType());
        assertEquals(ActionType.LAND_PAGE, ad.getActionType());
        assertEquals("http://127.0.0.1/a.png", ad.getImageList().get(0).getUrl());
        assertEquals(640, ad.getImageList().get(0).getWidth());
    }

    @Test
    public void failedRequestReachesLoadFailed() throws Exception {
        // The ad host is fixed; the request is sent through a local proxy that refuses to connect it.
        proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Holds the first line the proxy receives.
        final String[] connect = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = proxy.accept()) {
                    // HTTPS through a proxy starts with a CONNECT line naming the target host and
                    // port.
                    connect[0] = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    // Answering 502 means no tunnel is opened, so the HTTPS request fails before
                    // reaching any server.
                    s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        Application app = RuntimeEnvironment.getApplication();
        BUnionSdk.init(app, "app-1", "bayes-1");
        final Object[] result = new Object[2];
        BAdConfig config = new BAdConfig.Builder().setPlacementId("p-splash").setAdRequestMode(1).build();

        BUnionSdk.getLoadApi().loadNativeAd(app, config, new BUnionLoadApi.BUnionLoadCallback<BNativeAd>() {
            @Override
            public void loadSuccess(List<BNativeAd> adList) {
                result[0] = adList;
            }

            @Override
            public void loadFailed(int code, String message) {
                result[0] = code;
                result[1] = message;
            }
        });
        // Polls up to 200 times 25 ms, idling the main looper so a callback posted there can run.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(-501, result[0]);
        assertEquals("server error", result[1]);
        // Shows the request was aimed at the ad host on port 443 and went through the local proxy.
        assertTrue(connect[0], connect[0].startsWith("CONNECT ssp.example:443"));
    }
}
