/*
 * Checks the category list and the player against the local server. The setup records the user
 * agreement and runs the app's post-agreement start-up before each test. The first test opens
 * category 201, clicks its second entry, and builds MovieActivity from the intent that click
 * started. It then checks playback, the play record, favouriting, downloading and the cast dialog,
 * all stored through CartoonRecordUtil. The second test reroutes the list to another category,
 * pages it with pullUp, and expects a toast once every item is shown.
 */
package com.garsavik.foundation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.lelink.LinkManager;
import com.garsavik.foundation.util.CartoonRecordUtil;
import com.garsavik.localserver.LocalCalls;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A card's category list pages on a pull-up and opens the player, which plays, records, favourites, downloads and casts. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPlayerJobsTest {

    @Before
    public void agreedAgainstTheLocalServer() throws Exception {
        // The hosts are pointed first, so anything the agreement and init steps below start uses
        // the local server.
        LocalCalls.pointHostsAtLocalServer();
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        // Without agreeInit the app's post-agreement start-up would not have run before the
        // screens are built.
        BeilehuApplication.instance().agreeInit(true);
    }

    @Test
    public void aCategoryListsItsEpisodesAndOneOpensThePlayer() throws Exception {
        // Only the id is set; the list fills the rest, and the played category read back later
        // carries episodeItems that were never set here.
        CRCategoryObject category = new CRCategoryObject();
        category.categoryId = "201";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class);
        open.putExtra("Cate", category);
        open.putExtra("isCartoon", true);
        // setup() runs create, start and resume, so the list has already issued its first request.
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, open).setup().get();
        final GridView grid = AppScreens.findGrid(list.findViewById(R.id.pull_to_refresh_gridview));
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The adapter is null until the first page arrives; 5 is the size the local
                // server's page for 201 gives.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 5;
            }
        });

        // getView builds a fresh view for position 1, the second episode, rather than finding an
        // on-screen child, so the grid needs no layout.
        View episode = grid.getAdapter().getView(1, null, grid);
        episode.findViewById(R.id.movie_list_item).performClick();
        // The click does not start the player itself; nextStarted hands back the intent it asked
        // for, which is then checked and used to build MovieActivity.
        Intent play = AppScreens.nextStarted();
        assertEquals(MovieActivity.class.getName(), play.getComponent().getClassName());

        // The index extra is the clicked adapter position, 1; -1 is the default only if the extra
        // is missing.
        assertEquals(1, play.getIntExtra("index", -1));
        CRCategoryObject played = (CRCategoryObject) play.getSerializableExtra("Cate");
        assertEquals("201", played.categoryId);

        // The player scrolls its episode list to the playing one; frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // With frames paused and 16 ms apart, the one-second idle below lets about 62 frames run
        // (1000 / 16 = 62.5), enough for the scroll to finish.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MovieActivity player = Robolectric.buildActivity(MovieActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoView video = player.findViewById(R.id.movieVideoView);
        // The player plays the URL of the item at the passed index, 1, not the first episode.
        assertEquals(played.episodeItems.get(1).episodeVideoURL, shadowOf(video).getVideoPath());
        // Starting playback alone writes a play record at the head of the list and stores index 1
        // for category 201.
        assertEquals("201", CartoonRecordUtil.getAllPlayRecord().get(0).categoryId);
        assertEquals(1, CartoonRecordUtil.getPlayIndex("201"));

        // The favourite is kept per category and episode, so isFavorite takes both.
        player.findViewById(R.id.favButton).performClick();
        assertTrue(CartoonRecordUtil.isFavorite(played, played.episodeItems.get(1)));
        player.findViewById(R.id.downloadButton).performClick();
        assertEquals("201", CartoonRecordUtil.getDownloadList().get(0).categoryId);
        player.findViewById(R.id.tvButton).performClick();
        // The cast button opens a dialog rather than a screen, so the latest dialog is checked
        // instead of a started intent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the player's cast search outlives this test's looper: let the next test start it afresh
        LinkManager.getInstance().destroy();
    }

    @Test
    public void aPullUpAtTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        CRCategoryObject category = new CRCategoryObject();
        category.categoryId = "201";
        // Unlike the first test, no isCartoon extra is passed.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("Cate", category);
        // The controller is kept so newIntent can deliver the routed category to the same
        // activity.
        ActivityController<CategoryListActivity> controller = Robolectric.buildActivity(CategoryListActivity.class, open).setup();
        View pull = controller.get().findViewById(R.id.pull_to_refresh_gridview);
        final GridView grid = AppScreens.findGrid(pull);
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 5;
            }
        });
        // a routed category replaces the list, and the next pages are that category's
        controller.newIntent(new Intent().putExtra("router_tag", "204"));
        // 60 is the count the local server gives for category 204's first page, replacing the 5 of
        // category 201.
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return grid.getAdapter().getCount() == 60;
            }
        });

        // The pull starts at the end of the grid, which is the state in which the list asks for
        // its next page.
        pullUp(grid, pull);
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // 70 = the 60 already shown + a next page of 10.
                return grid.getAdapter().getCount() == 70;
            }
        });
        // Position 60 is the first item of the new page, so its title shows the page came from the
        // server and was appended in order.
        View sixtyFirst = grid.getAdapter().getView(60, null, grid);
        // The title view's id comes from the ad module's R class, which the item layout uses.
        assertEquals("第61夜", ((TextView) sixtyFirst.findViewById(com.garsavik.ad.R.id.textView)).getText().toString());

        // 70 of 70 are shown: the next pull asks for nothing more
        pullUp(grid, pull);
        // With all 70 shown, a pull makes no request; a toast says so instead.
        assertEquals("已经加载所有内容", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the grid to its end and drags the pull view up by 300 px. */
    private static void pullUp(GridView grid, View pull) {
        // Selecting the last item scrolls the grid to its end; the idle lets that layout run
        // before the drag.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        // y goes 400, 350, …, 100: one DOWN and six MOVEs, 300 px upward in all, each event with
        // the same down and event time.
        for (int y = 400, action = MotionEvent.ACTION_DOWN; y >= 100; y -= 50, action = MotionEvent.ACTION_MOVE) {
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y, 0));
        }
        // The UP ends the gesture at the last MOVE's position, which releases the pull.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 100, 0));
        // Idling runs whatever the release posted, such as the page request, before the caller
        // starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
