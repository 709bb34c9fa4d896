/*
 * Opens links through SchemeFilterActivity and records which screens each one starts. collect
 * drains the intents started since the last call into a list and updates two fields: opened holds
 * the last intent seen, openedFirst the first of that call. assertOpens expects two screens per
 * link, home and the target, and leaves opened holding the target's intent so tests can read its
 * extras. A push body is also passed to PushClickActivity. The pad flag set in one test is a
 * static, so tearDown puts it back.
 */
package com.garsavik.foundation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.cate.PadCategoryListActivity;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.activity.router.SchemeFilterActivity;
import com.garsavik.foundation.push.PushClickActivity;
import com.garsavik.localserver.LocalCalls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** blheg://go links through SchemeFilterActivity and the route tables (an unknown category ends in its error view); a push click. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {

    private Context context;

    @Before
    public void setUp() {
        LocalCalls.pointHostsAtLocalServer();
        context = RuntimeEnvironment.getApplication();
        AgreementManager.getInstance().getAgreementService().agreeSuccess(context);
    }

    @After
    public void tearDown() {
        // The first test sets this static to true; without the reset, later tests in the same
        // process would take the pad paths.
        Constant.DEVICE_IS_PAD = false;
    }

    @Test
    public void eachLinkReachesItsScreenWithTheInterceptorsRedirects() throws Exception {
        // The tab name in the link is handed to home as its router_tag extra.
        assertOpens(HomeActivity.class, "blheg://go/home/tab?name=tabYz");
        // home keeps this intent, since opened is reassigned, not changed, by the next
        // assertOpens.
        Intent home = opened;
        assertEquals("tabYz", home.getStringExtra("router_tag"));
        assertOpens(CategoryListActivity.class, "blheg://go/view/video/subcate?subcateId=101&videoType=eg");
        // For a subcate link the id travels inside a router bundle, not as a plain extra as for
        // home.
        assertEquals("101", opened.getBundleExtra("router").getString("router_tag"));
        // the player and the browser are opened by the interceptor's redirects
        assertOpens(MovieActivity.class, "blheg://go/view/video/player?subcateId=101&vid=10101&vps=60");
        assertEquals("10101", opened.getBundleExtra("router").getString("router_vid"));
        assertOpens(BeilehuBrowserActivity.class, "blheg://go/blh/browser?url=http%3A%2F%2F127.0.0.1%2Fvip.html");
        // The query value is percent-decoded before it becomes the browser's URL extra.
        assertEquals("http://127.0.0.1/vip.html", opened.getStringExtra("lq_browser_url"));
        assertOpens(BeilehuCashierActivity.class, "blheg://go/blh/cashier?type=dhy");
        assertOpens(UserLoginActivity.class, "blheg://go/view/login");
        // a page that needs a login sends a logged-out user to the login screen instead
        assertOpens(UserLoginActivity.class, "blheg://go/user/redeemcode");
        // on a pad the album link opens the pad list
        Constant.DEVICE_IS_PAD = true;
        assertOpens(PadCategoryListActivity.class, "blheg://go/view/video/subcate?subcateId=201&videoType=dh");
    }

    @Test
    public void aLinkToACategoryTheServerLacksShowsTheListsErrorView() throws Exception {
        // The router still opens the list for an id the server lacks; the error only shows once
        // the list asks for it.
        assertOpens(CategoryListActivity.class, "blheg://go/view/video/subcate?subcateId=9999");
        final CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, opened).setup().get();
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.findViewById(R.id.recycler_view_err_layout).getVisibility() == View.VISIBLE;
            }
        });
        // The grid is hidden while the error view shows, so the two never appear together.
        assertEquals(View.GONE, list.findViewById(R.id.pull_to_refresh_gridview).getVisibility());
    }

    @Test
    public void aPushClickOpensHomeAndFollowsItsDeepLink() throws Exception {
        BeilehuApplication.instance().agreeInit(true);
        Intent click = new Intent(context, PushClickActivity.class);
        // The body is JSON whose extra object carries the link to follow (actionUrl) and a push
        // id.
        click.putExtra("body", "{\"extra\":{\"actionUrl\":\"blheg://go/view/video/subcate?subcateId=102\",\"blhPushId\":\"7\"}}");
        Robolectric.buildActivity(PushClickActivity.class, click).create();
        // Home and the category list may start in either order, so only membership is checked.
        List<String> started = collect(2);
        assertTrue(started.toString(), started.contains(HomeActivity.class.getName()));
        assertTrue(started.toString(), started.contains(CategoryListActivity.class.getName()));

        // Without an actionUrl only home starts, so one screen is collected.
        click.putExtra("body", "{\"extra\":{\"blhPushId\":\"8\"}}");
        Robolectric.buildActivity(PushClickActivity.class, click).create();
        assertEquals(HomeActivity.class.getName(), collect(1).get(0));
    }

    private Intent opened;
    private Intent openedFirst;

    /**
     * screens is how many started intents to wait for before returning their class names.
     */
    private List<String> open(String link, int screens) throws InterruptedException {
        Robolectric.buildActivity(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        return collect(screens);
    }

    /** The screens started from now on, until there are that many. */
    private List<String> collect(final int screens) throws InterruptedException {
        // A new list per call, so counts and the first-seen intent belong to this call only.
        final List<String> started = new ArrayList<>();
        AppScreens.runUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each check drains every intent queued since the last one, until nextStarted
                // returns null.
                for (Intent next = AppScreens.nextStarted(); next != null; next = AppScreens.nextStarted()) {
                    started.add(next.getComponent().getClassName());
                    if (started.size() == 1) {
                        openedFirst = next;
                    }
                    opened = next;
                }
                // >= rather than ==, since one check can drain more than the count asked for.
                return started.size() >= screens;
            }
        });
        return started;
    }

    /** The link opens that screen (beside home, which SchemeFilterActivity opens first when it is not there). */
    private void assertOpens(Class<?> screen, String link) throws InterruptedException {
        // Two screens are expected: home plus the link's target.
        List<String> started = open(link, 2);
        assertTrue(started.toString(), started.contains(screen.getName()));
        // With two screens, opened already holds the second, so a target in second place needs no
        // change.
        if (started.get(1).equals(screen.getName())) {
            return;
        }
        // the redirect may come before home: keep the intent of that screen
        opened = openedFirst;
    }
}
