/*
 * Builds a tablet "mine" screen with a left column and a right pane. The left column holds the
 * user card and menu rows; the right pane (pad_mine_right_fl) shows one fragment at a time.
 * onCreate styles the toolbar and calls initView, which binds views, draws the card through
 * refreshUserUiData, creates the fragments and shows the play-record fragment; after that, each
 * onResume re-fetches the user and redraws. Clicks go through onClick to the open* methods, which
 * swap the right-pane fragment with replaceFragment, start another activity, or send a user
 * without a phone login to the login screen with a numeric source. currentFragment is the state
 * shared by every pane switch.
 */
package com.garsavik.foundation.activity.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.CashiSource;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.mine.address.UserAddressFragment;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierFragment;
import com.garsavik.foundation.activity.mine.contactus.ContactUsActivity;
import com.garsavik.foundation.activity.mine.contactus.ContactUsFragment;
import com.garsavik.foundation.activity.mine.download.pad.PadDownloadFragment;
import com.garsavik.foundation.activity.mine.favorite.pad.PadFavoriteFragment;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.activity.mine.mianliu.MianLiuActivity;
import com.garsavik.foundation.activity.mine.privacy.PersonalAgreementFragment;
import com.garsavik.foundation.activity.mine.record.pad.PadRecordFragment;
import com.garsavik.foundation.activity.mine.redeem.RedeemActivity;
import com.garsavik.foundation.activity.mine.redeem.RedeemFragment;
import com.garsavik.foundation.activity.mine.settings.PadSettingsFragment;
import com.garsavik.foundation.activity.mine.settings.SettingsEventListener;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.mine.VipHintBean;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.InfoUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.sdk.a.push.api.AliasType;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and as the MineEventListener and SettingsEventListener, so the
 * same open* methods serve its own views and any caller through those interfaces.
 */
public class PadMineActivity extends SecondaryActivity implements View.OnClickListener, MineEventListener, SettingsEventListener {
    /**
     * Right-pane fragments, all created in initFragment; most open* methods recreate theirs when
     * the field is null, while openPrivacy, openSettings and the two cashier methods use the field
     * as it is.
     */
    private BeilehuCashierFragment beilehuCashierFragment;
    private PadFavoriteFragment padFavoriteFragment;
    private PadRecordFragment padRecordFragment;
    private PadDownloadFragment padDownloadFragment;
    private UserAddressFragment userAddressFragment;
    private RedeemFragment redeemFragment;
    private PersonalAgreementFragment personalAgreementFragment;
    private PadSettingsFragment padSettingsFragment;
    private ContactUsFragment contactUsFragment;


    protected ImageView userAvatarIma;
    protected ImageView sexIma;
    protected TextView userNickName;
    protected TextView userAgeTv;
    protected RelativeLayout userCard;
    protected TextView userVipTv;
    private TextView userHyDate;
    protected Button userLoginBtn;
    protected ImageView userDhyIcon;
    protected ImageView userEghyIcon;
    protected LinearLayout subscribeLl;
    protected LinearLayout mianliuLl;
    protected LinearLayout fuliLl;
    protected RelativeLayout userTopBg;


    /**
     * Set at the end of onCreate even if initView threw, and checked by onResume before it calls
     * updateUser.
     */
    protected boolean createViewFinished = false;
    /**
     * Fragment now shown in the right pane; while it is null, replaceFragment clears the container
     * instead of hiding a previous fragment.
     */
    private Fragment currentFragment;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pad_mine_layout;
    }

    @Override
    public int getScreenDesignSize() {
        return 1080;
    }

    @Override
    public View.OnClickListener getViewOnClickListener() {
        // Returns the activity itself, so every listener set through this getter lands in onClick
        // below.
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The right toolbar text starts hidden; initView shows it again, and refreshLoginStatus
        // later sets its label and click action.
        rightTv.setVisibility(View.GONE);
        titleTv.setText("我的");
        statusBar.setBackgroundColor(Color.parseColor("#FFEE94"));
        toolBarLayout.setBackgroundResource(R.drawable.toolbar_bac);

        // Exceptions from initView are printed and swallowed, so creation still completes and the
        // flag below is set.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        createViewFinished = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so the screen is refreshed on first
        // show and again each time the user returns from login, info or other activities.
        if (createViewFinished) {
            updateUser();
        }
    }

    protected void initView() {
        // Reverses the GONE set in onCreate; refreshUserUiData below gives this view its account
        // or login label.
        rightTv.setVisibility(View.VISIBLE);
        userAvatarIma = (ImageView) findViewById(R.id.mine_mgr_user_avatar);
        sexIma = (ImageView) findViewById(R.id.mine_mgr_user_sex_ima);
        userNickName = (TextView) findViewById(R.id.mine_mgr_user_phone_tv);
        userAgeTv = (TextView) findViewById(R.id.mine_mgr_user_age_tv);
        userCard = (RelativeLayout) findViewById(R.id.mine_mgr_user_card);
        userLoginBtn = (Button) findViewById(R.id.mine_mgr_user_login_btn);
        userHyDate = (TextView) findViewById(R.id.mine_mgr_user_hy_date);
        userVipTv = (TextView) findViewById(R.id.mine_mgr_user_kt_vip_tv);
        userDhyIcon = (ImageView) findViewById(R.id.mine_user_dhy_icon);
        userEghyIcon = (ImageView) findViewById(R.id.mine_user_eghy_icon);
        userTopBg = (RelativeLayout) findViewById(R.id.mine_user_top_bg);

        fuliLl = (LinearLayout) findViewById(R.id.mine_fuli_parent);
        fuliLl.setOnClickListener(getViewOnClickListener());

        // Menu rows all report to onClick; the mianliu and subscribe rows are also kept in fields
        // so refreshUserUiData can hide them.
        findViewById(R.id.mine_fav_parent).setOnClickListener(getViewOnClickListener());
        findViewById(R.id.mine_history_parent).setOnClickListener(getViewOnClickListener());
        findViewById(R.id.mine_downloads_parent).setOnClickListener(getViewOnClickListener());
        findViewById(R.id.mine_redeem_parent).setOnClickListener(getViewOnClickListener());
        findViewById(R.id.mine_contact_us).setOnClickListener(getViewOnClickListener());
        findViewById(R.id.mine_settings).setOnClickListener(getViewOnClickListener());
        mianliuLl = findViewById(R.id.mine_mianliu_parent);
        mianliuLl.setOnClickListener(this);
        subscribeLl = findViewById(R.id.mine_subscribe_parent);
        subscribeLl.setOnClickListener(this);
        findViewById(R.id.mine_privacy_parent).setOnClickListener(getViewOnClickListener());

        // Touches only views and the hint request, not fragments, so it can run before
        // initFragment.
        refreshUserUiData();

        // padRecordFragment is null before initFragment; passed null while currentFragment is
        // still null, replaceFragment would return at its first check and leave the pane empty.
        initFragment();
        replaceFragment(padRecordFragment, "padRecordFragment");


        TextView versionTv = findViewById(R.id.app_version);
        // Label text is the prefix plus the version name read by CommonUtil for this package.
        versionTv.setText("版本号: " + CommonUtil.getVersionName(this));
        versionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The cashier fragment starts with source -1 and the TAB_EGHY_ID tab; openCashier and
     * openVipCashier later overwrite its arguments with a real source and tab.
     */
    protected void initFragment() {
        beilehuCashierFragment = BeilehuCashierFragment.newInstance("mine", -1, RouterConstant.TAB_EGHY_ID, "");
        padFavoriteFragment = new PadFavoriteFragment();
        padRecordFragment = new PadRecordFragment();
        padDownloadFragment = new PadDownloadFragment();
        userAddressFragment = new UserAddressFragment();
        personalAgreementFragment = new PersonalAgreementFragment();
        padSettingsFragment = new PadSettingsFragment();
        contactUsFragment = ContactUsActivity.buildContactUsFragment();
        redeemFragment = RedeemActivity.buildRedeemFragment();
    }

    /**
     * Shows fragment in pad_mine_right_fl and records it as current, returning early if it already
     * is. Hidden fragments stay added, so their views and state survive switching back and forth.
     * commitAllowingStateLoss lets a switch go through even after the activity has saved state.
     * Any exception is ignored, and currentFragment is then left unchanged.
     */
    protected void replaceFragment(Fragment fragment, String tag) {
        try {
            if (currentFragment == fragment) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // First call: drop whatever already sits in the container, such as fragments the
            // FragmentManager re-added after recreation, because the fields above point at fresh
            // instances and the old ones would otherwise stay on screen with no field pointing at
            // them.
            if (currentFragment == null) {
                for (Fragment restored : fragmentManager.getFragments()) {
                    if (restored != null && restored.getId() == R.id.pad_mine_right_fl) {
                        transaction.remove(restored);
                    }
                }
                transaction.add(R.id.pad_mine_right_fl, fragment, tag).show
                        (fragment).commitAllowingStateLoss();
            } else if (!fragment.isAdded()
                    && fragmentManager.findFragmentByTag(tag) == null) {
                transaction.hide(currentFragment).add(R.id.pad_mine_right_fl, fragment, tag)
                        .show(fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            // Reached only when no exception was thrown, so current always names the last fragment
            // a transaction was built for.
            currentFragment = fragment;
        } catch (Exception e) {

        }
    }

    /**
     * Picks a label from index 0 of the two membership status arrays and requests the hint text
     * for it. Both values 0 give eg_mine_vip, only SUPERVIP 0 gives eg_mine_super_vip, only
     * BEILEHUVIP 0 gives eg_mine_eg_vip, and neither gives eg_mine_no_vip. For example, SUPERVIP
     * {1} and BEILEHUVIP {0} fall through to eg_mine_eg_vip. Logged-out users get eg_mine_unlogin.
     * This check uses hasLogin, while the rest of the class uses hasPhoneLogin.
     */
    private void loadVipHintData() {
        String userLabel;

        if (UserManager.getInstance().hasLogin()) {//已登陆
            int[] vipStatus = UserManager.getInstance().getMembershipStatus(MembershipName.SUPERVIP);
            int[] ertongStatus = UserManager.getInstance().getMembershipStatus(MembershipName.BEILEHUVIP);
            if (vipStatus[0] == 0 && ertongStatus[0] == 0) {
                userLabel = "eg_mine_vip";
            } else if (vipStatus[0] == 0) {
                userLabel = "eg_mine_super_vip";
            } else if (ertongStatus[0] == 0) {
                userLabel = "eg_mine_eg_vip";
            } else {
                userLabel = "eg_mine_no_vip";
            }
        } else {
            userLabel = "eg_mine_unlogin";
        }
        // Request parameters are built from the context, the user manager and ExpSDK's random
        // value for this device.
        Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(this));
        HttpDataService.getInstance().loadVipHintData(params, userLabel, new HttpUtil.HttpCallBack<BaseObjectBean<VipHintBean>>() {
            @Override
            public void onResponse(BaseObjectBean<VipHintBean> response, int code, String message) {
                // Only code 0 with a response updates the text; any other reply leaves whatever
                // text the view already had.
                if (code == 0 && response != null) {
                    userVipTv.setText(response.getResult().getText());
                }
            }
        });
    }

    /**
     * Redraws the left column from config and UserManager, in this order: feature-row visibility,
     * the hint request, listener binding, then one of the card layouts. Called from initView and
     * from updateUser. The whole body is in one try, so an exception stops drawing at that step
     * and is only printed.
     */
    private void refreshUserUiData() {
        try {
            // The row shows only when FuliOn is exactly "1"; any other value, including a missing
            // one, hides it.
            if ("1".equals(ConfigManager.getInstance(this).getConfigParams("FuliOn"))) {
                fuliLl.setVisibility(View.VISIBLE);
            } else {
                fuliLl.setVisibility(View.GONE);
            }

            // Shown when UserManager reports status 1 or the MianLiuOn config is "1"; either alone
            // is enough.
            if (UserManager.getInstance().mianLiuStatus() == 1 || "1".equals(ConfigManager.getInstance(this).getConfigParams("MianLiuOn"))) {//已申请或者Config中命中时展示
                mianliuLl.setVisibility(View.VISIBLE);
            } else {
                mianliuLl.setVisibility(View.GONE);
            }

            // On the vivo channel the subscribe row is hidden, and nothing in this class makes it
            // visible again.
            if ("vivo".equals(CommonUtil.getChannel(this)) && subscribeLl != null) {
                subscribeLl.setVisibility(View.GONE);
            }
            // 获取会员提示文案
            loadVipHintData();

            // Bound again on every redraw; setting the same listener twice just replaces it, so
            // repeated calls are harmless.
            userLoginBtn.setOnClickListener(getViewOnClickListener());
            userAvatarIma.setOnClickListener(getViewOnClickListener());
            userNickName.setOnClickListener(getViewOnClickListener());
            userDhyIcon.setOnClickListener(getViewOnClickListener());
            userEghyIcon.setOnClickListener(getViewOnClickListener());
            userCard.setOnClickListener(getViewOnClickListener());
            userAgeTv.setOnClickListener(getViewOnClickListener());
            userVipTv.setOnClickListener(getViewOnClickListener());

            // Without a phone login: default card at 136/62 dp, login prompts on the texts and
            // button, membership icons and date hidden, and the toolbar action goes to login.
            if (!UserManager.getInstance().hasPhoneLogin()) {
                setVipBg(136, 62);
                refreshLoginStatus(false);
                userAvatarIma.setImageResource(R.drawable.ming_user_info_avator_disable);
                sexIma.setVisibility(View.GONE);
                userNickName.setText(R.string.login);
                userAgeTv.setVisibility(View.VISIBLE);
                userAgeTv.setText("立即登录，查看会员信息");
                userLoginBtn.setText("去登录");
                userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_no_login_btn_bac);
                userLoginBtn.setVisibility(View.VISIBLE);
                userLoginBtn.setTextColor(Color.parseColor("#4A4F50"));
                userDhyIcon.setVisibility(View.GONE);
                userEghyIcon.setVisibility(View.GONE);
                userHyDate.setVisibility(View.GONE);
                userCard.setBackgroundResource(R.mipmap.mine_user_card_default);

            } else {
                refreshLoginStatus(true);
                userAvatarIma.setImageResource(R.drawable.ming_user_info_avator_enable);
                sexIma.setVisibility(View.VISIBLE);
                userNickName.setText(UserManager.getInstance().getBabyNickName());
                userAgeTv.setVisibility(View.VISIBLE);
                userAgeTv.setText(UserManager.getInstance().getBabyAge());
                sexIma.setImageResource(UserManager.getInstance().getBabySex() == 2 ? R.mipmap
                        .mine_baby_sex_girl : R.mipmap.mine_baby_sex_boy);

                // Four cases from the two flags: both set uses the dhy card with both icons,
                // neither uses the default card with the none icon, isSVip alone uses the dhy
                // card, and reallyIsErgeVip alone uses the eghy card. Every member case sizes the
                // header at 146/82 dp.
                boolean isErgeVip = UserManager.getInstance().reallyIsErgeVip();
                boolean isDhyVip = UserManager.getInstance().isSVip();
                if (isErgeVip && isDhyVip) {
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_dhy);

                    //Vip Status
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userDhyIcon.setBackgroundResource(R.mipmap.mine_user_dhy_icon);
                    userDhyIcon.setVisibility(View.VISIBLE);
                    userEghyIcon.setVisibility(View.VISIBLE);
                    userHyDate.setVisibility(View.VISIBLE);

                    // With both memberships, a LIFETIME supervip shows the permanent text.
                    // Otherwise the date shown is the expiry of com.garsavik.beilehu.vip, not of
                    // the supervip membership.
                    UserBean.Membership dhyVipBean = UserManager.getInstance()
                            .getMembership(MembershipName.SUPERVIP);
                    if (dhyVipBean != null && "LIFETIME".equals(dhyVipBean.getRightType())) {
                        userHyDate.setText("会员到期时间：大会员永久有效");
                    } else {
                        // Pattern gives a four-digit year, two-digit month and two-digit day, each
                        // followed by its Chinese unit character.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                        UserBean.Membership ertongVipBean = UserManager.getInstance()
                                .getMembership(MembershipName.BEILEHUVIP);
                        userHyDate.setText("会员到期时间:" + dateFormat.format(ertongVipBean.getExpireDate()));
                    }
                } else if (!isErgeVip && !isDhyVip) {
                    setVipBg(136, 62);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_default);
                    userLoginBtn.setText("马上开通");

                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_no_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#4A4F50"));
                    // Reuses the dhy icon slot with the none image; tapping it still reaches
                    // openVipCashier through onClick.
                    userDhyIcon.setBackgroundResource(R.mipmap.mine_user_none_icon);
                    userDhyIcon.setVisibility(View.VISIBLE);
                    userEghyIcon.setVisibility(View.GONE);
                    userHyDate.setVisibility(View.GONE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    UserBean.Membership dhyVipBean = UserManager.getInstance().getMembership(MembershipName.SUPERVIP);
                    userHyDate.setText(dateFormat.format(dhyVipBean.getExpireDate()));
                } else if (isDhyVip) {
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_dhy);

                    //Vip Status
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userDhyIcon.setBackgroundResource(R.mipmap.mine_user_dhy_icon);
                    userDhyIcon.setVisibility(View.VISIBLE);
                    userEghyIcon.setVisibility(View.GONE);
                    userHyDate.setVisibility(View.VISIBLE);


                    // Only the supervip membership is held here, so both the LIFETIME check and
                    // the expiry date come from com.garsavik.supervip.
                    UserBean.Membership dhyVipBean = UserManager.getInstance()
                            .getMembership(MembershipName.SUPERVIP);

                    if (dhyVipBean != null && "LIFETIME".equals(dhyVipBean.getRightType())) {
                        userHyDate.setText("会员到期时间：大会员永久有效");
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                        userHyDate.setText("会员到期时间:" + dateFormat.format(dhyVipBean.getExpireDate()));
                    }

                } else {
                    // Last case: only reallyIsErgeVip is true, so the card, icon and expiry date
                    // all come from the BEILEHUVIP membership.
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_eghy);

                    //Vip Status
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userDhyIcon.setVisibility(View.GONE);
                    userEghyIcon.setVisibility(View.VISIBLE);
                    userHyDate.setVisibility(View.VISIBLE);


                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    UserBean.Membership ertongVipBean = UserManager.getInstance()
                            .getMembership(MembershipName.BEILEHUVIP);
                    userHyDate.setText("会员到期时间:" + dateFormat.format(ertongVipBean.getExpireDate()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the height of the top background and of the card in dp, converted to pixels by
     * CommonUtil.dp2px. Members use 146 and 82; everyone else uses 136 and 62. The casts require
     * userTopBg's parent to be a FrameLayout and userCard's parent a RelativeLayout; any other
     * parent throws ClassCastException, which refreshUserUiData's try catches.
     */
    private void setVipBg(int top, int card) {
        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) userTopBg.getLayoutParams();
        topLayoutParams.height = CommonUtil.dp2px(this, top);
        userTopBg.setLayoutParams(topLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userCard.getLayoutParams();
        layoutParams.height = CommonUtil.dp2px(this, card);
        userCard.setLayoutParams(layoutParams);
    }

    /**
     * 刷新登录状态
     *
     * @param isLogin
     */
    @Override
    public void refreshLoginStatus(final boolean isLogin) {
        // Label and listener are replaced on every call, and isLogin is captured, so a tap follows
        // the state from the latest redraw: the account info screen when logged in, otherwise
        // login with source 9.
        rightTv.setText(getString(isLogin ? R.string.account : R.string.login));
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    //登录成功,进入用户中心
                    openUserInfo();
                } else {
                    //未登录,进入用户登录
                    openLogin(9);
                }
            }
        });
    }

    @Override
    public void openCashier(int source) {
        Bundle bundle = new Bundle();
        bundle.putInt(RouterConstant.ROUTER_SOURCE, source);
        bundle.putString(RouterConstant.ROUTER_TAG, RouterConstant.TAB_EGHY_ID);
        beilehuCashierFragment.setArguments(bundle);
        replaceFragment(beilehuCashierFragment, "beilehuCashierFragment");
    }

    @Override
    public void openLogin(int source) {
        UmengTjUtil.tongji("ClickLogin");
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("source", source);
        openActivity(intent);
    }

    @Override
    public void openUserInfo() {
        UmengTjUtil.tongji("ClickUserInfo");
        openActivity(new Intent(this, MineInfoActivity.class));
    }

    @Override
    public void openEditUserInfo() {
        // Needs a phone login; otherwise it shows a toast and opens login with source 9.
        if (UserManager.getInstance().hasPhoneLogin()) {
            openActivity(new Intent(this, MineInfoActivity.class));
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(9);
        }
    }

    @Override
    public void openFavorite() {
        UmengTjUtil.tongji("ClickFavList");
        // Recreates the fragment if the field is null, so a fresh instance is added under the same
        // tag.
        if (padFavoriteFragment == null) {
            padFavoriteFragment = new PadFavoriteFragment();
        }
        replaceFragment(padFavoriteFragment, "padFavoriteFragment");
    }

    @Override
    public void openPlayRecord() {
        UmengTjUtil.tongji("ClickHistoryList");
        if (padRecordFragment == null) {
            padRecordFragment = new PadRecordFragment();
        }
        replaceFragment(padRecordFragment, "padRecordFragment");
    }

    @Override
    public void openFuli() {
        // Fuli opens through NavigationManagement rather than the right pane, and needs a phone
        // login; otherwise login opens with source 32.
        if (UserManager.getInstance().hasPhoneLogin()) {
            NavigationManagement.navigationToFuli(this);
        } else {
            ToastUtils.makeTextShort(this, "请先登录");
            openLogin(32);
        }
    }

    @Override
    public void openDownload() {
        UmengTjUtil.tongji("ClickDownloadList", "Me");
        if (padDownloadFragment == null) {
            padDownloadFragment = new PadDownloadFragment();
        }
        replaceFragment(padDownloadFragment, "padDownloadFragment");
    }

    @Override
    public void openUserAddress() {
        // The address pane is shown only with a phone login; otherwise the user goes to login with
        // source 31.
        if (UserManager.getInstance().hasPhoneLogin()) {
            if (userAddressFragment == null) {
                userAddressFragment = new UserAddressFragment();
            }
            replaceFragment(userAddressFragment, "userAddressFragment");
        } else {
            ToastUtils.makeTextShort(PadMineActivity.this, "请先登录");
            openLogin(31);
        }
    }

    @Override
    public void openRedeem() {
        // The click is reported with the login flag before the check, so taps from logged-out
        // users are counted too.
        Map<String, Object> properties = new HashMap<>();
        properties.put("islogin", UserManager.getInstance().hasPhoneLogin());
        BlhTjUtil.tj("buc_click_redeem", properties);
        if (UserManager.getInstance().hasPhoneLogin()) {
            if (redeemFragment == null) {
                redeemFragment = RedeemActivity.buildRedeemFragment();
            }
            replaceFragment(redeemFragment, "redeemFragment");
        } else {
            ToastUtils.makeTextShort(PadMineActivity.this, "请先登录");
            openLogin(30);
        }
    }

    @Override
    public void openSubscribeBlh() {
        UmengTjUtil.tongji("ClickWechatMP");
        // Puts the account name on the clipboard and tells the user by toast to paste it into
        // search to follow it.
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("贝乐虎");
        ToastUtils.makeTextShort(PadMineActivity.this, "公众号已复制\n请" + "在微信搜索框中粘贴、搜索即可关注");
    }

    @Override
    public void openPrivacy() {
        UmengTjUtil.tongji("ClickPrivacy");

        // No null fallback here; it relies on initFragment having created
        // personalAgreementFragment.
        replaceFragment(personalAgreementFragment, "personalAgreementFragment");
    }

    @Override
    public void openMianliu() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            // Mianliu opens as its own activity, not in the right pane, and needs a phone login;
            // otherwise login opens with source 33.
            Intent intent = new Intent(this, MianLiuActivity.class);
            openActivity(intent);
        } else {
            ToastUtils.makeTextShort(PadMineActivity.this, "请先登录");
            openLogin(33);
        }
    }

    @Override
    public void openContactUs() {
        UmengTjUtil.tongji("ClickContactUs");

        if (contactUsFragment == null) {
            contactUsFragment = ContactUsActivity.buildContactUsFragment();
        }
        replaceFragment(contactUsFragment, "contactUsFragment");
    }

    @Override
    public void openSettings() {
        // Uses the tag "settingsFragment" and the instance from initFragment, with no null
        // fallback.
        replaceFragment(padSettingsFragment, "settingsFragment");
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.mine_user_info://编辑用户信息
                    openEditUserInfo();
                    break;
                case R.id.mine_mianliu_parent://免流
                    openMianliu();
                    break;
                case R.id.mine_fuli_parent://福利
                    openFuli();
                    break;
                case R.id.mine_fav_parent://我的收藏
                    openFavorite();
                    break;
                case R.id.mine_history_parent://播放记录
                    openPlayRecord();
                    break;
                case R.id.mine_downloads_parent://下载管理
                    openDownload();
                    break;
                case R.id.mine_address_parent://用户地址
                    openUserAddress();
                    break;
                case R.id.mine_redeem_parent://兑换产品
                    openRedeem();
                    break;
                case R.id.mine_subscribe_parent://关注贝乐虎
                    openSubscribeBlh();
                    break;
                case R.id.mine_privacy_parent://隐私协议
                    openPrivacy();
                    break;
                case R.id.mine_contact_us://联系我们
                    openContactUs();
                    break;
                case R.id.mine_filings_parent://备案
                    // Opens the filing-query address from Constant in the app browser with a new
                    // JS SDK handler.
                    BeilehuBrowserActivity.openBeilehuBrowserActivity(this, Constant.FILINGS_NUMBER_QUERY_URL,
                            new BeilehuBrowserJsSdkHandler(), "");
                    break;
                // Avatar, nickname and age share one rule: with a phone login they edit user info,
                // otherwise they open login with source 9.
                case R.id.mine_mgr_user_avatar://头像登录
                case R.id.mine_mgr_user_phone_tv://昵称登录
                case R.id.mine_mgr_user_age_tv://年纪登录
                    if (UserManager.getInstance().hasPhoneLogin()) {
                        openEditUserInfo();
                    } else {
                        openLogin(9);
                    }
                    break;
                // The card goes straight to the cashier with no login check, unlike the login
                // button below, which requires a phone login first.
                case R.id.mine_mgr_user_card://用户大卡

                    openCashier(CashiSource.MINE_VIP_CARD);
                    break;
                case R.id.exit_login:
                    exitLogin();
                    break;
                case R.id.mine_mgr_user_kt_vip_tv:
                    openCashier(CashiSource.MINE_VIP_TEXT);
                    break;
                case R.id.mine_mgr_user_login_btn://开通产品
                    if (UserManager.getInstance().hasPhoneLogin()) {
                        openCashier(CashiSource.MINE_BUTTON);
                    } else {
                        openLogin(40);
                    }
                    break;
                case R.id.mine_user_eghy_icon:
                    openCashier(CashiSource.MINE_EGHY_ICON);
                    break;
                case R.id.mine_user_dhy_icon:
                    // The only entry that uses openVipCashier, and so the only one that opens the
                    // TAB_DHY_ID tab.
                    openVipCashier(CashiSource.MINE_DHY_ICON);
                    break;
                case R.id.mine_settings:
                    openSettings();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The push alias is unbound with the user id before loginOut runs, while that id is still
     * available. Stats are then logged out and their super properties added again. updateUser now
     * takes the logged-out path and redraws at once. Play record is shown last, so a login-only
     * pane such as address or redeem is not left open.
     */
    private void exitLogin() {
        BPushSdk.logout(UserManager.getInstance().getUserId(), InfoUtil.getDeviceInfo().getAndroidid(), AliasType.TA_ID);
        UserManager.getInstance().loginOut();
        BlhTjUtil.logout();
        BeilehuApplication.addBlhTjSupperProperties();
        updateUser();
        openPlayRecord();

    }

    /**
     * Same as openCashier but selects the TAB_DHY_ID tab; both write to the one shared cashier
     * fragment.
     */
    private void openVipCashier(int source) {
        Bundle bundle = new Bundle();
        bundle.putInt(RouterConstant.ROUTER_SOURCE, source);
        bundle.putString(RouterConstant.ROUTER_TAG, RouterConstant.TAB_DHY_ID);
        beilehuCashierFragment.setArguments(bundle);
        replaceFragment(beilehuCashierFragment, "beilehuCashierFragment");
    }


    /**
     * With a phone login, UserManager refreshes the user and the UI is redrawn only on success; a
     * failure keeps the old UI. Without one, the UI is redrawn at once with the logged-out layout.
     */
    protected void updateUser() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            UserManager.getInstance().updateUser(new UpdateUserListener() {
                @Override
                public void onUpdateSuccess(long l) {
                    refreshUserUiData();
                }

                @Override
                public void onUpdateFailed(int i, String s) {
                }
            });
        } else {
            refreshUserUiData();
        }
    }


}
