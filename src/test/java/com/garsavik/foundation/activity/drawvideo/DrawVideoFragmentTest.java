/*
 * Checks the vertical-video feed fragment. The first test opens DrawVideoActivity several times
 * against the local server and watches the stored page index in SPUtil, which carries over between
 * openings. It then recreates the activity twice and expects a single feed fragment. The second
 * test hosts the fragment alone with three liked videos backed by ShadowMediaPlayer. It checks
 * that the chosen one plays and follows the activity's pause and resume.
 */
package com.garsavik.foundation.activity.drawvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.garsavik.beilehu.android.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.videoplayer.VideoPlayer;
import com.garsavik.videoplayer.VideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoFragmentTest {

    @Test
    public void theFeedShowsVideosEachTimeItIsOpenedPastItsLastPage() throws Exception {
        LocalCalls.pointHostsAtLocalServer();
        // the catalogue's 8 vertical videos make 2 pages of 6. The first opening shows page 1 and
        // leaves page 2 next; each later opening shows page 2, goes back to page 1, and the
        // feed's own request for more (2 videos left) then loads page 1 and leaves page 2 next
        for (int opening = 1; opening <= 3; opening++) {
            ActivityController<DrawVideoActivity> controller = Robolectric.buildActivity(DrawVideoActivity.class).setup();
            final DrawVideoActivity feed = controller.get();
            LocalCalls.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    RecyclerView videos = feed.findViewById(R.id.draw_rv_context);
                    // Index 2 is the page the feed leaves next in the trace above; it must be
                    // saved as well as shown.
                    return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0
                            && (int) SPUtil.getParam(feed, "draw_video_list_index", 0) == 2;
                }
            });
            // Each opening is torn down fully so the next one starts from the stored index alone.
            controller.pause().stop().destroy();
        }
        // turned at once, before the list arrives, and again after it: the first page goes
        // without the answer and the second page shows one feed
        ActivityController<DrawVideoActivity> controller = Robolectric.buildActivity(DrawVideoActivity.class).setup().recreate();
        LocalCalls.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Waits until the feed fragment is attached to content_layout before the second
                // turn.
                return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_layout) != null;
            }
        });
        // This second turn comes after the fragment exists, which is the case that must not leave
        // a second feed.
        controller.recreate();
        LocalCalls.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RecyclerView videos = controller.get().findViewById(R.id.draw_rv_context);
                return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0;
            }
        });
        int feeds = 0;
        // Every DrawVideoFragment is counted, so a leftover from an earlier turn would make the
        // count 2.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DrawVideoFragment) feeds++;
        }
        assertEquals(1, feeds);
        controller.pause().stop().destroy();
    }

    @Test
    public void likedVideosOpenAtTheChosenOneAndPauseWhileTheScreenIsAway() {
        ArrayList<DrawVideoBean> beans = new ArrayList<>();
        for (int vid = 1; vid <= 3; vid++) {
            // Port 9 means no real download; playback comes only from the media info registered
            // below.
            String url = "http://127.0.0.1:9/like/" + vid + ".mp4";
            // Each clip is given 10000 ms of length and a 100 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 100));
            DrawVideoBean bean = new DrawVideoBean();
            bean.setVid(vid);
            bean.setUrl(url);
            beans.add(bean);
        }
        Bundle args = new Bundle();
        args.putSerializable("draw_video_data", beans);
        args.putString("source", "like_video");
        // The key is spelt as the fragment reads it; the holder at position 2, the third bean, is
        // expected to play.
        args.putInt("seletct_id", 2);
        DrawVideoFragment fragment = new DrawVideoFragment();
        fragment.setArguments(args);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its view exists when the looper is idled.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 100 ms covers the preparation delay given above, so playback can begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView rv = fragment.getView().findViewById(R.id.draw_rv_context);
        VideoPlayer chosen = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.draw_video_view);
        // VideoPlayerManager tracks one current player, which must be the chosen item's, not the
        // first.
        assertSame(chosen, VideoPlayerManager.instance().getCurrentVideoPlayer());
        assertTrue(chosen.isPlaying());

        // Pausing the host activity reaches the fragment, which pauses the video; resume starts it
        // again.
        controller.pause();
        assertFalse(chosen.isPlaying());
        controller.resume();
        assertTrue(chosen.isPlaying());
        // After destroy the player must be stopped, not left playing in the background.
        controller.pause().stop().destroy();
        assertFalse(chosen.isPlaying());
    }
}
