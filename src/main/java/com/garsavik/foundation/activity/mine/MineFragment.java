/*
 * Builds the "mine" screen, whose clicks are all handled by the hosting MineActivity's shared
 * listener. onCreateView inflates the layout and calls initView, which binds the views, fills the
 * user card through refreshUserUiData and requests up to five native ads for the operate list
 * through loadOperateData. On every resume after that, updateUser refreshes the user (when
 * phone-logged-in) and then calls refreshUserUiData again. The view fields set in initView are
 * shared with the asynchronous HTTP, ad and user-update callbacks. Those callbacks therefore rely
 * on initView having run first.
 */
package com.garsavik.foundation.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.mine.adapter.MineOperateAdapter;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.mine.VipHintBean;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的_管理界面
 */
public class MineFragment extends BaseFragment {

    /**
     * Set after the try block in onCreateView, so it becomes true even if initView stopped part
     * way. onResume checks it before touching any view.
     */
    protected boolean createViewFinished = false;
    protected ImageView userAvatarIma;
    protected TextView userAgeTv;
    protected ImageView sexIma;
    protected TextView userNickName;
    protected Button userLoginBtn;
    private View rootLayout;
    /**
     * Holds the host cast to MineActivity. It supplies the shared click listener and
     * refreshLoginStatus, so the fragment only works when hosted by that activity.
     */
    protected MineActivity activity;
    protected RelativeLayout userCard;
    protected RelativeLayout userTopBg;
    protected RecyclerView operteRv;
    private MineOperateAdapter mineOperateAdapter;
    /**
     * A fresh list is created on each loadOperateData call and filled only by the ad success
     * callback. It holds at most one ad per slot.
     */
    private List<BNativeAd> mineOperateBeanList;
    private TextView appVersion;
    /**
     * fuliLl and mianliuLl are shown or hidden from config and user state on each refresh.
     * subscribeLl is only ever hidden. operateLl is toggled together with operteRv by the ad
     * result.
     */
    protected LinearLayout fuliLl, mianliuLl, subscribeLl, operateLl;
    private TextView userHyDate;
    /**
     * Its text is replaced when the VIP hint request succeeds with non-null text; otherwise it
     * keeps whatever it showed before.
     */
    protected TextView userVipTv;

    /**
     * The visibility and images of these two icons encode which of the two memberships the user
     * holds; refreshUserUiData sets them per state.
     */
    protected ImageView userDhyIcon;
    protected ImageView userEghyIcon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the host is any other activity type.
        activity = (MineActivity) getActivity();
        rootLayout = View.inflate(activity, R.layout.fragment_mine_layout, null);
        // An exception here ends initView at the failing step; fields after it stay null, but the
        // inflated view is still returned.
        try {
            initView();
        } catch (Exception e) {
        }
        createViewFinished = true;
        return rootLayout;
    }

    @Override
    public void onResume() {
        // onCreateView runs before the first onResume, so on first display the user card is
        // refreshed twice: once from initView and once through updateUser.
        super.onResume();
        if (createViewFinished)
            updateUser();
    }

    /**
     * The views must be bound before refreshUserUiData runs, because it reads every one of them.
     * loadOperateData comes last, since its callbacks use operteRv and operateLl.
     */
    protected void initView() {
        userAvatarIma = rootLayout.findViewById(R.id.mine_mgr_user_avatar);
        sexIma = rootLayout.findViewById(R.id.mine_mgr_user_sex_ima);
        userNickName = rootLayout.findViewById(R.id.mine_mgr_user_phone_tv);
        userAgeTv = rootLayout.findViewById(R.id.mine_mgr_user_age_tv);
        userCard = rootLayout.findViewById(R.id.mine_mgr_user_card);
        userLoginBtn = rootLayout.findViewById(R.id.mine_mgr_user_login_btn);
        userHyDate = rootLayout.findViewById(R.id.mine_mgr_user_hy_date);
        userVipTv = rootLayout.findViewById(R.id.mine_mgr_user_kt_vip_tv);
        userDhyIcon = rootLayout.findViewById(R.id.mine_user_dhy_icon);
        userEghyIcon = rootLayout.findViewById(R.id.mine_user_eghy_icon);
        operteRv = rootLayout.findViewById(R.id.mine_operate_parent);
        operateLl = rootLayout.findViewById(R.id.mine_operate_ll);
        userTopBg = rootLayout.findViewById(R.id.mine_user_top_bg);
        // A vertical linear list. With nested scrolling off, the list does not run its own nested
        // scroll with an enclosing scrolling parent.
        operteRv.setLayoutManager(new LinearLayoutManager(activity));
        operteRv.setNestedScrollingEnabled(false);
        appVersion = rootLayout.findViewById(R.id.app_version);
        appVersion.setText("版本号: " + CommonUtil.getVersionName(getContext()));
        appVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fuliLl = rootLayout.findViewById(R.id.mine_fuli_parent);
        // The rows get no handler of their own; every click, here and in refreshUserUiData, goes
        // to the single listener returned by the host activity.
        fuliLl.setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_fav_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_history_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_downloads_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_address_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_redeem_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_settings).setOnClickListener(activity.getViewOnClickListener());
        mianliuLl = rootLayout.findViewById(R.id.mine_mianliu_parent);
        mianliuLl.setOnClickListener(activity.getViewOnClickListener());
        subscribeLl = rootLayout.findViewById(R.id.mine_subscribe_parent);
        subscribeLl.setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_privacy_parent).setOnClickListener(activity.getViewOnClickListener());
        rootLayout.findViewById(R.id.mine_contact_us).setOnClickListener(activity.getViewOnClickListener());
        refreshUserUiData();

        loadOperateData();
    }


    /**
     * Picks one of five page-type keys before requesting the hint text. A status array whose first
     * element is 0 counts as active. Example: logged in, SUPERVIP status[0]=0 and BEILEHUVIP
     * status[0]=1 gives "eg_mine_super_vip"; both 0 gives "eg_mine_vip". Login is tested with
     * hasLogin here, while the card uses hasPhoneLogin.
     */
    private void loadVipHintData() {
        String userPvType;
        if (!UserManager.getInstance().hasLogin()) {
            userPvType = "eg_mine_unlogin";
        } else {
            int[] superVipStatus = UserManager.getInstance().getMembershipStatus(MembershipName.SUPERVIP);
            int[] egStatus = UserManager.getInstance().getMembershipStatus(MembershipName.BEILEHUVIP);
            if (superVipStatus[0] == 0 && egStatus[0] == 0) { //大会员可用，二哥会员可用(正常二哥会员)
                userPvType = "eg_mine_vip";
            } else if (superVipStatus[0] == 0) {//大会员可用
                userPvType = "eg_mine_super_vip";
            } else if (egStatus[0] == 0) {
                userPvType = "eg_mine_eg_vip";
            } else {
                userPvType = "eg_mine_no_vip";
            }
        }

        // The common request parameters are built from the activity, the user manager and the
        // experiment random value from ExpSDK.
        Map<String, Object> params = BaseRequestUtil.getBaseParams(activity, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(activity));
        HttpDataService.getInstance().loadVipHintData(params, userPvType, new HttpUtil.HttpCallBack<BaseObjectBean<VipHintBean>>() {
            @Override
            public void onResponse(BaseObjectBean<VipHintBean> bean, int errorCode, String errorMsg) {
                // Only a zero error code with a non-null result and text changes the label. Any
                // other response leaves the previous text in place.
                if (errorCode == 0 && bean.getResult() != null && bean.getResult().getText() != null) {
                    userVipTv.setText(bean.getResult().getText());
                }

            }
        });
    }

    /**
     * Requests the "eg_mine_android" placement as a group ad: one ad per request, request mode 1.
     * The results arrive keyed by slot id in the map passed to loadSuccess.
     */
    private void loadOperateData() {
        mineOperateBeanList = new ArrayList<>();
        BAdConfig groupConfig = new BAdConfig.Builder()
                .setAdCount(1)
                .setAdRequestMode(1)
                .setGroupAd(true)
                .setPlacementId("eg_mine_android")
                .build();
        BUnionSdk.getLoadApi().loadGroupNativeAd(activity, groupConfig, new BUnionLoadApi.BUnionLoadGroupCallback<BNativeAd>() {
            @Override
            public void loadSuccess(Map<String, List<BNativeAd>> pids) {
                // The list was just created, so this clear only matters if loadSuccess is called
                // more than once. In that case it stops new results from being appended after the
                // older ones.
                if (mineOperateBeanList != null) {
                    mineOperateBeanList.clear();
                }
                // Five fixed ad slots are read in order, from "com.garsavik.mine.item1.a" to
                // "com.garsavik.mine.item5.a". Each slot contributes at most its first ad, so the
                // list holds 0 to 5 items in slot order. Missing, empty or null entries are
                // skipped.
                for (int i = 0; i < 5; i++) {
                    String pid = "com.garsavik.mine.item" + (i + 1) + ".a";

                    List<BNativeAd> list = pids.get(pid);
                    if (list != null && !list.isEmpty()) {
                        BNativeAd data = list.get(0);
                        if (data == null) {
                            continue;
                        }
                        mineOperateBeanList.add(data);
                    }
                }

                // Each success builds a new adapter over the list. An empty result hides both the
                // list and its header row, the same as a failure.
                if (mineOperateBeanList.size() > 0) {
                    operteRv.setVisibility(View.VISIBLE);
                    operateLl.setVisibility(View.VISIBLE);
                    mineOperateAdapter = new MineOperateAdapter(activity, mineOperateBeanList, null);
                    operteRv.setAdapter(mineOperateAdapter);
                } else {
                    operteRv.setVisibility(View.GONE);
                    operateLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void loadFailed(int i, String s) {
                // Failure hides the section whatever the error code or message; nothing retries.
                operteRv.setVisibility(View.GONE);
                operateLl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Applies config flags, starts the VIP hint request, reattaches click listeners and then draws
     * one of five card states: not phone-logged-in, both memberships, neither, only the isSVip
     * one, or only the reallyIsErgeVip one. Everything runs inside one try. An exception at any
     * step skips the rest and prints the stack trace. That includes the layout-param casts in
     * setVipBg.
     */
    public void refreshUserUiData() {
        try {
            String fuliStatus = ConfigManager.getInstance(activity).getConfigParams("FuliOn");
            // Only the exact string "1" shows the row; a missing or other value hides it.
            if ("1".equals(fuliStatus)) {
                fuliLl.setVisibility(View.VISIBLE);
            } else {
                fuliLl.setVisibility(View.GONE);
            }
            String mianliuStatus = ConfigManager.getInstance(activity).getConfigParams("MianLiuOn");
            // Either source is enough: a user status of 1 or a config value of "1". Example: user
            // status 0 with config "1" still shows the row.
            if (UserManager.getInstance().mianLiuStatus() == 1 || "1".equals(mianliuStatus))
                mianliuLl.setVisibility(View.VISIBLE);
            else
                mianliuLl.setVisibility(View.GONE);
            String channel = CommonUtil.getChannel(activity);
            // On the "vivo" channel the subscribe row is hidden. On other channels its visibility
            // is not touched here, so it keeps its layout default.
            if ("vivo".equals(channel)) {
                if (subscribeLl != null) {
                    subscribeLl.setVisibility(View.GONE);
                }
            }
            // The request is sent on every refresh. Its response arrives later and may overwrite
            // userVipTv after the card text below has been set.
            loadVipHintData();
            // setOnClickListener replaces any earlier listener, so reattaching on every refresh
            // does not stack handlers.
            userLoginBtn.setOnClickListener(activity.getViewOnClickListener());
            userAvatarIma.setOnClickListener(activity.getViewOnClickListener());
            userNickName.setOnClickListener(activity.getViewOnClickListener());
            userDhyIcon.setOnClickListener(activity.getViewOnClickListener());
            userEghyIcon.setOnClickListener(activity.getViewOnClickListener());
            userCard.setOnClickListener(activity.getViewOnClickListener());
            userAgeTv.setOnClickListener(activity.getViewOnClickListener());
            userVipTv.setOnClickListener(activity.getViewOnClickListener());

            if (!UserManager.getInstance().hasPhoneLogin()) {
                // Sets the compact size: a 136dp top background and a 62dp user card. Both member
                // states below use 146dp and 82dp, and the no-membership state reuses 136dp and
                // 62dp.
                setVipBg(136, 62);
                activity.refreshLoginStatus(false);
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
                activity.refreshLoginStatus(true);
                userAvatarIma.setImageResource(R.drawable.ming_user_info_avator_enable);
                sexIma.setVisibility(View.VISIBLE);
                userNickName.setText(UserManager.getInstance().getBabyNickName());
                userAgeTv.setVisibility(View.VISIBLE);
                userAgeTv.setText(UserManager.getInstance().getBabyAge());
                // A sex value of 2 picks the girl icon; every other value, including 0, picks the
                // boy icon.
                sexIma.setImageResource(UserManager.getInstance().getBabySex() == 2 ? R.mipmap.mine_baby_sex_girl : R.mipmap.mine_baby_sex_boy);

                // The two flags give four cases. Both true and both false are handled first, so
                // the last two branches each cover exactly one flag being true.
                boolean isErgeVip = UserManager.getInstance().reallyIsErgeVip();
                boolean isDhyVip = UserManager.getInstance().isSVip();
                if (isErgeVip && isDhyVip) {
                    // 更新卡片背景图
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_dhy);
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userDhyIcon.setBackgroundResource(R.mipmap.mine_user_dhy_icon);
                    userEghyIcon.setBackgroundResource(R.mipmap.mine_user_eghy_icon);
                    userDhyIcon.setVisibility(View.VISIBLE);
                    userEghyIcon.setVisibility(View.VISIBLE);
                    userHyDate.setVisibility(View.VISIBLE);
                    UserBean.Membership membershipBean = UserManager.getInstance().getMembership(MembershipName.SUPERVIP);
                    // A "LIFETIME" super membership shows a permanent label. Otherwise the expiry
                    // date comes from the "com.garsavik.beilehu.vip" membership.
                    if (membershipBean != null && "LIFETIME".equals(membershipBean.getRightType())) {
                        userHyDate.setText("会员到期时间：大会员永久有效");
                    } else {
                        // The pattern prints year, month and day with their Chinese unit
                        // characters after each number.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        UserBean.Membership membershipBean1 = UserManager.getInstance().getMembership(MembershipName.BEILEHUVIP);
                        userHyDate.setText("会员到期时间:" + format.format(membershipBean1.getExpireDate()));
                    }
                } else if (!isErgeVip && !isDhyVip) {
                    // 更新卡片背景图
                    setVipBg(136, 62);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_default);
                    userLoginBtn.setText("马上开通");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_no_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#4A4F50"));
                    userEghyIcon.setBackgroundResource(R.mipmap.mine_user_none_icon);
                    userEghyIcon.setVisibility(View.VISIBLE);
                    userDhyIcon.setVisibility(View.GONE);
                    userHyDate.setVisibility(View.GONE);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    UserBean.Membership membershipBean = UserManager.getInstance().getMembership(MembershipName.SUPERVIP);
                    userHyDate.setText(format.format(membershipBean.getExpireDate()));
                } else if (isDhyVip) {
                    // 更新卡片背景图
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_dhy);
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userDhyIcon.setVisibility(View.VISIBLE);
                    userEghyIcon.setVisibility(View.GONE);
                    userHyDate.setVisibility(View.VISIBLE);
                    UserBean.Membership membershipBean = UserManager.getInstance().getMembership(MembershipName.SUPERVIP);
                    if (membershipBean != null && "LIFETIME".equals(membershipBean.getRightType())) {
                        userHyDate.setText("会员到期时间：大会员永久有效");
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                        userHyDate.setText("会员到期时间:" + format.format(membershipBean.getExpireDate()));
                    }
                } else {
                    // 更新卡片背景图
                    setVipBg(146, 82);
                    userCard.setBackgroundResource(R.mipmap.mine_user_card_eghy);
                    userLoginBtn.setText("去续费");
                    userLoginBtn.setBackgroundResource(R.drawable.mine_mgr_login_btn_bac);
                    userLoginBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    userEghyIcon.setBackgroundResource(R.mipmap.mine_user_eghy_icon);
                    userDhyIcon.setVisibility(View.GONE);
                    userEghyIcon.setVisibility(View.VISIBLE);
                    userHyDate.setVisibility(View.VISIBLE);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    UserBean.Membership membershipBean = UserManager.getInstance().getMembership(MembershipName.BEILEHUVIP);
                    userHyDate.setText("会员到期时间:" + format.format(membershipBean.getExpireDate()));
                }
            }
        } catch (Exception e) {
            // The card may be left partly updated: any views already changed before the exception
            // keep their new state.
            e.printStackTrace();
        }
    }

    /**
     * Converts both dp values to pixels with CommonUtil.dp2px. The first sets the height of
     * userTopBg and the second the height of userCard, whatever the parameter name says. The casts
     * require userTopBg to sit in a FrameLayout and userCard in a RelativeLayout. If either view
     * is still null, nothing changes.
     */
    private void setVipBg(int userCardHeight, int userLoginBtnHeight) {
        if (userTopBg != null && userCard != null) {
            FrameLayout.LayoutParams topBgLayoutParams = (FrameLayout.LayoutParams) userTopBg.getLayoutParams();
            topBgLayoutParams.height = CommonUtil.dp2px(activity, userCardHeight);
            userTopBg.setLayoutParams(topBgLayoutParams);

            RelativeLayout.LayoutParams userLoginBtnLayoutParams = (RelativeLayout.LayoutParams) userCard.getLayoutParams();
            userLoginBtnLayoutParams.height = CommonUtil.dp2px(activity, userLoginBtnHeight);
            userCard.setLayoutParams(userLoginBtnLayoutParams);
        }
    }

    /**
     * When the user is phone-logged-in, the card is redrawn only after the update succeeds; a
     * failed update leaves the current card as it is. When the user is not, the card is redrawn at
     * once. The nextUpdateTime value is not used.
     */
    protected void updateUser() {
        if (UserManager.getInstance().hasPhoneLogin()) {
            UserManager.getInstance().updateUser(new UpdateUserListener() {
                @Override
                public void onUpdateSuccess(long nextUpdateTime) {
                    refreshUserUiData();
                }

                @Override
                public void onUpdateFailed(int code, String message) {

                }
            });
        } else {
            refreshUserUiData();
        }
    }
}
