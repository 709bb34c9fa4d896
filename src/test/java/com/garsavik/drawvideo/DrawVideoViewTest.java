/*
 * Checks DrawVideoView's page-by-page playback with three videos registered in ShadowMediaPlayer,
 * each 10000 ms long with a 300 ms prepare delay. setUp puts a RecyclerView on screen, gives the
 * view three beans and records the vid of each started video. VideoPlayerManager's current player
 * is the one each test inspects. tearDown calls onVideoDestroy so a player from one test does not
 * keep running into the next.
 */
package com.garsavik.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.videoplayer.VideoPlayer;
import com.garsavik.videoplayer.VideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoViewTest {
    private final List<Integer> started = new ArrayList<>();
    private RecyclerView rv;
    private DrawVideoView drawVideoView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        activity.setContentView(rv);
        List<DrawVideoBean> beans = new ArrayList<>();
        for (int vid = 1; vid <= 3; vid++) {
            // The URL is the data-source key that addMediaInfo matches, so ShadowMediaPlayer
            // serves the given length and delay for it.
            String url = "http://127.0.0.1:9/draw/" + vid + ".mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 300));
            DrawVideoBean bean = new DrawVideoBean();
            bean.setVid(vid);
            bean.setTitle("video" + vid);
            bean.setUrl(url);
            beans.add(bean);
        }
        drawVideoView = new DrawVideoView(activity, rv);
        drawVideoView.setOnDrawVideoListener(new DrawVideoListener() {
            public void onDrawVideoStart(DrawVideoBean bean) { started.add(bean.getVid()); }
            public void onDrawVideoComplete(DrawVideoBean bean) { }
            public void onClickWechatShare(DrawVideoBean bean) { }
            public void onClickLike(DrawVideoBean bean, boolean isLike) { }
            public void onScrolled(boolean isUserTouch, int newState) { }
        });
        // idle lets the list lay out and bind its first page before any test runs.
        drawVideoView.setData(beans, false, false, -1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        drawVideoView.onVideoDestroy();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pagesFromOneVideoToTheNextStartingTheNewAndReleasingTheOld() {
        // 300 ms covers the prepare delay given to each MediaInfo, after which video 1 plays.
        idleFor(300);
        VideoPlayer first = VideoPlayerManager.instance().getCurrentVideoPlayer();
        assertTrue(first.isPlaying());
        assertEquals("[1]", started.toString());

        rv.smoothScrollToPosition(1);
        // 2000 ms lets the smooth scroll settle and video 2 finish its 300 ms prepare.
        idleFor(2000);
        VideoPlayer second = VideoPlayerManager.instance().getCurrentVideoPlayer();
        assertNotSame(first, second);
        assertTrue(second.isPlaying());
        assertEquals("[1, 2]", started.toString());
        assertFalse(first.isPlaying());
        // A duration of 0, rather than the 10000 ms set in setUp, shows the old player no longer
        // holds its media.
        assertEquals(0, first.getDuration());
    }

    @Test
    public void aPageHiddenWhileItsVideoIsPreparingKeepsItPausedUntilShownAgain() {
        // Pausing before the 300 ms prepare ends: the start callback still fires once, but
        // playback must not begin.
        drawVideoView.onVideoPause();
        idleFor(300);
        VideoPlayer player = VideoPlayerManager.instance().getCurrentVideoPlayer();
        assertFalse(player.isPlaying());
        assertEquals("[1]", started.toString());

        drawVideoView.onVideoStart();
        // No looper run is needed, because onVideoStart resumes the already-prepared player at
        // once.
        assertTrue(player.isPlaying());
    }
}
