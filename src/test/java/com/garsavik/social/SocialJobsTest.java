package com.garsavik.social;

import static com.garsavik.localserver.LocalCalls.loginWithPhone;
import static com.garsavik.localserver.LocalCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.localserver.LocalServer;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.event.AkExpireEvent;
import com.garsavik.social.event.UpdateMianLiuEvent;
import com.garsavik.social.listener.PayListener;
import com.garsavik.social.listener.RefreshAkListener;
import com.garsavik.social.listener.ShareListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.model.ShareBean;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.umeng.uverify.UMengManager;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.verify.MobVerifyManager;
import com.garsavik.beilehu.android.wxapi.WXEntryActivity;
import com.garsavik.beilehu.android.wxapi.WXPayEntryActivity;
import com.garsavik.widget.PaySelectDialog;
import com.garsavik.widget.PaySelectListener;
import com.mob.secverify.pure.entity.PreVerifyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Login, user state, pay and share through the social managers as the screens call them, against
 * the local user centre and the WeChat/Alipay stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus picks the subscriber method by the event's type, so each event class gets its own
     * overload.
     */
    @Subscribe
    public void onEvent(AkExpireEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UpdateMianLiuEvent event) {
        events.add(event);
    }

    /**
     * The host must be set before Social.init for the module to talk to the local server. The
     * logout runs before this instance registers on EventBus.
     */
    @Before
    public void setUp() {
        // the social module as agreeInit starts it, on the local server
        Config.SOCIAL_HOST = LocalServer.start();
        Social.setWxAppId(BuildConfig.WX_APP_ID);
        Social.init();
        Social.recycle();
        // Logging out here, before registering, keeps any event this logout posts out of events.
        // The membership test counts exactly two events, so that matters there.
        UserManager.getInstance().loginOut();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void phoneLoginHoldsUserAndAkAWrongCodeDoesNotAndLogoutClears() throws Exception {
        // loginWithPhone returns the server's error message, or null on success. A wrong code is
        // refused and leaves nobody logged in.
        assertEquals("验证码错误", loginWithPhone("13800000001", "000000x"));
        assertFalse(UserManager.getInstance().hasLogin());

        // A null code logs in here, and the null result means no error.
        assertEquals(null, loginWithPhone("13800000001", null));
        UserManager users = UserManager.getInstance();
        assertTrue(users.hasPhoneLogin());
        assertEquals("13800000001", users.getUser().getUserInfo().getPhone());
        assertNotNull(InfoUtil.getUserInfo(RuntimeEnvironment.getApplication()));
        // The refresh ak is stored for the same user id as the logged-in user.
        RefreshAkBean ak = users.getRefreshAk();
        assertEquals(users.getUserId(), ak.getUserId());
        assertFalse(ak.getAk().isEmpty());

        users.loginOut();
        assertFalse(users.hasLogin());
        // Logging out also drops the stored refresh ak.
        assertEquals(null, users.getRefreshAk());
    }

    @Test
    public void weChatAndAlipayOrdersEndUnpaidWithoutVip() throws Exception {
        loginWithPhone("13800000002", null);
        final long userId = UserManager.getInstance().getUserId();
        final List<String> pIds = Collections.singletonList(MembershipName.SUPERVIP);
        final List<String> results = new ArrayList<>();
        // Records each callback as a word so the order of order, paid and unpaid can be checked at
        // the end.
        PayListener listener = new PayListener() {
            @Override
            public void onGetOrderSuccess(OrderBean orderBean) {
                // Calls the base PayListener handling before recording.
                super.onGetOrderSuccess(orderBean);
                results.add("order " + orderBean.getPaymentType());
            }

            @Override
            public void onPaySuccess(int type, String subType, String msg) {
                results.add("paid");
            }

            @Override
            public void onPayFailed(int type, String subType, String msg) {
                results.add("unpaid " + type + " " + subType);
            }
        };

        // WeChat gives the order first, which is one result. Its pay answer only arrives once the
        // callback activity is opened, which makes two results.
        Social.getWeChatManager().wxPay(userId, pIds, listener);
        waitFor(size(results, 1));
        answerInCallbackActivity(".wxapi.WXPayEntryActivity");
        waitFor(size(results, 2));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Alipay path needs an activity. Its order and its unpaid answer both arrive with no
        // callback activity, which takes the count from two to four.
        Social.getAlipayManager(activity).aliPayApp(userId, pIds, listener);
        waitFor(size(results, 4));

        // Each order ends unpaid, reported with its type code and payment type.
        assertEquals(Arrays.asList("order WEBCHAT_APP", "unpaid 11 WEBCHAT_APP", "order ALIPAY_APP", "unpaid 9 ALIPAY_APP"), results);
        assertFalse(UserManager.getInstance().isSVip());
        assertFalse(UserManager.getInstance().isErgeVip());
    }

    @Test
    public void anExpiredAkPostsAkExpireEventAndLogsOut() throws Exception {
        loginWithPhone("13800000003", null);
        UserBean user = UserManager.getInstance().getUser();
        // Stores a stale ak so that refreshAk sends it and the server refuses it.
        user.setAk("expired");
        UserManager.getInstance().saveUser(user);
        final String[] failed = new String[1];
        UserManager.getInstance().refreshAk(new RefreshAkListener() {
            @Override
            public void onSuccess(RefreshAkBean refreshAkBean) {
                fail("refreshed an expired ak");
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = msg;
            }
        });
        // The refresh answers asynchronously, so the test waits until the expiry event reaches the
        // subscriber.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !events.isEmpty();
            }
        });
        assertTrue(events.get(0) instanceof AkExpireEvent);
        assertEquals("ak过期了，请重新登录", failed[0]);
        // An expired ak also logs the user out.
        assertFalse(UserManager.getInstance().hasLogin());
    }

    @Test
    public void shareToWeChatSucceeds() {
        final List<String> results = new ArrayList<>();
        ShareBean bean = new ShareBean();
        bean.setShareType(1);
        bean.setSceneType(0);
        bean.setTitle("小星星");
        bean.setContent("贝乐虎儿歌");
        bean.setUrl("https://share.example/song/1");
        bean.setImage(new byte[]{1, 2, 3});
        Social.getWeChatManager().wxShare(bean, new ShareListener() {
            @Override
            public void sharedResponse(int type, String msg) {
                results.add(type + " " + msg);
            }
        });
        // The share answer comes back through WXEntryActivity and reaches the listener while that
        // activity is created, so no wait is needed before the check.
        answerInCallbackActivity(".wxapi.WXEntryActivity");
        assertEquals(Collections.singletonList("15 分享成功"), results);
    }

    @Test
    public void vipAndFreeDataStatusFollowTheMemberships() {
        long now = System.currentTimeMillis();
        // The memberships: supervip expired 1000 ms ago; the vip has a LIFETIME right and no
        // expiry date; mianliu expires 86400000 ms, one day, from now.
        UserBean user = JSON.parseObject("{\"ak\":\"a\",\"userInfo\":{\"id\":7,\"phone\":\"13800000004\"},\"memberships\":["
                + "{\"name\":\"com.garsavik.supervip\",\"expireDate\":" + (now - 1000) + "},"
                + "{\"name\":\"com.garsavik.beilehu.vip\",\"rightType\":\"LIFETIME\"},"
                + "{\"name\":\"com.garsavik.mianliu.lt\",\"expireDate\":" + (now + 86400000L) + "}]}", UserBean.class);
        UserManager users = UserManager.getInstance();
        users.saveUser(user);

        // First element of the status array: -2 for the expired supervip, and -1 further down for
        // a membership the user does not hold at all.
        assertEquals(-2, users.getMembershipStatus(MembershipName.SUPERVIP)[0]);
        assertFalse(users.isSVip());
        assertTrue(users.reallyIsErgeVip());
        // The lifetime right makes the user a vip with no expiry date.
        assertTrue(users.isErgeVip());
        assertEquals(-1, users.getMembershipStatus("com.garsavik.other")[0]);
        // Saving a user with an active mianliu membership gives status 1 and posts
        // UpdateMianLiuEvent.
        assertEquals(1, users.mianLiuStatus());
        assertTrue(events.get(0) instanceof UpdateMianLiuEvent);

        users.loginOut();
        assertFalse(users.isErgeVip());
        assertEquals(0, users.mianLiuStatus());
        // After logout the status is 0 and a second event has been posted, so saveUser and
        // loginOut each posted one.
        assertEquals(2, events.size());
    }

    @Test
    public void oneKeyLoginIsUnavailableSoTheCodeFormIsUsed() {
        // An array holder lets the anonymous listener set the flag.
        final boolean[] mobFailed = new boolean[1];
        MobVerifyManager.getInstance().preVerify();
        UMengManager.getInstance().checkEnvAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is set after the looper has gone idle, and the flag is checked at once with
        // no further idle. So a failure the manager already holds reaches a listener set later.
        MobVerifyManager.getInstance().setPreVerifyListener(new MobVerifyManager.PreVerifyListener() {
            @Override
            public void onPreVerifyComplete(PreVerifyResult preVerifyResult) {
            }

            @Override
            public void onPreVerifyFailure() {
                mobFailed[0] = true;
            }
        });
        assertTrue(mobFailed[0]);
        assertFalse(UMengManager.getInstance().checkEnvAvailable());
    }

    @Test
    public void paySelectDialogShowsThePriceAndReportsTheChosenChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        // The price 1990 is shown as ¥19.90, divided by 100.
        PaySelectDialog dialog = new PaySelectDialog(activity, "超级会员", 1990, new PaySelectListener() {
            @Override
            public void onCancel() {
                chosen.add("cancel");
            }

            @Override
            public void onSelectPay(String payType) {
                chosen.add(payType);
            }
        });
        dialog.show();
        assertEquals("¥19.90", ((TextView) dialog.findViewById(com.garsavik.pay.R.id.pay_select_product_price)).getText().toString());
        // Go-pay with no channel picked reports WEBCHAT_APP. After picking zfb it reports
        // ALIPAY_APP. The dialog keeps taking clicks after a choice, and cancel is reported last.
        dialog.findViewById(com.garsavik.pay.R.id.pay_select_go_pay).performClick();
        dialog.findViewById(com.garsavik.pay.R.id.pay_select_zfb).performClick();
        dialog.findViewById(com.garsavik.pay.R.id.pay_select_go_pay).performClick();
        dialog.findViewById(com.garsavik.pay.R.id.pay_select_cancel).performClick();
        assertEquals(Arrays.asList("WEBCHAT_APP", "ALIPAY_APP", "cancel"), chosen);
    }

    /** Opens the callback activity with the answer the WeChat stand-in sent to the given entry. */
    private static void answerInCallbackActivity(String entry) {
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(pkg + entry, answer.getComponent().getClassName());
        // Resolving the intent confirms that the package declares the entry activity, not only
        // that it was named.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
        assertEquals(pkg + entry, target.activityInfo.name);
        // create() runs the entry activity's onCreate, which hands the answer in the intent to the
        // waiting listener.
        if (entry.endsWith("WXPayEntryActivity")) {
            Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        } else {
            Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        }
    }

    /**
     * Checks for at least n entries rather than exactly n, so waitFor ends even if more results
     * arrive before it checks.
     */
    private static BooleanSupplier size(final List<?> list, final int n) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.size() >= n;
            }
        };
    }

}
