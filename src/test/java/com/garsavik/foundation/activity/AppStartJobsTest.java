/*
 * Drives the app's start paths end to end under Robolectric, against the local server that setUp
 * points every host at. Tests build each activity themselves from the intent that
 * AppScreens.nextStarted returns. They advance the main looper's clock for timed steps and use
 * AppScreens.runUntil or LocalCalls.waitFor while data arrives from background work. Agreement,
 * splash timing and experiment state are set through the agreement service and SPUtil keys before
 * the activity starts. So in each test these calls must come before buildActivity.
 */
package com.garsavik.foundation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.drawvideo.DrawVideoActivity;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.activity.splash.SplashActivity;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.widget.ExitDialog;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.sdk.a.exp.ExpSDK;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The cold start to the home cards (a row opens its category list), the experiments' 3D entry, the splash ad, the exit question and the hot-start splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @Before
    public void setUp() {
        // Runs before each test so every network call these screens make reaches the local server.
        LocalCalls.pointHostsAtLocalServer();
    }

    @Test
    public void coldStartGoesThroughSplashAndAgreementToSongAndCartoonCards() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of clock carries the splash through to starting home and finishing itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent home = AppScreens.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the intent the splash started; with no agreement stored yet, it shows
        // the agreement dialog.
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.home_agree_btn).performClick();
        assertTrue(AgreementManager.getInstance().getAgreementService().isAgree(activity));

        final View songPage = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // runUntil moves the clock and also sleeps real time, so cards fetched off the main thread
        // can arrive.
        AppScreens.runUntil(cardsShown(songPage));
        assertIconsLabelled(songPage);
        // The focus pager inside the song page must have at least one page.
        assertTrue(((ViewPager) ((com.garsavik.foundation.widget.Indicatorviewpager.IndicatorViewPager)
                songPage.findViewById(R.id.song_fragment_focus_view_pager)).getViewPager()).getAdapter().getCount() > 0);
        // a row's "more" opens its category's episode list
        RecyclerView rows = songPage.findViewById(R.id.song_fragment_recyclerview);
        // The first row's view holder exists only once the list has laid out rows, which runUntil
        // above ensures.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_cate_more).performClick();
        Intent list = AppScreens.nextStarted();
        assertEquals(CategoryListActivity.class.getName(), list.getComponent().getClassName());
        // The Cate extra carries the clicked row's category object, and here its id is 101.
        assertEquals("101", ((CRCategoryObject) list.getSerializableExtra("Cate")).categoryId);

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.cartoon);
        final View cartoonPage = activity.getSupportFragmentManager().findFragmentByTag("cartoonFragment").getView();
        AppScreens.runUntil(cardsShown(cartoonPage));
        assertIconsLabelled(cartoonPage);
    }

    @Test
    public void theAgreedStartFetchesTheExperimentsSoHomeShowsThe3DEntryToTheFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Storing the agreement and running agreeInit(true) reproduces an agreed start before home
        // opens.
        AgreementManager.getInstance().getAgreementService().agreeSuccess(context);
        BeilehuApplication.instance().agreeInit(true);
        final ExpSDK exp = ExpSDK.getInstance();
        LocalCalls.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Polls until the experiment fetch lands, which shows up as group A for this key.
                return "A".equals(exp.getExpConfigTypeByExpKey(RuntimeEnvironment.getApplication(), "blhexp2021040913543745295"));
            }
        });
        // the server's data has no config for the player's experiment
        assertEquals("default", exp.getExpConfigTypeByExpKey(context, "blhexp20210415151112070246"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View songPage = home.getSupportFragmentManager().getFragments().get(0).getView();
        AppScreens.runUntil(cardsShown(songPage));
        View entry = ((ViewGroup) songPage.findViewById(R.id.song_fragment_icon_ll)).getChildAt(0);
        assertEquals("3D热门", ((TextView) entry.findViewById(R.id.textView)).getText().toString());
        // Drains the started-intent queue so the next nextStarted call returns the feed opened by
        // the click.
        while (AppScreens.nextStarted() != null) {
            // the screens home has opened so far
        }
        entry.findViewById(R.id.imageView).performClick();
        // The feed's list fills asynchronously, so waitFor polls until its adapter has items.
        final DrawVideoActivity feed = Robolectric.buildActivity(DrawVideoActivity.class, AppScreens.nextStarted()).setup().get();
        LocalCalls.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RecyclerView videos = feed.findViewById(R.id.draw_rv_context);
                return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void aColdStartAfterTheSafePeriodShowsTheSplashAdUntilItEnds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AgreementManager.getInstance().getAgreementService().agreeSuccess(context);
        // An hour-old safe-time stamp puts this start past the safe period.
        SPUtil.setParam(context, "splashSafeTime", System.currentTimeMillis() - 60 * 60 * 1000L);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds in, no screen has been started while the ad is up.
        assertEquals(null, AppScreens.nextStarted());
        // the ad's own end, not a timeout of the app's, opens home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // By six seconds the ad has ended and home has been started.
        assertEquals(HomeActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksThroughExitDialogAndAReturnAfterTheIntervalShowsTheSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AgreementManager.getInstance().getAgreementService().agreeSuccess(context);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Clears any intent home started during setup, so later reads see only new starts.
        AppScreens.nextStarted();

        home.get().onBackPressed();
        // The exit dialog appears only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // Cancel dismisses the dialog and keeps home open.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.get().isFinishing());

        home.pause().stop();
        // The user has had the app for an hour and left it eleven minutes ago.
        SPUtil.setParam(context, "splashSafeTime", System.currentTimeMillis() - 60 * 60 * 1000L);
        SPUtil.setParam(context, "splashInterval", System.currentTimeMillis() - 11 * 60 * 1000L);
        // Eleven minutes away counts as past the splash interval, so resuming starts the splash
        // with isAppForeground set.
        home.start().resume();
        Intent splash = AppScreens.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isAppForeground", false));

        home.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Sure confirms the exit and finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(home.get().isFinishing());
    }

    /**
     * The page's icon row must be non-empty, and every icon must have a non-empty label.
     */
    private static void assertIconsLabelled(View page) {
        ViewGroup icons = page.findViewById(R.id.song_fragment_icon_ll);
        assertTrue(icons.getChildCount() > 0);
        for (int i = 0; i < icons.getChildCount(); i++) {
            TextView label = icons.getChildAt(i).findViewById(R.id.textView);
            assertFalse("icon " + i, label.getText().toString().isEmpty());
        }
    }

    /**
     * Ready once the page's card list has an adapter with at least one item; the song and cartoon
     * pages use the same list id.
     */
    private static BooleanSupplier cardsShown(final View page) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RecyclerView list = page.findViewById(R.id.song_fragment_recyclerview);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        };
    }
}
