/*
 * Checks CornerAgent: a network with an empty placement id falls back to the next entry and shows
 * at its location, and a failing own-ad network reports the failure, retries after its duration
 * and stops once destroyed. The second test counts traffic by pointing the https proxy system
 * properties at a local server socket that logs each request's first line and answers 502;
 * tearDown clears those properties and closes the socket so later tests are not affected.
 * waitForEvents sleeps as well as idling the main looper, so results arriving from other threads
 * get time to be posted back.
 */
package com.garsavik.ad.v2.corner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsavik.ad.AdConfigBase;
import com.garsavik.ad.v2.corner.agent.CornerAgent;
import com.garsavik.foundation.config.ConfigData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerAgentTest extends AdConfigBase {
    private final List<String> events = new ArrayList<>();
    /**
     * First line of each request the proxy received; filled from the proxy thread, so additions
     * are synchronized on the list.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Stays null in the test that uses no proxy.
     */
    private ServerSocket proxy;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (proxy != null) {
            proxy.close();
        }
    }

    /**
     * Records close, failure with its message, click and impression with its place; the open and
     * intercept hooks decline, and the URL rewrite returns the URL unchanged.
     */
    private CornerAgent corner(RelativeLayout adView) {
        return new CornerAgent(activity, adView, new CornerAgentListener() {
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdFailed(String message) { events.add("failed:" + message); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdImpress(View v, int place, int autoHide) { events.add("imp:" + place); }
            @Override public boolean openWxMiniProgram(String id, int type, String path) { return false; }
            @Override public boolean openDeepLink(String deepLink) { return false; }
            @Override public boolean interceptBlhAdClick(String url) { return false; }
            @Override public String replaceBlhAdClickUrlKeyWords(String url) { return url; }
        }, new HashMap<String, Object>());
    }

    @Test
    public void aTTCornerFallsBackFromANoFillAndShowsInItsPlace() throws Exception {
        // The empty-placement entry weighs 1000000 against 1, so it is picked first and its
        // failure sends the agent to the second entry; location 4 is the one asserted below.
        setConfig(ConfigData.create("{\"ad\":{\"corner\":{\"network\":[{\"p\":\"tt\",\"appid\":\"a\","
                + "\"placementid\":\"\",\"w\":1000000,\"duration\":30,\"location\":4},{\"p\":\"tt\",\"appid\":\"a\","
                + "\"placementid\":\"corner-tt\",\"w\":1,\"duration\":30,\"location\":4}]}},\"fea\":{}}"));
        RelativeLayout adView = new RelativeLayout(activity);
        activity.setContentView(adView);
        CornerAgent agent = corner(adView);

        agent.loadCorner();
        waitForEvents(1);
        // Location 4 shows as PLACE_LEFT_BOTTOM.
        assertEquals("[imp:" + CornerAgent.PLACE_LEFT_BOTTOM + "]", events.toString());
        assertEquals(1, adView.getChildCount());
        agent.destroy();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), stopping early once count events have
     * arrived; it never fails by itself, the assertion after it does.
     */
    private void waitForEvents(int count) throws Exception {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFailedOwnAdIsReportedAndTheCornerReloadsAfterItsDurationUntilDestroyed() throws Exception {
        // the own ad host is fixed (https); a local proxy refuses to connect it
        proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends after tearDown closes the socket: accept then throws, the
                // exception is swallowed and the check sees the socket closed.
                while (!proxy.isClosed()) {
                    try (Socket s = proxy.accept()) {
                        String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                        synchronized (requests) {
                            requests.add(line);
                        }
                        // Every request gets a 502 with an empty body, so each https connection
                        // through the proxy fails.
                        s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                        s.getOutputStream().flush();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
        // Set only after the server is listening, so the first request already goes through it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));

        setConfig(ConfigData.create("{\"ad\":{\"corner\":{\"network\":[{\"p\":\"garsavik\",\"appid\":\"a\","
                + "\"placementid\":\"corner-1\",\"w\":1,\"duration\":30,\"location\":3}]}},\"fea\":{}}"));
        RelativeLayout adView = new RelativeLayout(activity);
        activity.setContentView(adView);
        CornerAgent agent = corner(adView);

        agent.loadCorner();
        waitForEvents(1);
        assertEquals("[failed:无广告配置]", events.toString());
        // The first request line is a CONNECT to the ad host on port 443; the line itself is the
        // assertion message when it does not match.
        assertTrue(requests.get(0), requests.get(0).startsWith("CONNECT ssp.example:443"));

        // the network's duration (30 s) later the corner loads again
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // After the 30 s duration a second load brings a second failure and a second proxy
        // request.
        waitForEvents(2);
        assertEquals("[failed:无广告配置, failed:无广告配置]", events.toString());
        assertEquals(2, requests.size());

        agent.destroy();
        // After destroy, 60 s of looper time (two more durations) and a short real sleep bring no
        // new request, so reloading has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        Thread.sleep(100);
        assertEquals(2, requests.size());
    }
}
