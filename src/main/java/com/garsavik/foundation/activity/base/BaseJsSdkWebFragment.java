/*
 * Hosts a web page inside a sliding layout and connects it to a JS SDK so page scripts can call
 * native handlers. initView reads the arguments bundle, looks up a message handler by key, and
 * finishes the host activity when the URL or the handler is missing. Otherwise it builds the
 * views, configures the WebView with webViewListener, creates the SDK with the allowed hosts and
 * loads the URL. The listener routes router, deep-link and WeChat mini-program links, and drives
 * the progress bar, error panel, title, analytics and downloads. Results return through EventBus
 * as CallJsAction, for example from BaseActivity.finish, and messageSingHintEvent forwards those
 * whose request id the SDK accepts.
 */
package com.garsavik.foundation.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.garsavik.foundation.activity.browser.PayUtils;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.ScreenMatchUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.listener.OpenMiniProgramListener;
import com.garsavik.social.wechat.WeChatManager;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.browser.util.LqBrowserUtil;
import com.calnotix.android.browser.widget.slide.LqBrowserWebView;
import com.calnotix.android.browser.widget.slide.SlidingLayout;
import com.calnotix.android.jssdk.LqJsSdk;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;
import com.calnotix.android.jssdk.impl.LqJsSdkBuilder;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;
import com.calnotix.android.webview.WebViewListener;
import com.calnotix.android.webview.WebViewSettingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseJsSdkWebFragment extends SecondaryFragment {

    /**
     * The keys below name the entries that initView reads from the fragment's arguments bundle.
     */
    public static final String URL_KEY = "URL_KEY";
    public static final String REQUEST_ID_KEY = "REQUEST_ID_KEY";
    public static final String MSG_HANDLER_KEY = "MSG_HANDLER_KEY";
    public static final String HIDE_TOOL_BAR_KEY = "HIDE_TOOL_BAR_KEY";
    public static final String SLIDE_NONE_KEY = "SLIDE_NONE_KEY";
    public static final String HY_CASHIER = "HY_CASHIER";
    public static final String HY_SOURCE = "HY_SOURCE";
    public static final String VIP_TYPE="VIP_TYPE";

    /**
     * Static, so every initView overwrites it for all instances; it holds -1 when HY_SOURCE is
     * absent.
     */
    public static int source = -1;
    protected String startUrl;

    protected String requestId;

    protected SlidingLayout slidingLayout;
    protected LqBrowserWebView webView;
    protected ProgressBar webViewProgressBar;
    protected LinearLayout errorLl;
    protected ImageView errorIma;
    protected TextView errorTv;
    protected TextView headerHostTv;


    /**
     * Resolved in initView from the MSG_HANDLER_KEY string through LqBrowserMsgHandlerManager, and
     * it also becomes the SDK's message handler.
     */
    protected LqBrowserMsgHandler lqBrowserMsgHandler;
    protected LqJsSdk lqJsSdk;
    protected boolean hideToolBar = false;
    protected boolean slideNone = false;
    /**
     * Hosts passed to the SDK through addWhitHost, taken from
     * BrowserConstant.getAllowJsSdkHostList.
     */
    protected String[] loadWhiteUrlList;
    /**
     * When non-empty, each page-finish sends a "bpay_show" analytics event tagged with this name.
     */
    protected String cashierName = "";
    protected int payType=-1;

    @Override
    protected void initView() {
        Bundle argumentBundle = getArguments();
        // Without arguments nothing can be loaded, so the host activity closes before any view or
        // SDK setup and before EventBus registration.
        if (argumentBundle == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }

        startUrl = argumentBundle.getString(URL_KEY, "");
        requestId = argumentBundle.getString(REQUEST_ID_KEY, "");
        String lqBrowserMsgHandlerKey = argumentBundle.getString(MSG_HANDLER_KEY, "");
        hideToolBar = argumentBundle.getBoolean(HIDE_TOOL_BAR_KEY, false);
        slideNone = argumentBundle.getBoolean(SLIDE_NONE_KEY, false);
        cashierName = argumentBundle.getString(HY_CASHIER, "");
        source=argumentBundle.getInt(HY_SOURCE,-1);
        payType = argumentBundle.getInt(VIP_TYPE, -1);

        loadWhiteUrlList = BrowserConstant.getAllowJsSdkHostList();
        lqBrowserMsgHandler = LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(lqBrowserMsgHandlerKey);

        // An empty URL or an unknown handler key ends setup here, but only when an activity is
        // attached; with a null activity the check is skipped.
        if ((TextUtils.isEmpty(startUrl) || lqBrowserMsgHandler == null) && activity != null) {
            try {
                activity.finish();
            }catch (Exception e){
                e.printStackTrace();
            }

            return;
        }

        // The view lookups below read layotuView and the toolbar fields, so they follow this call.
        super.initView();

        // 必须注册 否则收不到消息
        EventBus.getDefault().register(this);

        slidingLayout = (SlidingLayout) layotuView.findViewById(R.id.lq_browser_sliding_layout);
        slidingLayout.setSlidingMode(slideNone ? 3 : 1);

        webView = (LqBrowserWebView) layotuView.findViewById(R.id.lq_browser_web_view);
        webViewProgressBar = (ProgressBar) layotuView.findViewById(R.id.lq_browser_progress_bar);

        errorLl = (LinearLayout) layotuView.findViewById(R.id.lq_browser_error_ll);
        errorIma = (ImageView) errorLl.findViewById(R.id.lq_browser_error_ima);
        errorTv = (TextView) errorLl.findViewById(R.id.lq_browser_error_tv);

        FrameLayout.LayoutParams hostLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sits behind the sliding content as its background view, showing the page host 100px
        // below its top edge.
        headerHostTv = new TextView(activity);
        headerHostTv.setPadding(0, 100, 0, 0);
        headerHostTv.setBackgroundColor(Color.TRANSPARENT);
        headerHostTv.setGravity(Gravity.CENTER_HORIZONTAL);
        headerHostTv.setLayoutParams(hostLp);
        slidingLayout.setBackgroundView(headerHostTv);


        // Runs after super.initView so the toolbar views it resizes are available.
        resetToolBarSize();

        WebViewSettingUtil.settingWebView(webView, webViewListener);

        // The SDK is built on the same WebView, and the host list and message handler are attached
        // before loadUrl so the first page already sees them.
        lqJsSdk = LqJsSdkBuilder.Builder().buildLqJsSdk(activity, webView, BeilehuApplication.isDebug,false);
        lqJsSdk.addWhitHost(loadWhiteUrlList);
        lqJsSdk.setLqJsSdkMsgHandler(lqBrowserMsgHandler); // 必须设置 否则js调不动我们接口

        webView.loadUrl(startUrl);

        String shortHost = LqJsSdkUtil.getUrlHost(startUrl);
        // When no host can be parsed from startUrl the label stays empty; otherwise the host is
        // formatted into lq_browser_host_rp.
        headerHostTv.setText(TextUtils.isEmpty(shortHost) ? "" : String.format(getString(R.string.lq_browser_host_rp), shortHost));
        if (hideToolBar) {
            toolBarParentLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetToolBarSize() {
        if (activity == null) {
            return;
        }

        try {
            rightTv.setVisibility(View.GONE);
            int statusBarHeight = ScreenMatchUtil.getStatusBarHeight(activity);
            if (statusBarHeight > 0) {
                statusBar.getLayoutParams().height = statusBarHeight;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                statusBar.setVisibility(View.GONE);
            }
            toolBarLayout.getLayoutParams().height = CommonUtil.dp2px(activity, 50);


            leftIma.getLayoutParams().width = CommonUtil.dp2px(activity, 40);
            leftIma.getLayoutParams().height = CommonUtil.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) leftIma.getLayoutParams()).leftMargin = CommonUtil.dp2px(activity, 15);

            rightIma.getLayoutParams().width = CommonUtil.dp2px(activity, 40);
            rightIma.getLayoutParams().height = CommonUtil.dp2px(activity, 40);
            ((RelativeLayout.LayoutParams) rightIma.getLayoutParams()).rightMargin = CommonUtil.dp2px(activity, 15);

        } catch (Exception e) {
            MobclickAgent.reportError(activity, e);
        }
    }

    private WebViewListener webViewListener = new WebViewListener() {
        @Override
        public boolean shouldOverrideHttpUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideDeepLinkUrlLoading(WebView view, String url) {
            // Router links open natively with source 1, or source 2 when the host activity is a
            // BeilehuCashierActivity; this local source shadows the static field.
            if (url.startsWith(RouterConstant.ROUTER_HOST)) {
                int source = 1;
                if (activity instanceof BeilehuCashierActivity) {
                    source = 2;
                }

                RouterUtils.openRouterUrl((Activity) view.getContext(), url, "",source);
                return true;
            }

            // Any other deep link becomes an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is added
            // because the intent may open another app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            List<ResolveInfo> resolveInfoList = view.getContext().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // Starts the intent only when at least one activity resolves it, which avoids an
            // ActivityNotFoundException; otherwise a toast is shown. Either way the WebView does
            // not load the URL itself.
            if (resolveInfoList.size() > 0) {
                startActivity(intent);
            } else {
                ToastUtils.makeTextShort(view.getContext(), "当前设备不支持打开此类型链接~~~");
            }
            return true;
        }

        @Override
        public boolean shouldOverrideWxMiniProgramUrlLoading(WebView view, String originId, int miniProgramType, String miniProgramPath) {
            // Opens the mini program only when WeChat is installed and supported; the exit
            // callback ignores the returned message.
            if (PayUtils.isWxAppInstalledAndSupported()) {
                WeChatManager.getInstance().wxOpenMiniProgram(originId, miniProgramPath, miniProgramType, new OpenMiniProgramListener() {
                    @Override
                    public void onMiniPorgramExit(String extMsg) {

                    }
                });
            } else {
                ToastUtils.makeTextShort(view.getContext(), "微信未安装或者微信不是最新版本~~~");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webViewProgressBar != null) { // 进度条
                webViewProgressBar.setVisibility(View.VISIBLE);
            }

            if (titleTv != null && !TextUtils.isEmpty(url)) {
                titleTv.setText("");
            }

            if (errorLl != null) {
                errorLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(boolean loadSuccess, WebView view, String url) {
            if (webViewProgressBar != null) { // 进度条
                webViewProgressBar.setVisibility(View.GONE);
            }
            if (errorLl != null) {
                if (loadSuccess) {
                    dismissError();
                } else {
                    showError();
                }
            }

            if(!TextUtils.isEmpty(cashierName)) {
                Map<String, Object> params = new HashMap<>();
                params.put("succ", loadSuccess ? 1 : 0);
                params.put("page", cashierName);
                BlhTjUtil.tj("bpay_show", params);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webViewProgressBar != null) {
                if (newProgress < 0) {
                    webViewProgressBar.setProgress(0);
                } else if (newProgress < 100) {
                    webViewProgressBar.setProgress(newProgress);
                } else { // 进度完成或大于100%
                    webViewProgressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleTv != null) {
                titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (activity != null) {
                LqBrowserUtil.downloadFile(activity, url, contentDisposition, mimetype);
            }
        }
    };

    /**
     * The click listener is set again on every call; tapping the panel reloads the current page,
     * and the next onPageStarted hides it.
     */
    protected void showError() {
        errorIma.setImageResource(R.drawable.empty_placeholder);
        errorTv.setText("网络错误，点击重新加载...");
        errorLl.setVisibility(View.VISIBLE);

        errorLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载当前页
                webView.reload();
            }
        });
    }

    protected void dismissError() {
        errorLl.setVisibility(View.GONE);
    }


    /**
     * Because validatedRequestId filters every posted CallJsAction, results meant for other pages'
     * requests are ignored. Matching ones pass their error code, request id and result map to the
     * SDK callback, if one is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 在主线程中处理消息
    public void messageSingHintEvent(CallJsAction callJsAction) {
        String requestId = callJsAction.getRequestId();
        if (lqJsSdk != null && lqJsSdk.validatedRequestId(requestId)) {
            LqJsSdkCallback lqJsSdkCallback = lqJsSdk.getLqJsSdkCallback();
            if (lqJsSdkCallback != null) {
                lqJsSdkCallback.onResponse(callJsAction.getLqJsSdkErrorCode(), callJsAction.getRequestId(), callJsAction.getResult());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent teardown so no further CallJsAction reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lqJsSdk != null) {
            LqJsSdkMsgHandler lqJsSdkMsgHandler = lqJsSdk.getLqJsSdkMsgHandler();
            if (lqJsSdkMsgHandler != null) {
                lqJsSdkMsgHandler.onResume();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_jssdk_webview_layout;
    }
}
