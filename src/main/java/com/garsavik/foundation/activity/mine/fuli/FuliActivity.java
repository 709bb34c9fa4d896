/*
 * Opens the fuli web page in a BaseJsSdkWebFragment. getFragment registers a new
 * BeilehuBrowserJsSdkHandler with the shared LqBrowserMsgHandlerManager. It then passes the
 * returned key, BrowserConstant.FULI_URL, an empty request id and a visible toolbar in the
 * fragment's arguments.
 */
package com.garsavik.foundation.activity.mine.fuli;

import android.os.Bundle;

import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.base.BaseFragmentActivity;
import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

public class FuliActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment getFragment() {
        BeilehuBrowserJsSdkHandler beilehuBrowserJsSdkHandler = new BeilehuBrowserJsSdkHandler();
        // Each call registers another handler. Only the returned key goes into the arguments, not
        // the handler object itself.
        String msgHandlerKey = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(beilehuBrowserJsSdkHandler);
        Bundle bundle = new Bundle();
        bundle.putString(BaseJsSdkWebFragment.URL_KEY, BrowserConstant.FULI_URL);
        bundle.putString(BaseJsSdkWebFragment.REQUEST_ID_KEY, "");
        bundle.putString(BaseJsSdkWebFragment.MSG_HANDLER_KEY, msgHandlerKey);
        bundle.putBoolean(BaseJsSdkWebFragment.HIDE_TOOL_BAR_KEY, false);

        BaseJsSdkWebFragment webFragment = new BaseJsSdkWebFragment();
        webFragment.setArguments(bundle);

        return webFragment;
    }

    @Override
    public int getScreenDesignSize() {
        // The design width is 1080 on tablets and 375 on phones.
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }
}
