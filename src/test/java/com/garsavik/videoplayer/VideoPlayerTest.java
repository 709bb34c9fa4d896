/*
 * Robolectric tests play a URL through VideoPlayer with the feed's DrawVideoController and check
 * playback state, controller views and DrawVideoListener callbacks. ShadowMediaPlayer serves each
 * URL from media info registered before the player starts. Time is advanced on the main looper, so
 * preparation, position, completion and scheduled errors follow that clock. The VideoPlayerManager
 * singleton tracks the current player, which is released after each test.
 */
package com.garsavik.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.garsavik.drawvideo.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.drawvideo.video.DrawVideoController;

import org.junit.After;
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
public class VideoPlayerTest {
    /**
     * Holds "start <vid>" and "complete <vid>" entries in the order the controller reports them.
     */
    private final List<String> heard = new ArrayList<>();
    private VideoPlayer player;
    private DrawVideoController controller;


    /**
     * The manager keeps the current player across tests, so it is released here before the next
     * test starts.
     */
    @After
    public void releasePlayer() {
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due in that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sets up a player with the feed's own controller for url, and starts it. */
    private void start(String url, ShadowMediaPlayer.MediaInfo mediaInfo) {
        // Registers the media info under the URL string, before anything opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), mediaInfo);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new VideoPlayer(activity);
        controller = new DrawVideoController(activity, false, new DrawVideoListener() {
            public void onDrawVideoStart(DrawVideoBean bean) { heard.add("start " + bean.getVid()); }
            public void onDrawVideoComplete(DrawVideoBean bean) { heard.add("complete " + bean.getVid()); }
            public void onClickWechatShare(DrawVideoBean bean) { }
            public void onClickLike(DrawVideoBean bean, boolean isLike) { }
            public void onScrolled(boolean isUserTouch, int newState) { }
        });
        player.setController(controller);
        activity.setContentView(player);
        DrawVideoBean bean = new DrawVideoBean();
        bean.setVid(7);
        bean.setUrl(url);
        // The bean carries vid 7, which appears in every recorded callback.
        controller.setVideoData(bean);
        controller.setUrl(url);
        player.start();
    }

    @Test
    public void playsAUrlThroughItsStatesWithTheControllerShowingEachAndSeeks() {
        // 10000 ms of media with a 300 ms preparation delay.
        start("http://127.0.0.1/draw/1.mp4", new ShadowMediaPlayer.MediaInfo(10000, 300));
        View thumb = controller.getImageView();
        View pauseIcon = controller.findViewById(R.id.img_pause);
        SeekBar seekBar = controller.findViewById(R.id.draw_seek_bar);

        // preparing: the thumbnail covers the picture
        assertSame(player, VideoPlayerManager.instance().getCurrentVideoPlayer());
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertFalse(player.isPlaying());

        // 300 ms covers preparation, so playback starts and the thumbnail is hidden.
        idleFor(300);
        // prepared, then playing
        assertEquals("[start 7]", heard.toString());
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, thumb.getVisibility());
        assertEquals(10000, player.getDuration());

        // Seeking to 4000 and playing for 1000 ms reaches 5000. The seek bar reads 5000 * 100 /
        // 10000 = 50.
        player.seekTo(4000);
        idleFor(1000);
        assertEquals(5000, player.getCurrentPosition());
        assertEquals(50, seekBar.getProgress());

        player.pause();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, pauseIcon.getVisibility());
        // While paused the position stays at 5000 as time passes.
        idleFor(2000);
        assertEquals(5000, player.getCurrentPosition());

        player.restart();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, pauseIcon.getVisibility());

        // completed: the controller plays it again from the start
        idleFor(5000);
        // Restarting from 5000 and waiting 5000 ms reaches the 10000 ms end. The completion is
        // reported and playback begins again.
        assertEquals("[start 7, complete 7]", heard.toString());
        assertTrue(player.isPlaying());
        idleFor(1000);
        // 1000 ms into the new run the position is below 2000, so the replay began at the start.
        assertTrue(player.getCurrentPosition() < 2000);
    }

    @Test
    public void anErrorWhilePlayingStopsItAndRestartOpensTheUrlAgain() {
        ShadowMediaPlayer.MediaInfo mediaInfo = new ShadowMediaPlayer.MediaInfo(10000, 300);
        // The error is due 2000 ms into playback, and the media would otherwise play to 10000.
        mediaInfo.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        start("http://127.0.0.1/draw/2.mp4", mediaInfo);
        idleFor(300);
        assertTrue(player.isPlaying());
        // Once the error fires, the player stops playing.
        idleFor(2000);
        assertFalse(player.isPlaying());

        // Restart prepares the URL again: after another 300 ms it plays, and the start callback is
        // heard a second time.
        player.restart();
        idleFor(300);
        assertTrue(player.isPlaying());
        assertEquals("[start 7, start 7]", heard.toString());
    }
}
