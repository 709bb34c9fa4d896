/*
 * Runs CartoonRecordUtil's favourite, play-record and download records, and DownloadUtils' resume
 * path, against a small HTTP server on a loopback socket. Tests build bare cartoon and episode
 * objects with the helpers at the end; download tests start serve, which answers from the fixed
 * 200 KB body on a background thread. waitFor polls a condition while idling the main looper, so
 * download callbacks queued there can run. The resume test has the server cut its first reply
 * halfway, then checks that the second request asked for a range past byte 0 and that the joined
 * file equals body.
 */
package com.garsavik.foundation.util;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsavik.download.DownloadEntity;
import com.garsavik.download.DownloadListener;
import com.garsavik.download.DownloadTask;
import com.garsavik.download.DownloadUtils;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites, play records and downloads as the player and the "mine" screens use them. */
@RunWith(RobolectricTestRunner.class)
public class CartoonRecordUtilTest {

    /**
     * 204800 bytes, each set to its index cast to byte, so the pattern repeats 0 to 255 and any
     * chunk written at the wrong offset fails assertArrayEquals.
     */
    private final byte[] body = new byte[200 * 1024];
    private ServerSocket server;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 picks a free port, bound to loopback only with a backlog of 5; URLs read it back
        // through getLocalPort.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void tearDown() throws IOException {
        // Closing the socket makes accept in serve's thread throw, which ends that thread.
        server.close();
    }

    @Test
    public void favouritesCartoonsAndEpisodesListsThemAndUnfavouritesThem() {
        CRCategoryObject a = cartoon("1");
        CRCategoryObject b = cartoon("2");
        CREpisodeObject e1 = episode("11", null);
        CREpisodeObject e2 = episode("12", null);
        CartoonRecordUtil.addFavorite(a, e1);
        CartoonRecordUtil.addFavorite(a, e2);
        // getAllFavorite lists cartoons, not episodes: a shows once for two episodes, and b, added
        // last, comes first.
        CartoonRecordUtil.addFavorite(b, null); // the cartoon alone, as the play-record list does
        assertTrue(CartoonRecordUtil.isFavorite(a, e1));
        assertTrue(CartoonRecordUtil.cateIsFavorite(b));
        assertEquals(Arrays.asList("2", "1"), ids(CartoonRecordUtil.getAllFavorite()));

        CartoonRecordUtil.removeFavorite(a, e1);
        assertFalse(CartoonRecordUtil.isFavorite(a, e1));
        assertTrue(CartoonRecordUtil.isFavorite(a, e2));
        CartoonRecordUtil.removeFavorite(a, e2); // the last episode takes the cartoon with it
        assertFalse(CartoonRecordUtil.cateIsFavorite(a));
        CartoonRecordUtil.removeFavoriteCate(b);
        assertTrue(CartoonRecordUtil.getAllFavorite().isEmpty());
    }

    @Test
    public void playRecordsKeepTheZeroBasedIndexNewestFirstAndApartFromFavourites() {
        CRCategoryObject a = cartoon("1");
        CRCategoryObject b = cartoon("2");
        assertEquals(0, CartoonRecordUtil.getPlayIndex("1")); // never played: first episode
        // as MovieActivity.playEpisode stores them
        CartoonRecordUtil.addPlayRecord(a);
        CartoonRecordUtil.setPlayIndex("1", 2);
        CartoonRecordUtil.addPlayRecord(b);
        CartoonRecordUtil.setPlayIndex("2", 0);
        // Adding a again moves it ahead of b instead of listing it twice, and the later
        // setPlayIndex overwrites 2 with 3.
        CartoonRecordUtil.addPlayRecord(a);
        CartoonRecordUtil.setPlayIndex("1", 3);
        assertEquals(Arrays.asList("1", "2"), ids(CartoonRecordUtil.getAllPlayRecord()));
        assertEquals(3, CartoonRecordUtil.getPlayIndex("1"));

        CartoonRecordUtil.addFavorite(a, null);
        // Clears play records only; the favourite added just before survives.
        CartoonRecordUtil.removeAllPlayRecord();
        assertTrue(CartoonRecordUtil.getAllPlayRecord().isEmpty());
        assertTrue(CartoonRecordUtil.cateIsFavorite(a));
    }

    @Test
    public void downloadsAnEpisodeToDoneListsItAndDeletesItWithItsFile() throws Exception {
        // cut equals the full length, so a request from byte 0 gets the whole body in one 200
        // reply.
        serve(body.length);
        CRCategoryObject a = cartoon("1");
        CREpisodeObject e = episode("11", "http://127.0.0.1:" + server.getLocalPort() + "/v/e11.mp4");

        CartoonRecordUtil.addDownload(a, e);
        Events events = new Events();
        // The listener is attached by the task key for cartoon 1, episode 11.
        DownloadUtils.addDownloadListener("blh_cartoon_key_cate_1_item11", events);
        waitFor(() -> events.contains("done"));
        assertTrue(CartoonRecordUtil.cartoonVideoIsDownload(a, e)); // status 5
        File file = new File(CartoonRecordUtil.getCacheUrl(a, e));
        // Here the file name matches the URL's last path segment.
        assertEquals("e11.mp4", file.getName());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(Arrays.asList("1"), ids(CartoonRecordUtil.getDownloadList()));
        assertEquals(1, CartoonRecordUtil.getCateDownloadCount(a));

        // Deleting by cartoon removes its episode's file and its download record.
        CartoonRecordUtil.deleteDownload(a);
        assertFalse(file.exists());
        assertFalse(CartoonRecordUtil.cartoonVideoIsDownload(a, e));
        assertTrue(CartoonRecordUtil.getDownloadList().isEmpty());
    }

    @Test
    public void aDroppedDownloadReportsAnErrorAndResumesFromTheBytesWritten() throws Exception {
        // cut is 102400, so the first reply stops halfway while its Content-Length promises 204800
        // bytes.
        List<String> ranges = serve(body.length / 2);
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4";
        Events events = new Events();
        // The url also serves as the key that the status and path lookups below use.
        DownloadEntity entity = new DownloadEntity(url, url, LFFileUtil.getBasePath() + "clips/", "clip.mp4", "clips", "clip");

        DownloadUtils.addDownload(entity, events);
        waitFor(() -> events.contains("error 8")); // the connection dropped mid-body
        // Status 4 after the dropped connection; resumeDownload then continues from it.
        assertEquals(4, DownloadUtils.getDownloadStatusForKey(url));
        DownloadUtils.resumeDownload(entity, events);
        waitFor(() -> events.contains("done"));
        assertEquals(2, ranges.size());
        assertEquals("bytes=0-", ranges.get(0));
        // The second request starts past byte 0, so only the missing bytes are fetched and
        // appended.
        assertNotEquals("bytes=0-", ranges.get(1));
        assertArrayEquals(body, Files.readAllBytes(new File(DownloadUtils.getFilePathForKey(url)).toPath()));
    }

    /**
     * Serves body from 127.0.0.1: a request from byte 0 gets a 200 whose connection drops after
     * `cut` bytes; one with "Range: bytes=N-" gets a 206 with the rest. Returns the ranges asked.
     */
    private List<String> serve(final int cut) {
        // CopyOnWriteArrayList because the server thread adds while the test thread reads.
        final List<String> ranges = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            // One connection per loop round, until accept throws after tearDown closes the socket.
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), US_ASCII));
                    int from = 0;
                    // Reads header lines up to the blank line that ends them; the request line
                    // never matches the Range check.
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.toLowerCase().startsWith("range: bytes=")) {
                            // Only the match ignores case; the offsets assume "Range: " is 7
                            // characters. For "Range: bytes=102400-", ranges gets "bytes=102400-"
                            // and from becomes 102400, the digits between "bytes=" and the final
                            // "-".
                            ranges.add(line.substring(7));
                            from = Integer.parseInt(line.substring(13, line.length() - 1));
                        }
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length is always the rest of the body from from, even when cut will
                    // stop the write earlier, so a cut reply ends short of its declared length.
                    out.write(("HTTP/1.1 " + (from == 0 ? "200 OK" : "206 Partial Content") + "\r\nContent-Length: "
                            + (body.length - from) + "\r\nConnection: close\r\n\r\n").getBytes(US_ASCII));
                    // From 0 this writes bytes 0 to cut−1; otherwise from to the end. With cut
                    // 102400, the first reply sends 102400 bytes and a resume at 102400 sends the
                    // other 102400.
                    out.write(body, from, (from == 0 ? cut : body.length) - from);
                } catch (IOException e) {
                    // An IOException, such as accept failing after close, ends the server thread.
                    return;
                }
            }
        }).start();
        return ranges;
    }

    /** Records the errors and the success a download reports. */
    private static class Events extends CopyOnWriteArrayList<String> implements DownloadListener {
        @Override public void onDownloading(DownloadTask task, long done, long total, int percent) {
        }
        @Override public void onPause(DownloadTask task, long done, long total, int percent) {
        }
        @Override public void onError(DownloadTask task, int errorCode) {
            // The code is kept in the string so tests can wait for an exact value such as "error
            // 8".
            add("error " + errorCode);
        }
        @Override public void onDownloadSuccess(DownloadTask task, String filePath) {
            add("done");
        }
        @Override public void onCancel(DownloadTask task) {
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 s; if the condition still fails, the final assertTrue fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idles so listener callbacks posted to the main looper run between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Only id and name are set; everything else keeps its default.
     */
    private static CRCategoryObject cartoon(String id) {
        CRCategoryObject c = new CRCategoryObject();
        c.categoryId = id;
        c.categoryName = "cartoon" + id;
        return c;
    }

    /**
     * The url stays null in the favourite and play-record tests, which never download.
     */
    private static CREpisodeObject episode(String id, String url) {
        CREpisodeObject e = new CREpisodeObject();
        e.episodeId = id;
        e.episodeVideoURL = url;
        return e;
    }

    private static List<String> ids(List<CRCategoryObject> list) {
        List<String> ids = new ArrayList<>();
        for (CRCategoryObject c : list) ids.add(c.categoryId);
        return ids;
    }
}
