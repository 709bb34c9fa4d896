/*
 * Shows a contact page inside a web fragment. onCreate inflates the layout and, only on a fresh
 * start, adds the fragment that buildContactUsFragment makes into the content container. The
 * builder registers a new JS-SDK message handler with the shared handler manager. It passes the
 * returned key, the page URL and an empty request id to the fragment through its arguments.
 */
package com.garsavik.foundation.activity.mine.contactus;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

public class ContactUsActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_redeem_layout);
        // After recreation the fragment manager restores the fragment that was already added, so
        // adding it again here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }

        ContactUsFragment fragment =buildContactUsFragment() ;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content_layout, fragment).show(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getScreenDesignSize() {
        // Design width used for screen scaling: 1080 on pads and 375 otherwise.
        return  Constant.DEVICE_IS_PAD ? 1080 : 375;
    }

    public static ContactUsFragment buildContactUsFragment(){
        String msgHandlerKey = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(new BeilehuBrowserJsSdkHandler());
        Bundle bundle = new Bundle();
        bundle.putString(BaseJsSdkWebFragment.URL_KEY, "https://cdn.example/app_page/contactus/index.html");
        bundle.putString(BaseJsSdkWebFragment.REQUEST_ID_KEY, "");
        bundle.putString(BaseJsSdkWebFragment.MSG_HANDLER_KEY, msgHandlerKey);
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        contactUsFragment.setArguments(bundle);
        return contactUsFragment;
    }
}
