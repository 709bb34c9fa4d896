/*
 * Robolectric tests that drive VideoPlayView through Robolectric's shadowed MediaPlayer and check
 * the order of listener callbacks. Each callback appends a word to one list, and each test
 * compares the whole list as a string. A path whose media info is registered with
 * ShadowMediaPlayer plays to its end, and a path with none registered gives only a failure.
 */
package com.garsavik.sdk.a.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayViewTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    private VideoPlayView newView() {
        VideoPlayView view = new VideoPlayView(RuntimeEnvironment.getApplication());
        // Auto-play is on, so playback starts once the player is prepared without any start call.
        // Loop is off, so reaching the end gives one completion and does not play again.
        view.setVideoConfig(new VideoConfig.Builder().setAutoPlay(true).setLoop(false).setSize(320, 180).setMuted(false).build());
        view.setVideoListener(new VideoListener() {
            @Override
            public void onVideoPrepared() {
                events.add("prepared");
            }

            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoPaused() {
                events.add("paused");
            }

            @Override
            public void onVideoCompletion() {
                events.add("completion");
            }

            @Override
            public boolean onVideoFailed(int code, String msg) {
                events.add("failed");
                return true;
            }

            // Progress is not recorded, so the expected lists hold only state changes.
            @Override
            public void onVideoProgressUpdated(long current, long total) {
            }

            @Override
            public void onVideoDestroy() {
                events.add("destroy");
            }
        });
        return view;
    }

    @Test
    public void localVideoAutoPlaysToCompletion() {
        Application app = RuntimeEnvironment.getApplication();
        String path = "android.resource://" + app.getPackageName() + "/raw/splash";
        // Registers a 3000 ms duration and a 0 ms preparation delay for this exact data source.
        // The shadow player only knows the media of sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayView view = newView();

        view.setVideoPath(path);
        // Runs the tasks already posted on the main looper, so preparing and starting happen
        // before the duration is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, view.getDuration());
        // 3100 ms is 100 ms past the 3000 ms duration, which lets the shadow player reach
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        view.destroy();

        assertEquals("[prepared, start, completion, destroy]", events.toString());
    }

    @Test
    public void unplayablePathReportsFailure() {
        VideoPlayView view = newView();

        // No media info is registered for this path, so the shadow player cannot play it.
        view.setVideoPath("file:///nowhere/missing.mp4");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the failure is recorded, with no prepared or start before it.
        assertEquals("[failed]", events.toString());
    }
}
