/*
 * Hosts a portrait in-app web page whose URL, JS SDK handler key and host allow list all arrive as
 * Intent extras; the activity closes at once if the URL or the allow list is missing. onCreate
 * builds the views, wires an LqJsSdk to the WebView with the allow list and handler, and loads the
 * page. settingWebView routes navigations: http(s) stays in the WebView, the blhwxminiapp scheme
 * goes to the handler, and other schemes go to external apps. Results travel over EventBus as
 * CallJsAction objects: incoming ones are passed to the SDK callback, and finish(boolean) posts a
 * close status for the stored request id.
 */
package com.calnotix.android.browser.activity;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.android.js_sdk.R;
import com.garsavik.statusview.StatusView;
import com.garsavik.statusview.StatusViewConvertListener;
import com.garsavik.statusview.ViewHolder;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.browser.util.LqBrowserDownloadReceiver;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.browser.util.LqBrowserUtil;
import com.calnotix.android.browser.widget.LqBrowserActionSheetDialog;
import com.calnotix.android.browser.widget.slide.SlidingLayout;
import com.calnotix.android.jssdk.LqJsSdk;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.impl.LqJsSdkBuilder;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LqPortraitBrowserActivity extends BrowserActivity {
    /**
     * Intent extra keys read by the getters below and in onCreate; callers starting this activity
     * must use them.
     */
    public static final String URL_KEY = "lq_browser_url";
    public static final int REQUEST_CODE = 1001;
    public static final String JS_SDK_HANDLER_KEY = "lq_browser_js_sdk_handler_key";
    public static final String ALLOW_LIST_KEY = "lq_browser_allow_list_key";
    public static final String USE_DEFAULT_UA = "use_default_ua";
    /**
     * Request id from the launching Intent; finish(boolean) posts a close result only when it is
     * non-empty.
     */
    protected String requestId;
    protected ProgressBar headerProgress;
    protected WebView webView;
    protected LqJsSdk lqJsSdk;
    protected TextView webTitle;
    protected ImageView closeView;
    protected ImageView backView;
    protected ImageView actionSheetView;
    /**
     * Host allow list passed to the SDK; onCreate refuses to open the page when it is null or
     * empty.
     */
    protected String[] allowList;
    /**
     * Set once from the Intent and not updated on later navigation; the host label is refreshed
     * from page URLs instead.
     */
    protected String currentUrl;
    protected LqBrowserMsgHandler lqBrowserMsgHandler;

    protected SlidingLayout slidingLayout;
    protected StatusView statusView;
    protected TextView headerHostTv;

    private LqBrowserActionSheetDialog actionSheetDialog;

    private AudioManager mAudioManager;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
      try {
            // Asks for transient audio focus whenever the activity pauses, with a listener that
            // ignores focus changes; focus is given back only in onDestroy, and any failure here
            // is swallowed so pausing still completes.
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
        }
        MobclickAgent.onPause(this);
    }

    /**
     * True when the USE_DEFAULT_UA extra is set; it also decides whether additionalHttpHeaders
     * exists, so the two must stay in step.
     */
    private boolean useDefaultUserAgent;
    /**
     * Null unless useDefaultUserAgent is true, and read only on that branch in onCreate and
     * shouldOverrideUrlLoading.
     */
    private Map<String, String> additionalHttpHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupImmersionBar();
        // Registered before any early finish, and onDestroy always unregisters, so the pairing
        // holds even when the page never loads.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // requestId is still unset here, so this early finish posts no close result.
        if(intent == null) {
            finish(false);
            return;
        }
        this.requestId = getRequestId(intent);
        this.currentUrl = getUrl(intent);
        this.lqBrowserMsgHandler = getLqBrowserMsgHandler(intent);
        this.allowList = getAllowList(intent);
        useDefaultUserAgent = intent.getBooleanExtra(USE_DEFAULT_UA, false);
        // Both spellings of X-Requested-With are sent as empty values on every load made through
        // loadUrl with these headers.
        if (useDefaultUserAgent) {
            additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("X-Requested-With", "");
            additionalHttpHeaders.put("x-requested-with", "");
        }
        // With a request id present, a missing URL or empty allow list ends here with a
        // "system_close" result posted to the caller.
        if(TextUtils.isEmpty(this.currentUrl)||this.allowList==null||allowList.length<1) {
            finish(false);
            return;
        }
        setContentView(R.layout.activity_lq_portrait_browser_layout);
        headerProgress = findViewById(R.id.lq_browser_progress_bar);
        webView = findViewById(R.id.lq_browser_web_view);
        webTitle = findViewById(R.id.lq_browser_title_tv);
        closeView = findViewById(R.id.lq_browser_close_ima);
        backView = findViewById(R.id.lq_browser_back_ima);
        actionSheetView = findViewById(R.id.lq_browser_action_sheet_ima);


        slidingLayout = findViewById(R.id.lq_browser_sliding_layout);
        statusView = StatusView.init(this, R.id.lq_browser_sliding_layout);
        statusView.setErrorView(R.layout.recyclerview_error_layout);
        statusView.setLoadingView(R.layout.recyclerview_progress_layout);

        // The retry button on the error layout shows the loading view, clears the error flag and
        // reloads; onPageFinished then switches to the error or content view.
        statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
            @Override
            public void onConvert(ViewHolder holder) {
                holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.showLoadingView();

                        isError = false;
                        webView.reload();
                    }
                });
            }
        });

        statusView.showContentView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Label shown behind the web content in the sliding layout, naming the current page host;
        // the 100-pixel top padding pushes it down from the edge.
        headerHostTv = new TextView(this);
        headerHostTv.setPadding(0, 100, 0, 0);
        headerHostTv.setBackgroundColor(Color.TRANSPARENT);
        headerHostTv.setGravity(Gravity.CENTER_HORIZONTAL);
        headerHostTv.setLayoutParams(layoutParams);
        slidingLayout.setBackgroundView(headerHostTv);

        // The SDK must exist, with its allow list and handler set, before settingWebView installs
        // the clients and before the first load.
        lqJsSdk = LqJsSdkBuilder.Builder().buildLqJsSdk(this, webView, true, useDefaultUserAgent);
        lqJsSdk.addWhitHost(allowList);
        lqJsSdk.setLqJsSdkMsgHandler(this.lqBrowserMsgHandler);
        settingWebView(webView);

        String host = LqJsSdkUtil.getUrlHost(currentUrl);
        // The host label is empty when the URL has no parsable host; otherwise the host is placed
        // into the lq_browser_host_rp format string.
        headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));

        if (useDefaultUserAgent) {
            webView.loadUrl(currentUrl,additionalHttpHeaders);
        } else {
            webView.loadUrl(currentUrl);
        }

        // The raw URL is a placeholder title until onReceivedTitle delivers a non-empty page
        // title.
        if(!TextUtils.isEmpty(this.currentUrl))
            webTitle.setText(this.currentUrl);

        //注册广播监听下载完成
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered for download-complete broadcasts; onDestroy unregisters it only when it was
        // created, which covers the early-finish paths.
        downloadReceiver = new LqBrowserDownloadReceiver();
        registerReceiver(downloadReceiver,intentFilter);

    }

    /**
     * Stays null when onCreate finishes early, which onDestroy relies on to skip unregistering.
     */
    private LqBrowserDownloadReceiver downloadReceiver;

    protected void setupImmersionBar() {
        // Light grey status bar with dark icons, shown rather than hidden, laid out to fit the
        // system windows.
        ImmersionBar.with(this)
                .statusBarColor("#EDEDED")
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    protected String getUrl(Intent intent) {
        return intent.getStringExtra(URL_KEY);
    }

    protected String getRequestId(Intent intent) {
        return intent.getStringExtra(REQUEST_ID);
    }


    /**
     * Looks the handler up by key in the shared manager; a missing key or unknown entry may give
     * null, which every handler call site checks.
     */
    protected LqBrowserMsgHandler getLqBrowserMsgHandler(Intent intent) {
        String msgHandlerKey = intent.getStringExtra(JS_SDK_HANDLER_KEY);
        return LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(msgHandlerKey);
    }

    protected String[] getAllowList(Intent intent) {
        return intent.getStringArrayExtra(ALLOW_LIST_KEY);
    }

    /**
     * Installs the navigation, chrome and download callbacks and the display settings; all of them
     * read activity fields, so onCreate must set those fields first.
     */
    protected void settingWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // An empty URL falls to the final return true, so the
                                         // navigation is blocked.
                                         if (!TextUtils.isEmpty(url)) {
                                             // Lowercase only for the prefix checks; the original
                                             // URL is what gets loaded or parsed, so its case is
                                             // kept.
                                             String tempUrl = url.toLowerCase();

                                             // Matches both http and https. With the default user
                                             // agent the load is redone with the extra headers and
                                             // consumed; otherwise super returns false and the
                                             // WebView loads it itself.
                                             if (tempUrl.startsWith("http")) {
                                                 if (useDefaultUserAgent) {
                                                     view.loadUrl(url, additionalHttpHeaders);
                                                     return true;
                                                 } else {
                                                     return super.shouldOverrideUrlLoading(view, url);
                                                 }
                                             } else if (tempUrl.startsWith("blhwxminiapp:")) {
                                                 Uri uri = Uri.parse(url);
                                                 String userName = uri.getHost();
                                                 String query = uri.getEncodedQuery();
                                                 List<String> pathList = new ArrayList<>(uri.getPathSegments());
                                                 int type;
                                                 try {
                                                     // The first path segment must be an integer type; if
                                                     // it is missing or not a number, the URL is consumed
                                                     // without opening anything.
                                                     type = Integer.parseInt(pathList.remove(0));
                                                 } catch (IndexOutOfBoundsException | NumberFormatException e) {
                                                     return true;
                                                 }
                                                 String miniProgramPath = LqBrowserUtil.getWxMiniProgramPath(pathList, query);
                                                 if (lqBrowserMsgHandler != null) {
                                                     lqBrowserMsgHandler.openWxMiniProgram(userName, type, miniProgramPath);
                                                 }
                                                 // Always consumed, so the WebView never tries to
                                                 // load this scheme, even when no handler is set.
                                                 return true;
                                             } else {
                                                 // Any other scheme, such as tel: or an app deep
                                                 // link, goes to an external activity, but only when
                                                 // one resolves; the navigation is consumed either
                                                 // way.
                                                 try {
                                                     Uri uri = Uri.parse(url);
                                                     Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                     List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                                     if (list.size() > 0) {
                                                         startActivity(intent);
                                                     }
                                                 } catch (SecurityException e) {
                                                     return true;
                                                 }
                                                 return true;
                                             }
                                         }
                                         return true;
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         // isError is reset at each page start because
                                         // onReceivedError fires between start and finish, and
                                         // onPageFinished reads the flag for that load only.
                                         headerProgress.setVisibility(View.VISIBLE);
                                         isError = false;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         headerProgress.setVisibility(View.GONE);
                                         // An error keeps the old host label and shows the error
                                         // view; a successful load shows content and updates the
                                         // label to the finished URL's host.
                                         if (isError) {
                                             statusView.showErrorView();
                                         } else {
                                             statusView.showContentView();
                                             String host = LqJsSdkUtil.getUrlHost(url);
                                             headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));
                                         }
                                         // The close button appears only when there is history to
                                         // go back through, since the back button already closes
                                         // the page otherwise.
                                         if (webView.canGoBack()) {
                                             closeView.setVisibility(View.VISIBLE);
                                         } else {
                                             closeView.setVisibility(View.GONE);
                                         }
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                         // Only records the failure; the view switches when
                                         // onPageFinished runs.
                                         isError = true;
                                     }

                                     @Override
                                     public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                                         super.doUpdateVisitedHistory(view, url, isReload);
                                     }


                                 }
        );

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                           super.onProgressChanged(view, newProgress);
                                       }


                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                           // Empty titles are ignored so the earlier URL or title
                                           // stays visible.
                                           if (!TextUtils.isEmpty(title)) {
                                               webTitle.setText(title);
                                           }
                                       }
                                   }
        );

        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Every download the page triggers goes to the shared util with this activity as
                // context; the user agent and length are not passed on.
                LqBrowserUtil.downloadFile(LqPortraitBrowserActivity.this,url,contentDisposition,mimetype);
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSupportZoom(true);
        // setTextSize works through text zoom, so the setTextZoom(100) call that follows overrides
        // it and text renders at 100%.
        webSetting.setTextSize(WebSettings.TextSize.SMALLER);
        webView.getSettings().setTextZoom(100);
        //屏蔽滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Click entry for the header buttons, picked by view id: back steps through WebView history
     * first, while close leaves at once whatever the history.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.lq_browser_back_ima) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.lq_browser_close_ima) {
            onBackPressed();
        } else if (id == R.id.lq_browser_action_sheet_ima) {
            showActionSheet();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop EventBus delivery, release the SDK and handler, destroy the WebView
        // with failures swallowed, then unregister the receiver and give back audio focus taken in
        // onPause.
        EventBus.getDefault().unregister(this);
        if (lqJsSdk != null) {
            lqJsSdk.destroy();
            lqJsSdk = null;
        }

        if (lqBrowserMsgHandler != null) {
            lqBrowserMsgHandler = null;
        }
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {

        }

        if(downloadReceiver!=null)
            unregisterReceiver(downloadReceiver);

        // mAudioManager is set only after onPause has run, so focus is abandoned only when it may
        // have been requested.
        if(mAudioManager!=null)
            mAudioManager.abandonAudioFocus(focusChangeListener);
        super.onDestroy();
    }

    /**
     * Set by onReceivedError, cleared by onPageStarted and by the retry button, and read in
     * onPageFinished.
     */
    protected boolean isError = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Focus changes are ignored; the listener exists so focus can be requested and abandoned with
     * the same object.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {}
    };

    protected void showActionSheet() {
        // A dialog still showing is dismissed before a new one replaces it, so only one sheet is
        // on screen.
        if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
            actionSheetDialog.dismiss();
        }

        // The sheet opens only when the WebView has a current URL; that URL is captured when the
        // dialog is created and is the one each action receives.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            actionSheetDialog = new LqBrowserActionSheetDialog(LqPortraitBrowserActivity.this, webView.getUrl(),
                    new LqBrowserActionSheetDialog.EventListener() {
                        @Override
                        public void clickShareWechatFriend(LqBrowserActionSheetDialog dialog, View view, String url) {
                            // Both share actions and the system-browser action depend on the
                            // handler and do nothing when it is null.
                            if (lqBrowserMsgHandler != null) {
                                lqBrowserMsgHandler.shareUrlToFriend(LqPortraitBrowserActivity.this, url);
                            }
                        }

                        @Override
                        public void clickShareWechatPYQ(LqBrowserActionSheetDialog dialog, View view, String url) {
                            if (lqBrowserMsgHandler != null) {
                                lqBrowserMsgHandler.shareUrlToPyq(LqPortraitBrowserActivity.this, url);
                            }
                        }

                        @Override
                        public void clickOpenWithBrowser(LqBrowserActionSheetDialog dialog, View view, String url) {
                            if (lqBrowserMsgHandler != null) {
                                lqBrowserMsgHandler.openUrlOnSystemBrowser(LqPortraitBrowserActivity.this, url);
                            }
                        }

                        @Override
                        public void clickCopyUrl(LqBrowserActionSheetDialog dialog, View view, String url) {
                            ClipboardManager myClipboard;
                            myClipboard = (ClipboardManager) LqPortraitBrowserActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData myClip;
                            String text = url;
                            // The URL is copied as plain text, and the confirmation toast appears
                            // even when no clipboard service was returned.
                            myClip = ClipData.newPlainText("Label", text);
                            if (myClipboard != null) {
                                myClipboard.setPrimaryClip(myClip);
                            }
                            android.widget.Toast.makeText(LqPortraitBrowserActivity.this, "复制成功", android.widget.Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void clickRefresh(LqBrowserActionSheetDialog dialog, View view, String url) {
                            if (webView == null) {
                                return;
                            }

                            // The host label is set from the URL captured when the sheet was
                            // opened before reloading, so it matches the page being refreshed.
                            String host = LqJsSdkUtil.getUrlHost(url);
                            headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));

                            webView.reload();
                        }
                    });
            actionSheetDialog.show();
        }
    }


    /**
     * Runs on the main thread. A result is forwarded only when the SDK accepts its request id and
     * a callback is set. Because this activity stays registered until onDestroy, the close result
     * posted by finish also arrives here and is forwarded only if the SDK accepts that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageSingHintEvent(CallJsAction callJsAction) {
        String requestId = callJsAction.getRequestId();
        if (lqJsSdk != null && lqJsSdk.validatedRequestId(requestId)) {
            LqJsSdkCallback callback = lqJsSdk.getLqJsSdkCallback();
            if (callback != null) {
                callback.onResponse(callJsAction.getLqJsSdkErrorCode(), callJsAction.getRequestId(), callJsAction.getResult());
            }
        }
    }

    @Override
    public void finish(boolean close) {
        if (!TextUtils.isEmpty(requestId)) {
            CallJsAction backData = new CallJsAction();
            backData.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
            backData.setRequestId(requestId);
            Map<String, Object> result = new HashMap<>();
            if (close) {
                result.put("status", "user_close");
            } else {
                result.put("status", "system_close");
            }
            result.put("data", new HashMap<>());
            backData.setResult(result);
            EventBus.getDefault().post(backData);
        }
        finish();
    }
}
