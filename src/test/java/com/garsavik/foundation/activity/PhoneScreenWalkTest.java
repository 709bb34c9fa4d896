package com.garsavik.foundation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.drawvideo.DrawVideoActivity;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.mine.MineActivity;
import com.garsavik.foundation.activity.mine.download.DownloadActivity;
import com.garsavik.foundation.activity.mine.settings.SettingsActivity;
import com.garsavik.foundation.activity.splash.SplashActivity;
import com.garsavik.foundation.lelink.LinkHelpActivity;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.sdk.a.exp.ExpSDK;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ways in from the first screen on a 360 x 740 dp phone, each taken by a touch at the centre
 * of the control: a control that is 0 px, off the screen or covered fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {

    @Test
    public void theScreensWithinThreeTouchesOfTheStartAreReachedByTouch() throws Exception {
        LocalCalls.pointHostsAtLocalServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        final HomeActivity home = (HomeActivity) open(HomeActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        touch(agreement.getWindow().getDecorView(), agreement.findViewById(R.id.home_agree_btn));
        assertFalse(agreement.isShowing());

        final View songPage = home.getSupportFragmentManager().getFragments().get(0).getView();
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RecyclerView rows = songPage.findViewById(R.id.song_fragment_recyclerview);
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
            }
        });
        touch(home, home.findViewById(R.id.cartoon));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("cartoonFragment"));
        touch(home, home.findViewById(R.id.song));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        touch(exit.getWindow().getDecorView(), exit.findViewById(R.id.cancel));
        assertFalse(exit.isShowing());

        // the category list and an episode in the player
        RecyclerView rows = songPage.findViewById(R.id.song_fragment_recyclerview);
        touch(home, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_cate_more));
        Activity list = open(CategoryListActivity.class);
        GridView grid = AppScreens.findGrid(list.findViewById(R.id.pull_to_refresh_gridview));
        touch(list, grid.getChildAt(0).findViewById(R.id.imageView));
        Activity player = open(MovieActivity.class);
        // the first-time casting guide's button opens the device dialog, whose help opens the help page
        touch(player, player.findViewById(R.id.tv_guide_btn));
        Dialog devices = ShadowDialog.getLatestDialog();
        touch(devices.getWindow().getDecorView(), devices.findViewById(R.id.ll_link_help));
        Activity help = open(LinkHelpActivity.class);
        touch(help, help.findViewById(R.id.ll_link_code));
        assertNotNull(AppScreens.nextStarted());

        // once the experiments have answered, a pull down shows their 3D entry; it opens the feed,
        // whose back button is not under its likes button
        LocalCalls.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "A".equals(ExpSDK.getInstance().getExpConfigTypeByExpKey(home, "blhexp2021040913543745295"));
            }
        });
        final ViewGroup icons = songPage.findViewById(R.id.song_fragment_icon_ll);
        final View before = icons.getChildAt(0);
        pullDown(home.getWindow().getDecorView(), songPage.findViewById(R.id.song_fragment_pull_to_refresh_view));
        // the reload builds the row anew; a touch on the old row would lose its click
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View first = icons.getChildAt(0);
                return first != before && "3D热门".equals(((TextView) first.findViewById(R.id.textView)).getText().toString());
            }
        });
        touch(home, icons.getChildAt(0).findViewById(R.id.imageView));
        Activity feed = open(DrawVideoActivity.class);
        touch(feed, feed.findViewById(R.id.left_ima));
        assertTrue(feed.isFinishing());

        touch(home, home.findViewById(R.id.right_ima));
        open(DownloadActivity.class);
        touch(home, home.findViewById(R.id.left_ima));
        Activity mine = open(MineActivity.class);
        touch(mine, mine.findViewById(R.id.mine_mgr_user_login_btn));
        assertNotNull(AppScreens.nextStarted());
        touch(mine, mine.findViewById(R.id.mine_settings));
        assertOnScreen(mine.getWindow().getDecorView(), mine.findViewById(R.id.app_version));
        Activity settings = open(SettingsActivity.class);
        touch(settings, settings.findViewById(R.id.mine_user_info));
        assertNotNull(AppScreens.nextStarted());
    }

    /** The next screen started is of that type; it is started and shown. */
    private static Activity open(Class<? extends Activity> type) {
        Intent intent = AppScreens.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(Activity activity, View control) {
        touch(activity.getWindow().getDecorView(), control);
    }

    /** Touches the control's centre through the window, once it is scrolled into view. */
    private static void touch(View window, View control) {
        int[] at = assertOnScreen(window, control);
        String name = control.getResources().getResourceEntryName(control.getId());
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        boolean[] reached = {false};
        View.OnTouchListener watch = (v, event) -> {
            reached[0] = true;
            return false;
        };
        control.setOnTouchListener(watch);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        control.setOnTouchListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name + " is covered", reached[0]);
    }

    /** Drags from the top of the view a third of the screen down, as a pull to refresh. */
    private static void pullDown(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, at[1] + 10 + i * window.getHeight() / 30f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, at[1] + 10 + window.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Brings the view into view as a scroll would; then all of it is on the screen and it has a
     * size (a text at least a line). Returns where it is in the window.
     */
    private static int[] assertOnScreen(View window, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is cut to less than a line", !(view instanceof TextView) || view.getHeight() >= ((TextView) view).getLineHeight());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        return at;
    }
}
