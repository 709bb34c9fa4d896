/*
 * Hosts a landscape, full-screen WebView that loads one URL passed in the launching intent and
 * bridges its page to a JS SDK limited to an allow list of hosts. onCreate reads the URL, request
 * id, allow list and message handler key from the intent, builds the views, wires the SDK and the
 * WebView clients, then loads the page with no-cache headers. Page callbacks drive the shared
 * isError flag, the progress bar, the status view and the host label. Results for JS requests
 * travel over EventBus as CallJsAction events, and finish(boolean) posts a closing result for the
 * pending request id before the activity ends. onDestroy releases the SDK, audio focus and the
 * WebView, and unregisters from EventBus.
 */
package com.calnotix.android.browser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.android.js_sdk.R;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.statusview.StatusView;
import com.garsavik.statusview.StatusViewConvertListener;
import com.garsavik.statusview.ViewHolder;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;
import com.calnotix.android.browser.util.LqBrowserUtil;
import com.calnotix.android.browser.widget.LqBrowserActionSheetDialog;
import com.calnotix.android.browser.widget.slide.LqBrowserWebView;
import com.calnotix.android.browser.widget.slide.SlidingLayout;
import com.calnotix.android.jssdk.LqJsSdk;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.impl.LqJsSdkBuilder;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LqLandscapeBrowserActivity extends BrowserActivity {

  /**
   * Intent extra keys read by getUrl, getAllowList and getLqBrowserMsgHandler.
   */
  public static final String URL_KEY = "lq_browser_url";
  public static final String ALLOW_LIST_KEY = "lq_browser_allow_list_key";
  public static final String JS_SDK_HANDLER_KEY = "lq_browser_js_sdk_handler_key";

  public static final int REQUEST_CODE = 1001;

  protected String currentUrl;
  protected String requestId;
  protected WebView webView;
  /**
   * Holds the same WebView as the webView field; most code reaches the view through this
   * reference, and removeWebView clears it once the view is destroyed.
   */
  protected WeakReference<WebView> weakReference;
  protected TextView webTitle;
  protected ImageView closeView;
  protected ImageView backView;
  protected ImageView actionSheetView;
  protected RelativeLayout headerRel;
  protected ImageView webBack;
  /**
   * Looked up with the same view id as headerProgress, so both fields point at one progress bar.
   */
  protected ProgressBar headProgressBar;
  protected String[] allowList;
  protected LqJsSdk lqJsSdk;
  protected LqBrowserMsgHandler lqBrowserMsgHandler;

  protected SlidingLayout slidingLayout;
  protected TextView headerHostTv;
  protected ProgressBar headerProgress;

  protected StatusView statusView;
  /**
   * Set by onReceivedError and reset in onPageStarted and by the retry button; onPageFinished
   * reads it to choose between the error view and the content view.
   */
  protected boolean isError = false;

  private AudioManager mAudioManager;
  /**
   * The listener ignores focus changes; it is passed to both requestAudioFocus and
   * abandonAudioFocus, so the same instance identifies the request.
   */
  private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
    public void onAudioFocusChange(int focusChange) {
    }
  };

  private LqBrowserActionSheetDialog actionSheetDialog;

  @Override
  protected void onResume() {
    super.onResume();
    // Reports the resume to Umeng analytics; paired with MobclickAgent.onPause in onPause.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Requests music-stream focus when leaving the foreground. On the "xiaodu_car" channel focus
    // is requested and given up at once; on other channels transient focus is kept until onDestroy
    // abandons it. Any exception, such as a null channel string, is swallowed so the rest of
    // onPause still runs.
    try {
      mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      if (CommonUtil.getChannel(this).equals("xiaodu_car")) {
        mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mAudioManager.abandonAudioFocus(focusChangeListener);
      } else {
        mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      }
    } catch (Exception e) {

    }

    MobclickAgent.onPause(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before the intent checks, so even an early finish reaches onDestroy, where it is
    // unregistered.
    EventBus.getDefault().register(this);
    ImmersionBar.with(this)
        .statusBarColor("#EDEDED")
        .statusBarDarkFont(true, 0.2f)
        .fitsSystemWindows(false)
        .hideBar(BarHide.FLAG_HIDE_BAR)
        .init();

    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }

    requestId = getRequestId(intent);
    currentUrl = getUrl(intent);
    lqBrowserMsgHandler = getLqBrowserMsgHandler(intent);
    allowList = getAllowList(intent);

    // Without a URL or at least one allowed host the page is never loaded and the activity closes
    // at once.
    if (TextUtils.isEmpty(currentUrl) || allowList == null || allowList.length < 1) {
      finish();
      return;
    }

    setContentView(R.layout.activity_lq_landscape_browser_layout);
    headerProgress = findViewById(R.id.lq_browser_progress_bar);

    // Built in code rather than in the layout, then added to the sliding layout below.
    webView = new LqBrowserWebView(this);
    weakReference = new WeakReference<>(webView);


    webTitle = findViewById(R.id.lq_browser_title_tv);
    closeView = findViewById(R.id.lq_browser_close_ima);
    backView = findViewById(R.id.lq_browser_back_ima);
    actionSheetView = findViewById(R.id.lq_browser_action_sheet_ima);
    headerRel = findViewById(R.id.lq_browser_action_bar);
    headProgressBar = findViewById(R.id.lq_browser_progress_bar);
    webBack = findViewById(R.id.lq_browser_web_back);
    slidingLayout = findViewById(R.id.lq_browser_sliding_layout);

    // The status view overlays the sliding layout that holds the WebView, so its loading and error
    // views replace the page area.
    statusView = StatusView.init(this, R.id.lq_browser_sliding_layout);
    statusView.setErrorView(R.layout.recyclerview_error_layout);//加载失败提示布局
    statusView.setLoadingView(R.layout.recyclerview_progress_layout);//加载中提示
    statusView.setOnErrorViewConvertListener(new StatusViewConvertListener() {
      @Override
      public void onConvert(ViewHolder holder) {
        // 通过holder给View设置相关操作
        holder.getView(R.id.retry).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Retry shows the loading view and clears isError before reloading, so the next
            // onPageFinished shows content unless a new error arrives.
            statusView.showLoadingView();
            isError = false;
            weakReference.get().clearCache(true);
            weakReference.get().reload();
          }
        });
      }
    });


    // The host label becomes the sliding layout's background view; the top padding of 100 pixels
    // pushes its text down from the top edge.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    headerHostTv = new TextView(this);
    headerHostTv.setPadding(0, 100, 0, 0);
    headerHostTv.setBackgroundColor(Color.TRANSPARENT);
    headerHostTv.setGravity(Gravity.CENTER_HORIZONTAL);
    headerHostTv.setLayoutParams(params);
    slidingLayout.setBackgroundView(headerHostTv);
    slidingLayout.addView(weakReference.get());

    setTitleBar();

    // The SDK is built on the WebView before settingWebView installs the clients, and only hosts
    // in allowList are accepted by it.
    lqJsSdk = LqJsSdkBuilder.Builder().buildLqJsSdk(this, weakReference.get(), true, false);
    lqJsSdk.addWhitHost(allowList);
    lqJsSdk.setLqJsSdkMsgHandler(lqBrowserMsgHandler);

    settingWebView(weakReference.get());

    // 先用初始地址的host
    String host = LqJsSdkUtil.getUrlHost(currentUrl);
    // Shows the starting URL's host until onPageFinished replaces it with the host of the loaded
    // page; an empty host gives an empty label.
    headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));
    if (CommonUtil.getChannel(this).equals("xiaodu") || CommonUtil.getChannel(this).equals("aligenie")) {
      headerHostTv.setVisibility(View.GONE);
    }

    //http 请求头部声明不需要再从上次缓存取数据
    Map<String, String> extraHeaders = new HashMap<>(2);
    extraHeaders.put("Pragma", "no-cache");
    extraHeaders.put("Cache-Control", "no-cache");
    // Locale.toString gives a form such as "en_US" for this header.
    extraHeaders.put("Accept-Language", Locale.getDefault().toString());

    weakReference.get().loadUrl(currentUrl, extraHeaders);
    weakReference.get().clearCache(true);

    if (!TextUtils.isEmpty(currentUrl)) {
      // The title starts as the URL and is replaced by the page title once onReceivedTitle
      // delivers a non-empty one.
      webTitle.setText(currentUrl);
    }
  }

  /**
   * Empty hook that onCreate calls after the views are found; subclasses can override it.
   */
  protected void setTitleBar() {
  }


  protected String getUrl(Intent intent) {
    return intent.getStringExtra(URL_KEY);
  }

  protected String getRequestId(Intent intent) {
    return intent.getStringExtra(REQUEST_ID);
  }

  protected LqBrowserMsgHandler getLqBrowserMsgHandler(Intent intent) {
    final String msgHandlerKey = intent.getStringExtra(JS_SDK_HANDLER_KEY);
    // The extra holds only a key; the handler itself is fetched from LqBrowserMsgHandlerManager,
    // and an unknown or missing key gives whatever that manager returns.
    return LqBrowserMsgHandlerManager.getInstance().getLqBrowserMsgHandler(msgHandlerKey);
  }

  protected String[] getAllowList(Intent intent) {
    return intent.getStringArrayExtra(ALLOW_LIST_KEY);
  }

  /**
   * Installs the page, chrome and download callbacks, then sets layout, cache, JavaScript and
   * mixed-content options on the given WebView.
   */
  protected void settingWebView(WebView webView) {

    webView.setWebViewClient(new WebViewClient() {
      // Returning true keeps the WebView from loading the URL itself. Links starting with "http"
      // (including "https") load in place; "blhwxminiapp:" links open a mini program through the
      // handler; any other scheme is handed to the system.
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) return true;
        String temp = url.toLowerCase();
        if (temp.startsWith("http")) {//若以http开头，则认为是请求网络地址
          return super.shouldOverrideUrlLoading(view, url);
        }
        if (temp.startsWith("blhwxminiapp:")) {
          Uri uri = Uri.parse(url);
          String userName = uri.getHost();
          String query = uri.getEncodedQuery();//获取？后面的参数
          List<String> pathSegments = new ArrayList<>(uri.getPathSegments());//获取全部路径
          int type;
          try {
            type = Integer.parseInt(pathSegments.remove(0));//取出第一个数字
          } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // A link with no path segment or a non-numeric first segment is swallowed without
            // opening anything.
            return true;
          }
          String miniProgramPath = LqBrowserUtil.getWxMiniProgramPath(pathSegments, query);//拼接path

          if (lqBrowserMsgHandler != null) {
            lqBrowserMsgHandler.openWxMiniProgram(userName, type, miniProgramPath);
          }

          return true;
        }

        Uri parse = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The intent is started only when some activity can handle it; either way the link is
        // consumed.
        if (resolveInfos.size() > 0) {
          startActivity(intent);
        }
        return true;
      }

      @Override
      public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        headerProgress.setVisibility(View.VISIBLE);
        // Clears an error left by a previous load, since onReceivedError fires between
        // onPageStarted and onPageFinished.
        isError = false;
      }

      @Override
      public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        headerProgress.setVisibility(View.GONE);


        if (isError) {
          statusView.showErrorView();
        } else {
          statusView.showContentView();
          String host = LqJsSdkUtil.getUrlHost(s);
          headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));
        }

        // The back button is shown only while the WebView has history to go back to.
        if (weakReference.get().canGoBack()) {
          backView.setVisibility(View.VISIBLE);
        } else {
          backView.setVisibility(View.GONE);

        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        isError = true;
      }

      @Override
      public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        super.doUpdateVisitedHistory(webView, s, b);
      }

      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Clears the cache once progress reaches 100, in line with the no-cache settings below.
        if (i == 100) {
          weakReference.get().clearCache(true);
        }
      }

      @Override
      public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (!TextUtils.isEmpty(s)) {
          webTitle.setText(s);
        }
      }
    });
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        // By the DownloadListener signature the arguments are URL, user agent, content
        // disposition, MIME type and length; the user agent and length are not passed on.
        LqBrowserUtil.downloadFile(LqLandscapeBrowserActivity.this, s, s2, s3);
      }
    });
    WebSettings webSettings = webView.getSettings();
    // Wide viewport plus overview mode makes the page lay out at its own width and zoom out to fit
    // the screen.
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setSupportZoom(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    webSettings.setTextSize(WebSettings.TextSize.SMALLER);
    // setTextSize sets the text zoom, so this later call overrides SMALLER and leaves text at 100
    // percent.
    webView.getSettings().setTextZoom(100);
    //是否去掉 滚动条
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);


    //关闭 app缓存
    webSettings.setAppCacheEnabled(false);
    // App cache is off and LOAD_NO_CACHE makes every load fetch from the network, matching the
    // no-cache request headers.
    webSettings.setAppCacheMaxSize(0);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // Called by reflection for API 16 and up; each failure is only printed, so WebView setup
        // still finishes.
        Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", Boolean.TYPE);
        if (m != null) {
          m.invoke(webView.getSettings(), false);
        }
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }

  }

  /**
   * Dispatches clicks by view id; other ids do nothing.
   */
  public void onViewClick(View view) {
    final int id = view.getId();
    if (id == R.id.lq_browser_back_ima) {
      if (weakReference.get() != null && weakReference.get().canGoBack()) {
        weakReference.get().goBack();
      }
    } else if (id == R.id.lq_browser_close_ima) {
      onBackPressed();
    } else if (id == R.id.lq_browser_action_sheet_ima) {
      showActionSheet();
    }
  }

  @Override
  protected void onDestroy() {
    // The SDK is destroyed before the WebView it was built on is torn down.
    if (lqJsSdk != null) {
      lqJsSdk.destroy();
      lqJsSdk = null;
    }
    if (lqBrowserMsgHandler != null) {
      lqBrowserMsgHandler = null;
    }
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Gives up the focus that onPause may have requested with the same listener.
    mAudioManager.abandonAudioFocus(focusChangeListener);
    removeWebView();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Tears the WebView down step by step, then detaches it from its parent and clears the weak
   * reference. Any exception, including a null weakReference when onCreate finished early, is
   * swallowed.
   */
  protected void removeWebView(){
    try {
      WebView remove = weakReference.get();
      if (remove == null) return;
      if (remove != null) {

        remove.stopLoading();
        // JavaScript is turned off after loading stops, so no script runs during teardown.
        remove.getSettings().setJavaScriptEnabled(false);
        remove.clearView();
        remove.removeAllViews();

        remove.clearHistory();
        //由于内核缓存是全局的因此这个方法不仅仅针对webView而是针对整个应用程序
        remove.clearCache(true);
        remove.clearSslPreferences();
        //用于清除表单数据  ,仅此而已
        remove.clearFormData();
        //清除所有高亮的匹配的HTML 内容,仅此而已
        remove.clearMatches();
        remove.destroy();
        ViewParent parent = remove.getParent();
        if (parent != null) {
          ((ViewGroup) parent).removeView(remove);
        }

        if (weakReference != null) {
          weakReference.clear();
        }
      }
    } catch (Exception e) {

    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  protected void showActionSheet() {
    // A dialog already showing is dismissed so only one action sheet exists at a time.
    if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
      actionSheetDialog.dismiss();
    }

    // Reads the URL from the webView field; without a current URL no sheet is shown.
    if (webView == null || TextUtils.isEmpty(webView.getUrl())) return;


    actionSheetDialog = new LqBrowserActionSheetDialog(this, webView.getUrl(), new LqBrowserActionSheetDialog.EventListener() {
      @Override
      public void clickShareWechatFriend(LqBrowserActionSheetDialog dialog, View v, String actionSheetUrl) {
        if (lqBrowserMsgHandler != null) {
          lqBrowserMsgHandler.shareUrlToFriend(LqLandscapeBrowserActivity.this, actionSheetUrl);
        }
      }

      @Override
      public void clickShareWechatPYQ(LqBrowserActionSheetDialog dialog, View v, String actionSheetUrl) {
        if (lqBrowserMsgHandler != null) {
          lqBrowserMsgHandler.shareUrlToPyq(LqLandscapeBrowserActivity.this, actionSheetUrl);
        }
      }

      @Override
      public void clickOpenWithBrowser(LqBrowserActionSheetDialog dialog, View v, String actionSheetUrl) {
        if (lqBrowserMsgHandler != null) {
          lqBrowserMsgHandler.openUrlOnSystemBrowser(LqLandscapeBrowserActivity.this, actionSheetUrl);
        }
      }

      @Override
      public void clickCopyUrl(LqBrowserActionSheetDialog dialog, View v, String actionSheetUrl) {
        // Copies the sheet's URL to the clipboard; the toast appears even when no clipboard
        // service is returned.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", actionSheetUrl);
        if (manager != null) {
          manager.setPrimaryClip(clipData);
        }
        Toast.makeText(LqLandscapeBrowserActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void clickRefresh(LqBrowserActionSheetDialog dialog, View v, String actionSheetUrl) {
        if (weakReference.get() == null) return;
        // Refresh updates the host label from the sheet's URL before reloading the current page.
        String host = LqJsSdkUtil.getUrlHost(actionSheetUrl);
        headerHostTv.setText(TextUtils.isEmpty(host) ? "" : String.format(getString(R.string.lq_browser_host_rp), host));
        weakReference.get().reload();
      }
    });

    actionSheetDialog.show();
  }

  /**
   * Delivered on the main thread; only actions whose request id the SDK validates reach its
   * callback, and all others are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void messageSingHintEvent(CallJsAction action) {
    String cRid = action.getRequestId();
    if (lqJsSdk != null && lqJsSdk.validatedRequestId(cRid)) {
      LqJsSdkCallback jsSdkCallback = lqJsSdk.getLqJsSdkCallback();
      if (jsSdkCallback != null) {
        jsSdkCallback.onResponse(action.getLqJsSdkErrorCode(), action.getRequestId(), action.getResult());
      }
    }
  }

  /**
   * When a request id was given, posts a SUCCESS result whose map holds "status" ("user_close" or
   * "system_close") and an empty "data" map. The post reaches every subscriber of CallJsAction,
   * this activity included while it is still registered. The activity finishes either way.
   */
  @Override
  public void finish(boolean isUserClose) {
    if (!TextUtils.isEmpty(requestId)) {
      CallJsAction action = new CallJsAction();
      action.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
      action.setRequestId(requestId);
      Map<String, Object> resultMap = new HashMap<>();
      if (isUserClose) {
        resultMap.put("status", "user_close");
      } else {
        resultMap.put("status", "system_close");
      }
      resultMap.put("data", new HashMap<String, Object>());
      action.setResult(resultMap);
      EventBus.getDefault().post(action);
    }
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so full-screen mode and the hidden navigation bar are set again
    // whenever the activity comes back to the foreground.
    Window window = getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // IMMERSIVE keeps the bars hidden until the user swipes from an edge, and LAYOUT_STABLE with
    // LAYOUT_HIDE_NAVIGATION keeps the content from resizing when they appear.
    int uiOptions =
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    window.getDecorView()
        .setSystemUiVisibility(uiOptions
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE);
  }
}
