/*
 * Bottom action sheet for a web page: shows the page host and six buttons, and turns each tap into
 * one call on the EventListener given at construction, passing the URL captured then. The
 * constructor wires every button to onClick and pins the window to the bottom at full width;
 * onClick forwards the tap and then dismisses, while cancel only dismisses.
 */
package com.calnotix.android.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.android.js_sdk.R;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;

public class LqBrowserActionSheetDialog extends Dialog implements View.OnClickListener{

    private EventListener eventListener;
    /**
     * Captured once in the constructor; every listener call receives this value, not any later URL
     * of the page.
     */
    private String currentUrl;

    public LqBrowserActionSheetDialog(Context context, String currentUrl, EventListener eventListener) {
        super(context, R.style.LqBrowserActivityActionSheetTheme);
        this.eventListener = eventListener;
        this.currentUrl = currentUrl;
        setContentView(R.layout.dialog_lq_browser_actionsheed_layout);

        findViewById(R.id.lq_browser_actionsheet_cancel).setOnClickListener(this);
        findViewById(R.id.lq_browser_share_wx).setOnClickListener(this);
        findViewById(R.id.lq_browser_share_wx_pyq).setOnClickListener(this);
        findViewById(R.id.lq_browser_open_browser).setOnClickListener(this);
        findViewById(R.id.lq_browser_refresh).setOnClickListener(this);
        findViewById(R.id.lq_browser_copy_url).setOnClickListener(this);

        TextView hostTv = (TextView) findViewById(R.id.lq_browser_actionsheet_host_tv);

        String host = LqJsSdkUtil.getUrlHost(currentUrl);
        // When no host can be taken from the URL the label is blank; otherwise the host fills the
        // lq_browser_host_rp format string.
        hostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(context.getString(R.string.lq_browser_host_rp), host));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // Content wraps vertically and fills the width, and BOTTOM gravity makes the dialog sit at
        // the screen's bottom edge.
        if (null != attributes) {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;

            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, cancel included, so the dialog stays open.
        if (null == eventListener) {
            return;
        }

        int vId = v.getId();

        // Each action button calls its listener method before dismiss, so the listener runs while
        // the dialog is still showing and receives it as the first argument.
        if (vId == R.id.lq_browser_share_wx) {
            eventListener.clickShareWechatFriend(this, v, currentUrl);

            dismiss();
        } else if (vId == R.id.lq_browser_share_wx_pyq) {
            eventListener.clickShareWechatPYQ(this, v, currentUrl);

            dismiss();
        } else if (vId == R.id.lq_browser_open_browser) {
            eventListener.clickOpenWithBrowser(this, v, currentUrl);

            dismiss();
        } else if (vId == R.id.lq_browser_copy_url) {
            eventListener.clickCopyUrl(this, v, currentUrl);

            dismiss();
        } else if (vId == R.id.lq_browser_refresh) {
            eventListener.clickRefresh(this, v, currentUrl);

            dismiss();
        } else if (vId == R.id.lq_browser_actionsheet_cancel) {
            dismiss();
        }
    }

    public interface EventListener {
        void clickShareWechatFriend(LqBrowserActionSheetDialog dialog, View v, String currentUrl);
        void clickShareWechatPYQ(LqBrowserActionSheetDialog dialog, View v, String currentUrl);
        void clickRefresh(LqBrowserActionSheetDialog dialog, View v, String currentUrl);
        void clickOpenWithBrowser(LqBrowserActionSheetDialog dialog, View v, String currentUrl);
        void clickCopyUrl(LqBrowserActionSheetDialog dialog, View v, String currentUrl);
    }
}
