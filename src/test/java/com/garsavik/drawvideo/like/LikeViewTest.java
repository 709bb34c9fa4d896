/*
 * Exercises the like heart inside DrawVideoController. A click toggles the liked state and the
 * count both ways, while a double tap on the picture area only ever turns the like on. Each call
 * to show binds a fresh bean with vid 9 and the given count and liked flag. Each onClickLike
 * report is kept in heard as "vid isLike", so both the order and the direction of the reports are
 * checked.
 */
package com.garsavik.drawvideo.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garsavik.drawvideo.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.drawvideo.video.DrawVideoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LikeViewTest {
    private final List<String> heard = new ArrayList<>();
    private DrawVideoController controller;
    private LikeView praise;
    private TextView likeNum;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new DrawVideoController(activity, false, new DrawVideoListener() {
            public void onDrawVideoStart(DrawVideoBean bean) { }
            public void onDrawVideoComplete(DrawVideoBean bean) { }
            public void onClickWechatShare(DrawVideoBean bean) { }
            public void onClickLike(DrawVideoBean bean, boolean isLike) { heard.add(bean.getVid() + " " + isLike); }
            public void onScrolled(boolean isUserTouch, int newState) { }
        });
        activity.setContentView(controller);
        praise = controller.findViewById(R.id.draw_praise);
        likeNum = controller.findViewById(R.id.draw_like_num);
    }

    /**
     * liked is an int flag; in these tests 1 shows as liked and 0 as not liked.
     */
    private void show(int likeCount, int liked) {
        DrawVideoBean bean = new DrawVideoBean();
        bean.setVid(9);
        bean.setLikeCount(likeCount);
        bean.setLiked(liked);
        controller.setVideoData(bean);
    }

    @Test
    public void aClickOnTheHeartTogglesTheLikeAndItsCount() {
        show(12, 0);
        assertFalse(praise.isLiked());
        praise.performClick();
        assertTrue(praise.isLiked());
        // 12 + 1 after liking; the second click brings the count back to 12.
        assertEquals("13", likeNum.getText().toString());
        praise.performClick();
        assertFalse(praise.isLiked());
        assertEquals("12", likeNum.getText().toString());
        // Each click reports once, with the new state.
        assertEquals("[9 true, 9 false]", heard.toString());
    }

    @Test
    public void aDoubleTapOnThePictureOnlyEverTurnsTheLikeOn() throws Exception {
        LikeLayout likeLayout = controller.findViewById(R.id.draw_like_layout);
        // Already liked at 20: the double tap leaves the count at 20 and reports nothing to the
        // listener.
        show(20, 1);
        doubleTap(likeLayout);
        assertTrue(praise.isLiked());
        assertEquals("20", likeNum.getText().toString());
        assertEquals("[]", heard.toString());

        show(20, 0);
        // LikeLayout keeps its double-tap mode for 280 ms of wall-clock time
        Thread.sleep(300);
        doubleTap(likeLayout);
        assertTrue(praise.isLiked());
        // 20 + 1, and the double tap reports the like exactly once.
        assertEquals("21", likeNum.getText().toString());
        assertEquals("[9 true]", heard.toString());
    }

    /**
     * Sends two ACTION_UP events at 50,50 with no DOWN events. The one-second idle lets any work
     * posted for the taps run before the asserts.
     */
    private static void doubleTap(LikeLayout likeLayout) {
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            likeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
