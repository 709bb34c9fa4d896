/*
 * Checks that initChannel stores a channel name under blh_custom_channel: "self" when the
 * installed package carries no channel, and the channel read from the APK's zip comment when
 * sourceDir points at an archive built here. The test writes that archive into the cache dir and
 * swaps it in as sourceDir for the second call only.
 */
package com.garsavik.foundation.cuschannel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garsavik.foundation.util.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomChannelUtilTest {

    /**
     * Reads what initChannel stored, or "" if nothing was stored yet.
     */
    private String storedChannel(Application app) {
        return (String) SPUtil.getParam(app, "blh_custom_channel", "");
    }

    @Test
    public void storesTheApksChannelOrSelfWhenItHasNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "channel.apk");
        byte[] channel = "xiaomi".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream comment = new ByteArrayOutputStream();
        comment.write(channel);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the length of "xiaomi"
        // goes in as the single byte 6, followed by a zero byte and then a fixed trailing string;
        // a channel of 256 bytes or more would not fit this one-byte length.
        comment.write(channel.length);
        comment.write(0);
        comment.write("ltlovezh".getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // A single one-byte entry keeps the archive valid, since ZipOutputStream refuses to
            // finish a zip with no entries.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(1);
            zip.closeEntry();
            // Every byte of the comment decodes as one UTF-8 character, so the bytes written match
            // the ones built above; the comment lands in the end-of-central-directory record when
            // the stream closes.
            zip.setComment(new String(comment.toByteArray(), StandardCharsets.UTF_8));
        }
        String installed = app.getApplicationInfo().sourceDir;

        // The Robolectric install path carries no such comment, so this first call falls back to
        // "self".
        CustomChannelUtil.initChannel(app);
        assertEquals("self", storedChannel(app));

        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        try {
            CustomChannelUtil.initChannel(app);
        } finally {
            // Restored in finally so a failing initChannel does not leave the test APK as the
            // app's source path for later tests.
            app.getApplicationInfo().sourceDir = installed;
        }
        assertEquals("xiaomi", storedChannel(app));
    }
}
