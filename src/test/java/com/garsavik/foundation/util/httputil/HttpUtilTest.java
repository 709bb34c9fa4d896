/*
 * Checks that HttpUtil.requestPost sends its parameters as JSON and maps server answers to result
 * codes, using a single-request HTTP server on the loopback address. serve starts a thread that
 * accepts one connection, stores the request body and content type in received, and replies with
 * the chosen status and body. post makes the call, stores what the callback gets in answer, and
 * runs the Robolectric main looper until a code arrives or 10 s pass. The server thread and the
 * test thread share received and answer with no locking. The test reads them only after post
 * returns.
 */
package com.garsavik.foundation.util.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * Reassigned by each serve call, so tearDown closes only the latest server.
     */
    private ServerSocket server;
    /**
     * Slot 0 holds the request body. Slot 1 holds the Content-Type value, lowercased, with its
     * header name removed.
     */
    private final String[] received = new String[2];
    /**
     * Slots hold the parsed bean, the boxed error code and the message. post polls slot 1 for
     * null, so a second post in one test needs slot 1 reset first.
     */
    private final Object[] answer = new Object[3];

    @After
    public void tearDown() throws Exception {
        // Null in tests that never call serve, such as the offline test.
        if (server != null) server.close();
    }

    /** Serves one request from 127.0.0.1 with the given status and body. */
    private String serve(final int status, final String body) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Accepts exactly one connection, after which the thread ends.
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    int length = 0;
                    String line;
                    // readLine drops the CRLF, so the blank line that ends the headers arrives as
                    // an empty string.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        String l = line.toLowerCase();
                        // "content-length:" is 15 characters, so substring(15) is the value. For
                        // example, "Content-Length: 10" is lowercased and yields 10.
                        if (l.startsWith("content-length:")) length = Integer.parseInt(l.substring(15).trim());
                        // "content-type:" is 13 characters. Lowercasing applies to the value too,
                        // hence the later startsWith check against a lowercase type.
                        if (l.startsWith("content-type:")) received[1] = l.substring(13).trim();
                    }
                    // The buffer counts chars while the header counts bytes; they agree for an
                    // ASCII body such as {"vps":40}, which is 10 of each.
                    char[] buf = new char[length];
                    int n = 0;
                    while (n < length) n += in.read(buf, n, length - n);
                    received[0] = new String(buf);
                    byte[] out = body.getBytes(StandardCharsets.UTF_8);
                    OutputStream os = s.getOutputStream();
                    // Content-Length uses the UTF-8 byte count, so a body containing 开通会员 is sized
                    // correctly. Connection: close stops the client from waiting for more on the
                    // socket.
                    os.write(("HTTP/1.1 " + status + " X\r\nContent-Length: " + out.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    os.write(out);
                    os.flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
        // The path is only part of the URL the client sends; the server ignores it.
        return "http://127.0.0.1:" + server.getLocalPort() + "/api/v1/tips/video_play_tp";
    }

    private void post(String url) throws Exception {
        // The single map entry is expected to arrive at the server as the JSON text {"vps":40}.
        HttpUtil.requestPost(this, url, Collections.singletonMap("vps", 40),
                new HttpUtil.HttpCallBack<BaseObjectBean<JSONObject>>() {
                    @Override
                    public void onResponse(BaseObjectBean<JSONObject> result, int errorCode, String errorMsg) {
                        answer[0] = result;
                        answer[1] = errorCode;
                        answer[2] = errorMsg;
                    }
                }, new TypeReference<BaseObjectBean<JSONObject>>() {
                });
        // The deadline keeps a test from hanging if the callback never arrives. The assertions
        // then fail on the null code instead.
        long end = System.currentTimeMillis() + 10000;
        while (answer[1] == null && System.currentTimeMillis() < end) {
            // Idling runs anything posted to the main looper, so a callback delivered there can
            // set answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postsJsonAndHandsOnTheParsedEnvelope() throws Exception {
        post(serve(200, "{\"errorCode\":0,\"errorMessage\":\"ok\",\"result\":{\"text\":\"开通会员\"}}"));
        assertEquals(0, answer[1]);
        assertEquals("{\"vps\":40}", received[0]);
        // startsWith allows a charset parameter after the media type.
        assertTrue(received[1].startsWith("application/json"));
        BaseObjectBean<JSONObject> bean = (BaseObjectBean<JSONObject>) answer[0];
        assertEquals("开通会员", bean.getResult().getString("text"));
    }

    @Test
    public void serverErrorsAndBadBodiesGiveMinus4() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        post(serve(500, "boom"));
        assertEquals(-4, answer[1]);
        assertNull(answer[0]);
        // Closed here because serve is about to replace the field, and tearDown would close only
        // the newer server.
        server.close();
        // Without this reset, post would see the earlier -4 and return at once.
        answer[1] = null;
        post(serve(200, "not json"));
        assertEquals(-4, answer[1]);
        // The message is checked only for the bad-body case; the 500 case checks that no bean was
        // delivered.
        assertEquals(app.getString(R.string.http_server_error), answer[2]);
    }

    @Test
    public void offlineGivesMinus1() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the connectivity manager report no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A free port is taken and released, so nothing is listening there if a connection is
        // attempted.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        post("http://127.0.0.1:" + port + "/x");
        assertEquals(-1, answer[1]);
        assertEquals(app.getString(R.string.http_network_error), answer[2]);
    }
}
