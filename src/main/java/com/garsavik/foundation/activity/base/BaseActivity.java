/*
 * Base activity that styles the status and navigation bars through ImmersionBar on create and on
 * every resume, and reads an optional requestId from the launching intent. When it closes, it
 * reports that request over EventBus as a CallJsAction so a waiting JS SDK call gets an answer.
 * The screen-matching getters return defaults for subclasses to override, and resizeUi is the hook
 * run on each configuration change.
 */
package com.garsavik.foundation.activity.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;
import com.vivo.mobad.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * An empty value means no JS SDK request is waiting on this activity, and finish(boolean)
     * posts a result only when it is non-empty.
     */
    @Autowired
    protected String requestId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the key is missing, which replaces the empty
            // default; finish(boolean) checks it with TextUtils.isEmpty, which treats null and
            // empty alike.
            this.requestId = intent.getStringExtra("requestId");
        }
        setUpImmersionBar();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        setUpImmersionBar();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeUi(newConfig);
    }

    public int getScreenMatchMode() {
        return 0;
    }

    /**
     * 界面适配屏幕宽度的单位,默认为0
     */
    public int getScreenMatchUnit() {
        return 0;
    }

    /**
     * 设计图对应的尺寸,平板为1080,手机为375
     */
    public int getScreenDesignSize() {
        // 1080 when Constant.DEVICE_IS_PAD is set, otherwise 375.
        return Constant.DEVICE_IS_PAD ? 1080 : 375;
    }

    /**
     * 依据配置重新调整界面
     *
     * @param configuration
     */
    public void resizeUi(Configuration configuration) {

    }

    protected void setUpImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()   //透明状态栏
                .statusBarDarkFont(true)   //状态栏字体是深色
                .navigationBarColor(R.color.white)
                .init();
    }


    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to HttpUtil.cancel before the framework teardown in
        // super.onDestroy.
        HttpUtil.cancel(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press counts as a user close, so a waiting request receives USER_CLOSE status.
        finish(true);
    }

    /**
     * userClose selects USER_CLOSE rather than SYSTEM_CLOSE as the status. The posted result
     * always carries SUCCESS as its error code and an empty data map. Subscribers such as
     * BaseJsSdkWebFragment.messageSingHintEvent match it by requestId.
     */
    public void finish(boolean userClose) {
        if (!TextUtils.isEmpty(requestId)) {
            CallJsAction callJsAction = new CallJsAction();

            callJsAction.setLqJsSdkErrorCode(LqJsSdkErrorCode.SUCCESS);
            callJsAction.setRequestId(requestId);

            Map<String, Object> result = new HashMap<>();

            if (userClose) {
                result.put("status", LqJsSdkUtil.USER_CLOSE);
            } else {
                result.put("status", LqJsSdkUtil.SYSTEM_CLOSE);
            }
            result.put("data", new HashMap<String, Object>());
            callJsAction.setResult(result);

            EventBus.getDefault().post(callJsAction);
        }
        // Runs whether or not a result was posted, so the activity always closes.
        finish();
    }
}
