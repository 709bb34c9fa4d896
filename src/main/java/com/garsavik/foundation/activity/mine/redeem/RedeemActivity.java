/*
 * Opens the redeem-code web page inside a RedeemFragment and is reachable through the ARouter path
 * /user/redeemcode. onCreate adds the fragment only on a fresh start; after a recreate the
 * fragment manager restores the existing fragment, so a second copy is not added.
 * buildRedeemFragment registers a new BeilehuBrowserJsSdkHandler with LqBrowserMsgHandlerManager.
 * It then passes the returned key, the debug or release URL and the request id to the fragment as
 * arguments.
 */
package com.garsavik.foundation.activity.mine.redeem;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

@Route(path = "/user/redeemcode",extras=1)
public class RedeemActivity extends BaseActivity{

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_layout);

        if (savedInstanceState == null) {
            // requestId is the value inherited from the base activity.
            RedeemFragment fragment = buildRedeemFragment(requestId);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_layout, fragment).show(fragment)
                .commitAllowingStateLoss();
        }
    }

    @Override
    public int getScreenDesignSize() {
        // Pads use a 1080 design width and phones use 375.
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }

    public static RedeemFragment buildRedeemFragment(String requestId) {
        String msgHandlerKey = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(new BeilehuBrowserJsSdkHandler());
        Bundle bundle = new Bundle();
        bundle.putString(BaseJsSdkWebFragment.URL_KEY, BeilehuApplication.isDebug? BrowserConstant.REDEEM_URL_DEBUG : BrowserConstant.REDEEM_URL);
        bundle.putString(BaseJsSdkWebFragment.REQUEST_ID_KEY, requestId);
        bundle.putString(BaseJsSdkWebFragment.MSG_HANDLER_KEY, msgHandlerKey);

        RedeemFragment fragment = new RedeemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Convenience form that passes an empty request id.
     */
    public static RedeemFragment buildRedeemFragment() {
        return buildRedeemFragment("");
    }
}
