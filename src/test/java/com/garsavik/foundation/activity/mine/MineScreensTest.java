/*
 * Robolectric tests that drive the app's "mine" screens against a local server. Each test builds
 * an activity, clicks its views and follows the intent each click starts, which it reads from the
 * application's shadow. It then polls with waitFor until the asynchronous server answers reach the
 * UI or the UserManager singleton. Tests share the logged-in user, static fields such as
 * BrowserConstant.BEILEHU_VIP_URL and Constant.DEVICE_IS_PAD, and stored favourites, history and
 * caches. setUp resets the login before each test. The helpers at the end wrap the recurring
 * steps: open the next screen, wait for a row count or a finishing activity, and enter a phone and
 * code.
 */
package com.garsavik.foundation.activity.mine;

import static com.garsavik.localserver.LocalCalls.post;
import static com.garsavik.localserver.LocalCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.beilehu.android.R;
import com.calnotix.android.jssdk.proxy.LqJsSdkProxy;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.drawvideo.like.LikeView;
import com.garsavik.foundation.activity.drawvideo.DrawVideoActivity;
import com.garsavik.foundation.activity.like.LikeActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.CacheManager;
import com.garsavik.beilehu.android.wxapi.WXEntryActivity;
import com.garsavik.foundation.activity.mine.address.EditAddressActivity;
import com.garsavik.foundation.activity.mine.privacy.zhuxiao.ZhuXiaoActivity;
import com.garsavik.foundation.activity.mine.download.DownloadActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garsavik.foundation.activity.mine.contactus.ContactUsActivity;
import com.garsavik.foundation.activity.mine.fuli.FuliActivity;
import com.garsavik.foundation.activity.mine.mianliu.MianLiuActivity;
import com.garsavik.foundation.activity.mine.mianliu.MianLiuH5Activity;
import com.garsavik.foundation.activity.mine.redeem.RedeemActivity;
import com.garsavik.foundation.activity.mine.favorite.FavoriteActivity;
import com.garsavik.foundation.activity.mine.record.RecordActivity;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.CRHistoryObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;
import com.garsavik.foundation.activity.mine.address.UserAddressActivity;
import com.garsavik.foundation.activity.mine.login.UserInfoActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.activity.mine.login.WeChatBindPhoneActivity;
import com.garsavik.foundation.activity.mine.wechat.WeChatBindActivity;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.wechat.model.WeChatUserInfo;
import com.garsavik.foundation.activity.mine.privacy.PersonalAgreementActivity;
import com.garsavik.foundation.activity.mine.privacy.PersonalPrivacyActivity;
import com.garsavik.agreement.AgreementConfig;
import com.garsavik.agreement.web.AgreementWebActivity;
import com.garsavik.foundation.activity.mine.recommed.RecommendActivity;
import com.garsavik.foundation.activity.mine.settings.SettingsActivity;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.social.Social;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The mine screens as the app opens them, on the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Runs before every test, so each one starts with its hosts aimed at the local server and with
     * no user; loginOut clears whatever user an earlier test left in the UserManager singleton.
     */
    @Before
    public void setUp() {
        LocalCalls.pointHostsAtLocalServer();
        Social.setWxAppId(BuildConfig.WX_APP_ID);
        Social.init();
        // the managers hold the application of the test that made them
        Social.recycle();
        UserManager.getInstance().loginOut();
    }

    @Test
    public void mineShowsTheLoggedOutCardLogsInByPhoneWithTheAgreementAndLogsOut() throws Exception {
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        final Activity activity = mine.get();
        assertEquals("登录", text(activity, R.id.mine_mgr_user_phone_tv));
        assertEquals("去登录", text(activity, R.id.mine_mgr_user_login_btn));

        activity.findViewById(R.id.mine_mgr_user_login_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call only sees
        // activities started after this one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, next.getIntExtra("source", 0));
        // The login screen is built from the captured intent so that it receives the same extras,
        // including the source value 40 asserted above.
        Activity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        enterPhoneAndCode(login, "13800000012");
        // The agreement box is still unchecked, so this first click must only show the toast and
        // leave the user logged out.
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().hasLogin());
        ((CheckBox) login.findViewById(R.id.user_agree)).setChecked(true);
        login.findViewById(R.id.login_bt).performClick();
        // The login answer comes back asynchronously, so the test polls until the manager reports
        // a phone login instead of asserting straight away.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserManager.getInstance().hasPhoneLogin();
            }
        });
        assertEquals("13800000012", UserManager.getInstance().getUser().getUserInfo().getPhone());

        // The card only refreshes when the activity resumes, so a pause and resume cycle is needed
        // before it can show the baby nickname in place of the logged-out text.
        mine.pause().resume();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserManager.getInstance().getBabyNickName().equals(text(activity, R.id.mine_mgr_user_phone_tv));
            }
        });
        assertEquals("账号", text(activity, R.id.right_tv));

        activity.findViewById(R.id.mine_settings).performClick();
        Activity settings = openNext(SettingsActivity.class);
        assertEquals("13800000012", text(settings, R.id.mine_user_info_tv));
        // Logout is checked right after the click with no waiting, so leaving the session happens
        // synchronously. The card goes back to its logged-out text on the next resume.
        settings.findViewById(R.id.exit_login).performClick();
        assertFalse(UserManager.getInstance().hasLogin());
        mine.pause().resume();
        assertEquals("登录", text(activity, R.id.mine_mgr_user_phone_tv));
    }

    /**
     * Reads the text of a TextView found by id; it throws if the id is missing or is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cashierOpensTheOfferPageAndAPayFromItEndsUnpaid() throws Exception {
        // This static field is set before the cashier opens, so the WebView loads the page from
        // the local host. The value stays set for later tests in the same JVM.
        BrowserConstant.BEILEHU_VIP_URL = SocialConfig.HOST + "/vip.html";
        loginWithPhone("13800000013");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mine_mgr_user_kt_vip_tv).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("source", 0));
        Activity cashier = openNext(BeilehuCashierActivity.class, next);
        WebView page = cashier.findViewById(R.id.lq_browser_web_view);
        assertEquals(BrowserConstant.BEILEHU_VIP_URL, shadowOf(page).getLastLoadedUrl());

        LqJsSdkProxy bridge = (LqJsSdkProxy) shadowOf(page).getJavascriptInterface("nativeAndroid");
        // The third argument, pay1, is the callback id; the bridge echoes it at the end of the
        // androidCallJS call it loads back into the page, which is how the wait below recognises
        // the answer.
        bridge.callNative("invokeBlhPay", "{\"version\":105,\"data\":{\"orderPrice\":1800,\"payInfo\":"
                + "{\"paymentType\":\"ALIPAY_APP\",\"pIds\":[1],\"promoteCode\":\"\"}}}", "pay1");
        // A one-element array lets the anonymous supplier pass the last URL it saw back out to the
        // assertion.
        final String[] answer = new String[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                answer[0] = shadowOf(page).getLastLoadedUrl();
                return answer[0].startsWith("javascript:androidCallJS(") && answer[0].endsWith("'pay1')");
            }
        });
        assertTrue(answer[0], answer[0].contains("failed"));
        assertFalse(UserManager.getInstance().reallyIsErgeVip());
    }

    @Test
    public void favouritesAndRecordsListWhatThePlayerStoredDeleteAfterConfirmAndPlay() {
        CREpisodeObject first = episode("101", "小星星");
        CREpisodeObject second = episode("102", "两只老虎");
        first.addToFavorite();
        second.addToFavorite();
        new CRHistoryObject(first).saveHistory();
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();

        mine.findViewById(R.id.mine_fav_parent).performClick();
        Activity favourites = openNext(FavoriteActivity.class);
        RecyclerView rows = ((EasyRecyclerView) favourites.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(rowCount(rows, 2));
        // The first delete is cancelled and the count must stay at 2; the second is confirmed and
        // the count drops to 1, so the dialog alone does the deleting.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals(2, CREpisodeObject.getFavorites().size());
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(1, CREpisodeObject.getFavorites().size());
        waitFor(rowCount(rows, 1));
        // Tapping the remaining row starts playback, tagged with source 4.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4, play.getIntExtra("source", 0));

        mine.findViewById(R.id.mine_history_parent).performClick();
        Activity records = openNext(RecordActivity.class);
        rows = ((EasyRecyclerView) records.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(rowCount(rows, 1));
        assertEquals("小星星", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.history_name)).getText().toString());
        TextView clear = null;
        // The clear button is found by scanning the window's touchable views for a TextView with
        // that text. If several match, the last one wins; if none matches, clear stays null and
        // the click below throws.
        for (View v : records.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "清空".contentEquals(((TextView) v).getText())) {
                clear = (TextView) v;
            }
        }
        clear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(CRHistoryObject.getHistory().isEmpty());
        waitFor(rowCount(rows, 0));
    }

    /** The page PadMineActivity shows in its right pane (the others are hidden). */
    private static View shown(Activity padMine) {
        // Scans every child of the right pane; if several are visible the last one is returned,
        // and if none is, the result is null.
        ViewGroup pane = padMine.findViewById(R.id.pad_mine_right_fl);
        View shown = null;
        for (int i = 0; i < pane.getChildCount(); i++) {
            if (pane.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = pane.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * Builds an unsaved episode with a fixed category of 65; tests store it through addToFavorite,
     * saveHistory or a download as each one needs.
     */
    private static CREpisodeObject episode(String id, String name) {
        CREpisodeObject episode = new CREpisodeObject();
        episode.episodeId = id;
        episode.episodeName = name;
        episode.cateId = "65";
        return episode;
    }

    @Test
    public void mineInfoEditsTheBabyProfileOnTheServerAndTheCard() throws Exception {
        loginWithPhone("13800000014");
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        mine.get().findViewById(R.id.mine_mgr_user_avatar).performClick();
        Activity info = openNext(MineInfoActivity.class);
        assertEquals("13800000014", text(info, R.id.user_phone));
        ((EditText) info.findViewById(R.id.nick_edt)).setText("小贝");
        ((RadioButton) info.findViewById(R.id.radio_girl)).setChecked(true);
        info.findViewById(R.id.save).performClick();
        // Saving posts to the server and the screen finishes itself only after the answer, so the
        // test waits for isFinishing before reading the manager.
        waitFor(finished(info));
        assertEquals("小贝", UserManager.getInstance().getBabyNickName());
        // Choosing the girl radio button is asserted to store sex 2.
        assertEquals(2, UserManager.getInstance().getBabySex());

        // The local profile nickname is blanked before resuming. The wait below therefore only
        // passes once the card has been filled again with the saved name after the resume.
        UserManager.getInstance().getUser().getUserProfile().setNickName("");
        final Activity card = mine.pause().resume().get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "小贝".equals(text(card, R.id.mine_mgr_user_phone_tv));
            }
        });
    }

    @Test
    public void aVideoLikedInTheFeedIsListedInLikesAndGoneAfterUnlike() throws Exception {
        loginWithPhone("13800000015");
        final Activity feed = Robolectric.buildActivity(DrawVideoActivity.class).setup().get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // the feed's fragment, with its list, comes with the server's answer
                RecyclerView videos = feed.findViewById(R.id.draw_rv_context);
                // rowCount is called with the adapter's own count, so it is always true once it
                // runs; it serves only to measure and lay out the list. The real test is that the
                // list has items and row 0 has been laid out.
                return videos != null && videos.getAdapter() != null && rowCount(videos, videos.getAdapter().getItemCount()).getAsBoolean()
                        && videos.getAdapter().getItemCount() > 0 && videos.getLayoutManager().findViewByPosition(0) != null;
            }
        });
        RecyclerView videos = feed.findViewById(R.id.draw_rv_context);
        LikeView like = videos.getLayoutManager().findViewByPosition(0).findViewById(R.id.draw_praise);
        like.performClick();
        assertTrue(like.isLiked());

        // The likes screen is opened from the feed's own button, and its list must load exactly
        // the one liked video.
        feed.findViewById(R.id.right_draw_ima).performClick();
        Activity likes = openNext(LikeActivity.class);
        final RecyclerView liked = likes.findViewById(R.id.rv_context);
        waitFor(rowCount(liked, 1));

        like.performClick();
        assertFalse(like.isLiked());
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each poll builds a new likes screen and idles the main looper so its load runs.
                // An already open screen would keep showing the list it loaded earlier.
                final RecyclerView again = Robolectric.buildActivity(LikeActivity.class).setup().get().findViewById(R.id.rv_context);
                shadowOf(Looper.getMainLooper()).idle();
                return again.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void redeemWelfareAndFreeDataAskForLoginFirstFreeDataShowsTheUsersStateContactUsOpens() throws Exception {
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        Activity mine = controller.get();
        int[] ids = {R.id.mine_redeem_parent, R.id.mine_fuli_parent, R.id.mine_mianliu_parent};
        int[] sources = {30, 32, 33};
        // ids and sources are paired by index: redeem 30, welfare 32, free data 33.
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(sources[i], login.getIntExtra("source", 0));
        }

        // Logging in through the helper does not resume mine, so the same activity is clicked
        // again. The entries are expected to check the login at click time.
        loginWithPhone("13800000016");
        mine.findViewById(R.id.mine_redeem_parent).performClick();
        Activity redeem = openNext(RedeemActivity.class);
        assertEquals(BrowserConstant.REDEEM_URL, shadowOf((WebView) redeem.findViewById(R.id.lq_browser_web_view)).getLastLoadedUrl());
        mine.findViewById(R.id.mine_fuli_parent).performClick();
        openNext(FuliActivity.class);
        mine.findViewById(R.id.mine_mianliu_parent).performClick();
        final Activity freeData = openNext(MianLiuActivity.class);
        // A status of 0 is what the screen shows as not yet opened: the opened label is gone and
        // the order button is visible.
        assertEquals(0, UserManager.getInstance().mianLiuStatus());
        assertEquals("13800000016", text(freeData, R.id.phone_tv));
        assertEquals(View.GONE, freeData.findViewById(R.id.mianliu_yikaitong_tv).getVisibility());
        assertEquals(View.VISIBLE, freeData.findViewById(R.id.mianliu_weikaitong_tv).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_mianliu_parent).getVisibility());
        // 开通 orders the carrier's free data and opens its unpaid order page
        freeData.findViewById(R.id.mianliu_weikaitong_tv).performClick();
        // The order is placed asynchronously. peekNextStartedActivity waits without removing the
        // intent, which the next line then takes.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent orderPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MianLiuH5Activity.class.getName(), orderPage.getComponent().getClassName());
        String page = orderPage.getStringExtra("lq_browser_url");
        assertTrue(page, page.startsWith(SocialConfig.HOST + "/web/order/customizePay?orderId="));
        // Posting an empty body to the order page must answer with the unpaid-order text, and the
        // user's free data status stays at 0.
        assertTrue(post(page, "").contains("订单未支付"));
        assertEquals(0, UserManager.getInstance().mianLiuStatus());

        mine.findViewById(R.id.mine_contact_us).performClick();
        Activity contact = openNext(ContactUsActivity.class);
        assertTrue(shadowOf((WebView) contact.findViewById(R.id.lq_browser_web_view)).getLastLoadedUrl().endsWith("/app_page/contactus/index.html"));
    }

    @Test
    public void padMineShowsTheLoggedOutCardAndOpensFavouritesAndTheCashierInItsRightPane() {
        Constant.DEVICE_IS_PAD = true;
        try {
            episode("201", "拔萝卜").addToFavorite();
            Activity mine = Robolectric.buildActivity(PadMineActivity.class).setup().get();
            assertEquals("登录", text(mine, R.id.mine_mgr_user_phone_tv));
            mine.findViewById(R.id.mine_mgr_user_login_btn).performClick();
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(40, login.getIntExtra("source", 0));

            // On the pad, favourites and the cashier open as pages inside the right pane, not as
            // new activities. Idling the main looper lets the pane switch finish before shown()
            // looks for the visible page.
            mine.findViewById(R.id.mine_fav_parent).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = ((EasyRecyclerView) shown(mine).findViewById(R.id.recycler_view)).getRecyclerView();
            waitFor(rowCount(rows, 1));
            assertEquals("拔萝卜", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.titleView)).getText().toString());

            mine.findViewById(R.id.mine_mgr_user_kt_vip_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WebView page = shown(mine).findViewById(R.id.lq_browser_web_view);
            // Compares with whatever BEILEHU_VIP_URL holds at this point, which may be a value an
            // earlier test in the same run assigned.
            assertEquals(BrowserConstant.BEILEHU_VIP_URL, shadowOf(page).getLastLoadedUrl());
        } finally {
            Constant.DEVICE_IS_PAD = false;
        }
    }

    @Test
    public void downloadsListWhatWasDownloadedAndDeleteItAfterConfirm() {
        CREpisodeObject episode = episode("301", "数鸭子");
        // The video URL points at a file on the local server so that downloadEpisode has something
        // to fetch.
        episode.episodeVideoURL = SocialConfig.HOST + "/img/e301.png";
        final boolean[] done = new boolean[1];
        // The callback only sets a flag; onFailure fails the test at once, and the wait below
        // polls the flag.
        CacheManager.sharedManager().downloadEpisode(episode, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                done[0] = true;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                fail(msg);
            }
        });
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return done[0];
            }
        });
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mine_downloads_parent).performClick();
        Activity downloads = openNext(DownloadActivity.class);
        RecyclerView rows = ((EasyRecyclerView) downloads.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(rowCount(rows, 1));
        assertEquals("数鸭子", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.titleView)).getText().toString());
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        waitFor(rowCount(rows, 0));
        // allCaches(true) must be empty after the confirmed delete, so deleting the row also
        // removes the stored download.
        assertTrue(CacheManager.sharedManager().allCaches(true).isEmpty());
    }

    @Test
    public void settingsBindsWeChatThroughItsAnswerAndThePrivacyPageOpensAccountCancellation() throws Exception {
        loginWithPhone("13800000017");
        // The reference is kept so the wait below can tell, by identity, when the mine screen's
        // refresh has replaced the user object.
        final UserBean loggedIn = UserManager.getInstance().getUser();
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // mine refreshes the user from the server; that answer (not yet bound) must land before the bind
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserManager.getInstance().getUser() != loggedIn;
            }
        });
        mine.findViewById(R.id.mine_settings).performClick();
        final Activity settings = openNext(SettingsActivity.class);
        assertEquals("去绑定", text(settings, R.id.mine_wx_info_tv));
        settings.findViewById(R.id.mine_wx_info).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The bind click starts the app's WXEntryActivity by its package-relative name. Only
        // create is run on it, which is enough for it to hand the answer back to settings.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "已绑定".equals(text(settings, R.id.mine_wx_info_tv));
            }
        });
        settings.finish();
        // A fresh settings screen must read the bound state without any new click, so the binding
        // has to be stored, not just shown.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("已绑定", text(again, R.id.mine_wx_info_tv));

        mine.findViewById(R.id.mine_privacy_parent).performClick();
        Activity privacy = openNext(PersonalAgreementActivity.class);
        privacy.findViewById(R.id.privacy_zhuxiao).performClick();
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZhuXiaoActivity.class.getName(), cancel.getComponent().getClassName());
        assertTrue(cancel.getStringExtra("lq_browser_url").endsWith("/uc/svip/zhuxiao/index.html"));
    }

    @Test
    public void addressAddedWithTheCityPickerIsListedEditedAndDeletedAfterConfirm() throws Exception {
        loginWithPhone("13800000011");
        Activity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.address_recycler_view);
        // The list loads from the server; the empty label appearing marks that the first load is
        // done with no addresses.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.findViewById(R.id.address_empty_tv).getVisibility() == View.VISIBLE;
            }
        });

        list.findViewById(R.id.address_add_button).performClick();
        Activity edit = openNext(EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.address_name_edit)).setText("小明");
        ((EditText) edit.findViewById(R.id.address_phone_edit)).setText("13800000011");
        ((EditText) edit.findViewById(R.id.address_details_edit)).setText("一号楼");
        edit.findViewById(R.id.address_address_linear).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        // Collects the picker's wheels and text views in layout order. The three wheels are used
        // as province, city and district in that order, which is what the assertions below check.
        collect(picker.getWindow().getDecorView(), wheels, texts);
        // Only the third wheel changes here, and setValue does not call the change listener. The
        // picker is expected to read this value when the confirm text is clicked.
        wheels.get(2).setValue(2);
        for (TextView t : texts) {
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        assertEquals("北京市北京市朝阳区", ((TextView) edit.findViewById(R.id.address_address_edit)).getText().toString());
        edit.findViewById(R.id.address_save_button).performClick();
        waitFor(finished(edit));
        waitFor(rowCount(rows, 1));
        // The list row joins the picked region and the typed details.
        assertEquals("北京市北京市朝阳区一号楼", detail(rows));

        // Tapping the row opens the editor already filled with the saved name.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        edit = openNext(EditAddressActivity.class);
        assertEquals("小明", ((EditText) edit.findViewById(R.id.address_name_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_details_edit)).setText("二号楼");
        // the second city of a later province gets its own districts
        edit.findViewById(R.id.address_address_linear).performClick();
        wheels.clear();
        texts.clear();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, texts);
        // turn fires the change listener, so the first wheel is turned before the second: the city
        // wheel has to be refilled for the new province before a city is picked, and then its
        // districts follow.
        turn(wheels.get(0), 2);
        turn(wheels.get(1), 1);
        for (TextView t : texts) {
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        assertEquals("浙江省宁波市海曙区", ((TextView) edit.findViewById(R.id.address_address_edit)).getText().toString());
        edit.findViewById(R.id.address_save_button).performClick();
        waitFor(finished(edit));
        // The edit is saved asynchronously and row 0 may briefly show the old text, so the test
        // polls the row's detail text.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "浙江省宁波市海曙区二号楼".equals(detail(rows));
            }
        });

        // Long-pressing a row asks for confirmation. Cancel must keep the row, and only the
        // confirm button removes it.
        rows.getLayoutManager().findViewByPosition(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        rows.getLayoutManager().findViewByPosition(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        waitFor(rowCount(rows, 0));
    }

    @Test
    public void thePrivacyPageOpensTheAgreementAndStoresTheRecommendSwitchTheLoginLinksThePrivacyPolicy() {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mine_privacy_parent).performClick();
        Activity privacy = openNext(PersonalAgreementActivity.class);
        privacy.findViewById(R.id.user_agreement).performClick();
        Activity page = openNext(PersonalPrivacyActivity.class);
        assertEquals(AgreementConfig.USER_AGREEMENT_WEB_URL, shadowOf((WebView) page.findViewById(R.id.lq_browser_web_view)).getLastLoadedUrl());

        privacy.findViewById(R.id.erge_recommend_mananger).performClick();
        Activity activity = openNext(RecommendActivity.class);
        Switch recommend = activity.findViewById(R.id.recommend_switch);
        // The switch starts checked when the preference has not been stored, matching the default
        // of true that SPUtil.getParam is called with below.
        assertTrue(recommend.isChecked());
        // Clicking the setting row, not the switch itself, toggles the switch and writes the
        // stored value.
        activity.findViewById(R.id.recommend_setting).performClick();
        assertFalse(recommend.isChecked());
        assertEquals(false, SPUtil.getParam(activity, "mine_recommend_switch", true));
        activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        assertFalse(((Switch) activity.findViewById(R.id.recommend_switch)).isChecked());

        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        TextView tips = login.findViewById(R.id.user_agree_tv);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[1].onClick(tips);
        Activity agreement = openNext(AgreementWebActivity.class);
        assertEquals("隐私政策", text(agreement, R.id.agreement_title_tv));
        ViewGroup root = agreement.findViewById(R.id.layout_root);
        // The document WebView is taken as the last child of the root layout, not looked up by id.
        WebView document = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The URL must start with the configured privacy URL followed by a blh_ts query parameter.
        assertTrue(shadowOf(document).getLastLoadedUrl().startsWith(AgreementConfig.USER_PRIVACY_WEB_URL + "?blh_ts="));
    }

    @Test
    public void aWeChatLoginWithNoPhoneBindsOneAndTheNextWeChatLoginIsThatUser() throws Exception {
        Activity login = weChatLogin();
        Intent needPhone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The bind-phone intent carries the WeChat account as a Serializable under "data".
        WeChatUserInfo account = (WeChatUserInfo) needPhone.getSerializableExtra("data");
        assertTrue(account.getOpenid().startsWith("wx"));
        Activity weChatPhone = openNext(WeChatBindPhoneActivity.class, needPhone);
        enterPhoneAndCode(weChatPhone, "13800000020");
        weChatPhone.findViewById(R.id.bind_phone_bt).performClick();
        waitFor(finished(weChatPhone));
        // The bind-phone screen finishes with RES_CODE as its result, which is how the login
        // screen can learn that the phone was bound.
        assertEquals(WeChatBindPhoneActivity.RES_CODE, shadowOf(weChatPhone).getResultCode());
        assertEquals("13800000020", UserManager.getInstance().getUser().getUserInfo().getPhone());
        long userId = UserManager.getInstance().getUserId();
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(UserManager.getInstance().getBabyNickName(), text(mine, R.id.mine_mgr_user_phone_tv));

        UserManager.getInstance().loginOut();
        login = weChatLogin();
        // This time the login screen finishes itself instead of starting the bind-phone screen.
        waitFor(finished(login));
        assertEquals(userId, UserManager.getInstance().getUserId());
        assertTrue(UserManager.getInstance().hasPhoneLogin());
    }

    @Test
    public void aPhoneUserBindsWeChatAndItsWeChatLoginSignsInThatUser() throws Exception {
        loginWithPhone("13800000018");
        long userId = UserManager.getInstance().getUserId();
        // The bind screen is started directly with source 40, not reached by clicking through the
        // app.
        Intent bindWeChat = new Intent(RuntimeEnvironment.getApplication(), WeChatBindActivity.class).putExtra("source", 40);
        Activity weChatBind = Robolectric.buildActivity(WeChatBindActivity.class, bindWeChat).setup().get();
        weChatBind.findViewById(R.id.wechat_bind_button).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        waitFor(finished(weChatBind));
        // A WeChat status of 1 in the profile is what the bind is asserted to leave behind.
        assertEquals(1, UserManager.getInstance().getUser().getUserProfile().getWebChatStatus());

        UserManager.getInstance().loginOut();
        waitFor(finished(weChatLogin()));
        assertEquals(userId, UserManager.getInstance().getUserId());
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13800000018", text(info, R.id.phone_tv));
        assertEquals(View.GONE, info.findViewById(R.id.no_phone_tv).getVisibility());
    }

    /** The login screen's WeChat button, answered by the WeChat stand-in through its callback activity. */
    private static Activity weChatLogin() {
        final Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.user_agree)).setChecked(true);
        login.findViewById(R.id.wx_login).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return login.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return login;
    }

    /** Asks for a code from the screen's timer and types the phone and the code the local server issued. */
    private static void enterPhoneAndCode(Activity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.phone_edt)).setText(phone);
        ShadowToast.reset();
        activity.findViewById(R.id.timer_tv).performClick();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String code = JSON.parseObject(post(SocialConfig.HOST + SocialConfig.GET_VERIFY_CODE_V3,
                "{\"phone\":\"" + phone + "\"}")).getString("result");
        ((EditText) activity.findViewById(R.id.verify_edt)).setText(code);
    }

    /**
     * Returns null while row 0 is not laid out, so polling callers simply keep waiting instead of
     * failing.
     */
    private static String detail(RecyclerView rows) {
        View row = rows.getLayoutManager().findViewByPosition(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.address_item_detail_tv)).getText().toString();
    }

    /**
     * NumberPicker.setValue does not notify the listener, so the listener is called by hand with
     * the old and new values. That is what makes the picker refill the wheels that depend on this
     * one.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /**
     * Depth-first walk that fills both lists in layout order. NumberPicker is a ViewGroup, so it
     * is tested first; its inner views are then not collected as texts. Buttons count as TextView
     * and land in texts.
     */
    private static void collect(View view, List<NumberPicker> wheels, List<TextView> texts) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, texts);
            }
        }
    }

    /**
     * Takes, and so consumes, the most recently started intent from the application's shadow.
     */
    private static <T extends Activity> T openNext(Class<T> type) {
        return openNext(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Fails if nothing was started or a different activity was. Otherwise it runs the full
     * Robolectric setup on the intent so the new screen gets its extras and is resumed.
     */
    private static <T extends Activity> T openNext(Class<T> type, Intent next) {
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * True once the activity has called finish, which these screens do after a server answer, so
     * it is used with waitFor.
     */
    private static BooleanSupplier finished(final Activity activity) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Measures and lays the list out at 1080 by 1920 on every poll. Without that the layout
     * manager creates no row views, and findViewByPosition would return null even once the adapter
     * has its items.
     */
    private static BooleanSupplier rowCount(final RecyclerView rows, final int n) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                return rows.getAdapter().getItemCount() == n;
            }
        };
    }

    /**
     * Logs in through LocalCalls and requires a null result. The method is package-level so other
     * tests in this package can log in the same way.
     */
    static void loginWithPhone(String phone) throws Exception {
        assertNull(LocalCalls.loginWithPhone(phone, null));
    }

}
