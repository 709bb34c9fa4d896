/*
 * Checks that when MSA cannot supply an id on a vivo device, OaidHelper reads the OAID from the
 * maker's content provider and keeps it. setUp points HTTPS at a loopback port with nothing
 * listening, so the certificate download fails without leaving the machine. It also clears the
 * BIdManager singleton so no earlier state carries over. The test registers a stub provider under
 * the vivo authority, runs tryGetIds, idles the main looper, and expects the stub's id from both
 * getters.
 */
package com.garsavik.sdk.a.oaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.garsavik.foundation.util.oaid.OaidHelper;
import com.garsavik.sdk.a.oaid.core.BIdManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    /** vivo's id provider as the phone has it: one row whose "value" is the OAID. */
    public static class VivoIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A single column named "value" with one row, so any query gets the id "vivo-oaid-1".
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"vivo-oaid-1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The cert download goes through a local proxy that refuses it, so no outside host is asked.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // The singleton lives in the static field bIdManager, which is reached by reflection
        // because it is private.
        Field instance = BIdManager.class.getDeclaredField("bIdManager");
        instance.setAccessible(true);
        // Setting it to null means the next use builds a fresh instance.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void msaUnavailableFallsBackToTheMakersProviderAndKeepsTheId() {
        Application app = RuntimeEnvironment.getApplication();
        // The manufacturer decides which maker's provider is consulted.
        ShadowBuild.setManufacturer("vivo");
        // Registers the stub under the authority the helper queries.
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");

        OaidHelper.tryGetIds(app);
        // Runs any work posted to the main looper so the id is stored before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("vivo-oaid-1", OaidHelper.getOaid(app));
        // Both getters must return the id: the one that takes a context and the one that takes
        // none.
        assertEquals("vivo-oaid-1", OaidHelper.getOAID());
    }
}
