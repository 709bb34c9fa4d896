/*
 * Shows the privacy-management screen and sends each row tap to a destination. Most rows map to an
 * agreement URL that opens in PersonalPrivacyActivity. One row opens ZhuXiaoActivity on a fixed
 * page, and one opens the native RecommendActivity. initView registers every row with this
 * fragment as its click listener, so onClick must recognize each of those ids.
 */
package com.garsavik.foundation.activity.mine.privacy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsavik.agreement.AgreementConfig;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryFragment;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.mine.PadMineActivity;
import com.garsavik.foundation.activity.mine.privacy.zhuxiao.ZhuXiaoActivity;
import com.garsavik.foundation.activity.mine.recommed.RecommendActivity;

/**
 * 个人隐私
 */
public class PersonalAgreementFragment extends SecondaryFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_agreement_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("隐私管理");
        // Inside PadMineActivity the fragment hides leftIma; in any other host it keeps whatever
        // visibility the base class gave it.
        if (activity instanceof PadMineActivity) {
            leftIma.setVisibility(View.GONE);
        }
        // Taps on every row reach onClick below. A row added to the layout must be registered here
        // and also matched there, or its taps do nothing.
        layotuView.findViewById(R.id.membership_agreement).setOnClickListener(this);
        layotuView.findViewById(R.id.user_agreement).setOnClickListener(this);
        layotuView.findViewById(R.id.privacy_agreement).setOnClickListener(this);
        layotuView.findViewById(R.id.erge_membership_agreement).setOnClickListener(this);
        layotuView.findViewById(R.id.privacy_xxjb).setOnClickListener(this);
        layotuView.findViewById(R.id.privacy_zhuxiao).setOnClickListener(this);
        layotuView.findViewById(R.id.erge_recommend_mananger).setOnClickListener(this);
        layotuView.findViewById(R.id.user_info_collect_list).setOnClickListener(this);
        layotuView.findViewById(R.id.user_info_share_list).setOnClickListener(this);
        layotuView.findViewById(R.id.privacy_abstract).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, so clicks it already handles keep working before the row
        // dispatch below.
        super.onClick(v);
        // Stays null for any id not matched below, and the emptiness check at the end then opens
        // nothing.
        String url = null;
        //协议link
        int id = v.getId();
        if (id == R.id.membership_agreement) {
            url = AgreementConfig.MEMBERSHIP_AGREEMENT_WEB_URL;
        } else if (id == R.id.user_agreement) {
            url = AgreementConfig.USER_AGREEMENT_WEB_URL;
        } else if (id == R.id.privacy_agreement) {
            url = AgreementConfig.USER_PRIVACY_WEB_URL;
        } else if (id == R.id.erge_membership_agreement) {
            url = "https://cdn.kidsapp.example/uc/svip/membersAgreement/egMemberAgreement.html";
        } else if (id == R.id.user_info_collect_list) {
            url = AgreementConfig.USER_PRIVACY_COLLECT_LIST_WEB_URL;
        } else if (id == R.id.user_info_share_list) {
            url = AgreementConfig.USER_PRIVACY_SHARE_LIST_WEB_URL;
        } else if (id == R.id.privacy_abstract) {
            url = AgreementConfig.USER_PRIVACY_ABSTRACT_WEB_URL;
        } else if (id == R.id.privacy_xxjb) {
            url = AgreementConfig.USER_PRIVACY_XXJB_WEB_URL;
        } else if (id == R.id.privacy_zhuxiao) {
            // Opens ZhuXiaoActivity rather than PersonalPrivacyActivity, and returns early so the
            // shared URL launch below is skipped.
            ZhuXiaoActivity.openBeilehuBrowserActivity(activity, "https://cdn.kidsapp.example/uc/svip/zhuxiao/index.html", new BeilehuBrowserJsSdkHandler(), "");
            return;
        } else if (id == R.id.erge_recommend_mananger) {
            // Opens the native recommendation switch screen instead of a web page, and returns
            // before the URL check.
            startActivity(new Intent(activity, RecommendActivity.class));
            return;
        }
        // All agreement rows share this launch. The empty requestId means no request-id extra is
        // attached.
        if (!TextUtils.isEmpty(url)) {
            //跳转到协议页面
            PersonalPrivacyActivity.openBeilehuBrowserActivity(activity, url, new
                    BeilehuBrowserJsSdkHandler(), "");

        }
    }
}
