package com.garsavik.foundation.activity.mine.cashier;

import android.os.Bundle;
import android.view.View;

import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.garsavik.foundation.activity.mine.PadMineActivity;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

/**
 * The VIP offer page (cashier) in the JS SDK web view. Its arguments name where it was opened
 * from: "tag", "source" and "router_tag" ("dhy" the SVIP page, otherwise the VIP page). Each
 * initView registers a new BeilehuBrowserJsSdkHandler for that page, so PadMineActivity can swap the
 * arguments and show the fragment again; the pay the page asks for goes through the handler.
 */
public class BeilehuCashierFragment extends BaseJsSdkWebFragment {

    public static BeilehuCashierFragment newInstance(String tag, int source, String routerTag, String requestId) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putInt(RouterConstant.ROUTER_SOURCE, source);
        bundle.putString(RouterConstant.ROUTER_TAG, routerTag);
        bundle.putString(REQUEST_ID_KEY, requestId);
        BeilehuCashierFragment fragment = new BeilehuCashierFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String routerTag = bundle.getString(RouterConstant.ROUTER_TAG, "");
            boolean svip = RouterConstant.TAB_DHY_ID.equals(routerTag);
            String cashierPage = svip ? BeilehuBrowserJsSdkHandler.CASHIER_PAGE_DHY : BeilehuBrowserJsSdkHandler.CASHIER_PAGE_EGHY;
            String url;
            if (svip) {
                url = BeilehuApplication.isDebug ? BrowserConstant.SVIP_URL_DEBUG : BrowserConstant.SVIP_URL;
            } else {
                url = BeilehuApplication.isDebug ? BrowserConstant.BEILEHU_VIP_URL_DEBUG : BrowserConstant.BEILEHU_VIP_URL;
            }
            BeilehuBrowserJsSdkHandler handler = new BeilehuBrowserJsSdkHandler();
            handler.setCashierPage(cashierPage);
            bundle.putString(URL_KEY, url);
            bundle.putString(MSG_HANDLER_KEY, LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(handler));
            bundle.putString(HY_CASHIER, cashierPage);
            bundle.putInt(HY_SOURCE, bundle.getInt(RouterConstant.ROUTER_SOURCE, -1));
        }
        super.initView();
        // PadMineActivity shows the page in its right pane, where there is nothing to go back to.
        if (activity instanceof PadMineActivity && leftIma != null)
            leftIma.setVisibility(View.GONE);
    }
}
