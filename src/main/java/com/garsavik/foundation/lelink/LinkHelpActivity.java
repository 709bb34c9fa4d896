/*
 * Shows a help web page inside the app browser and adds a bottom bar with two ways to link a
 * casting device: scanning a QR code or entering a code. Both entries first check the user's VIP
 * flags and send anyone without them to the cashier instead. On API 23 and later the scan entry
 * also needs the camera permission, so it may go through a permission request whose result
 * callback either opens the scanner, logs a denial, or offers the app settings page. Any child
 * screen that returns RESULT_OK closes this activity too.
 */
package com.garsavik.foundation.lelink;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.zxing.integration.android.IntentIntegrator;
import com.garsavik.android.js_sdk.R;
import com.garsavik.foundation.activity.base.CashiSource;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BrowserConstant;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.social.user.UserManager;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.activity.BrowserActivity;
import com.calnotix.android.browser.activity.LqPortraitBrowserActivity;
import com.calnotix.android.browser.util.LqBrowserMsgHandlerManager;

import java.util.HashMap;
import java.util.Map;

public class LinkHelpActivity extends BeilehuBrowserActivity {

    private LinearLayout llQr;
    private LinearLayout llCode;
    /**
     * Ties onRequestPermissionsResult back to the camera request sent by requestCapturePermission.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 10001;
    /**
     * Kept so a repeated denial can dismiss the old settings prompt before a new one is shown, and
     * so the dialog's own buttons can close it.
     */
    private CameraDeniedPermissionToSettingDialog deniedPermissionToSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate builds the browser layout; tablets follow the landscape sensor
        // and phones stay portrait.
        if (Constant.DEVICE_IS_PAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // root_browser is only found after super.onCreate has set the browser layout, which is why
        // the bottom bar is added at this point.
        RelativeLayout rootLayout = findViewById(R.id.root_browser);
        // Inflating with rootLayout as parent but without attaching lets the XML layout params
        // resolve as RelativeLayout params, which the cast below relies on; the view is attached
        // by hand afterwards.
        LinearLayout bottomLayout = (LinearLayout) LayoutInflater.from(this).inflate(com.garsavik.beilehu.android.R.layout.
                link_help_browser_bottom_layout, rootLayout, false);
        rootLayout.addView(bottomLayout);

        LinearLayout bottomRoot = bottomLayout.findViewById(com.garsavik.beilehu.android.R.id.root_bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomRoot.getLayoutParams();
        // Pins the bar to the bottom edge of root_browser.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRoot.setLayoutParams(layoutParams);
        llQr = bottomRoot.findViewById(com.garsavik.beilehu.android.R.id.ll_link_qr);
        llCode = bottomRoot.findViewById(com.garsavik.beilehu.android.R.id.ll_link_code);
        llQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the VIP check, so taps from users who end up at the cashier are
                // counted too.
                BlhTjUtil.tj("bprojection_qr_click");
                if(!UserManager.getInstance().isSVip()  && !UserManager.getInstance().isErgeVip() ){
                    openCashier();
                    return;
                }
                // Runtime permissions exist only from API 23; below that the camera permission is
                // granted at install and the scanner opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermission(LinkHelpActivity.this, Manifest.permission.CAMERA)) {
                        // The scanner is not opened here; onRequestPermissionsResult opens it once
                        // the user grants the permission.
                        requestCapturePermission();
                        return;
                    }
                }

                openQrPage();

            }
        });
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlhTjUtil.tj("bprojection_code_click");
                if(!UserManager.getInstance().isSVip() && !UserManager.getInstance().isErgeVip()  ){
                    openCashier();
                    return;
                }
                Intent intent = new Intent(LinkHelpActivity.this, LinkCodeActivity.class);
                // Request code 100 is never checked; onActivityResult finishes on RESULT_OK from
                // this or any other child.
                startActivityForResult(intent, 100);
            }
        });

    }

    private void openCashier(){
        // Only experiment group "A" picks the video cashier; any other value, including null,
        // falls back to "other".
        String type = ExpSDK.getInstance().getExpConfigTypeByExpKey(this,"blhexp20210415151112070246");
        String cashierType = "other";
        if("A".equals(type)) {
            cashierType = "video";
        }
        NavigationManagement.navigationToCashier(this,cashierType,CashiSource.VIDEO_LELINK);
    }

    private void openQrPage() {
        // The VIP check is repeated because the permission callback calls this method directly,
        // without passing through the click handler.
        if(!UserManager.getInstance().isSVip()  && !UserManager.getInstance().isErgeVip() ){
            openCashier();
            return;
        }
        // initiateScan starts the capture activity for a result, so the scan outcome returns
        // through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        // 设置要扫描的条码类型，ONE_D_CODE_TYPES：一维码，QR_CODE_TYPES-二维码
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        // Replaces the library's default scanner screen with LinkQrActivity, which links the
        // device itself and returns RESULT_OK on success.
        integrator.setCaptureActivity(LinkQrActivity.class);
        integrator.setPrompt("请扫描「乐播投屏APP」上的二维码");
        integrator.setCameraId(0);  // 使用后置摄像头
        integrator.setBeepEnabled(true);  // 扫描成功的「哔哔」声
        integrator.initiateScan();
    }

    private void requestCapturePermission() {
        ActivityCompat.requestPermissions(LinkHelpActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    private boolean hasPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Reads the current permission state instead of grantResults, so an interrupted
            // request with empty grantResults still lands in one of the branches.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // 权限请求失败，但未选中“不再提示”选项
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    Map<String, Object> p = new HashMap<String, Object>();
                    // succ 0 marks a plain denial; the user can be asked again on the next tap, so
                    // nothing else is shown.
                    p.put("succ", 0);
                    BlhTjUtil.tj("bpms_camera", p);
                } else {
                    // 权限请求失败，选中了“不再提示”选项
                    // 提示用户可以在app设置权限页面中开启权限
                    Map<String, Object> p = new HashMap<String, Object>();
                    // succ 2 marks a denial the system will no longer prompt for, leaving the app
                    // settings page as the only way forward.
                    p.put("succ", 2);
                    BlhTjUtil.tj("bpms_camera", p);
                    // Closes any prompt left from an earlier denial so two dialogs never stack.
                    if (deniedPermissionToSettingDialog != null) {
                        deniedPermissionToSettingDialog.dismiss();
                        deniedPermissionToSettingDialog = null;
                    }
                    deniedPermissionToSettingDialog = new CameraDeniedPermissionToSettingDialog(LinkHelpActivity.this, new CameraDeniedPermissionToSettingDialog.PermissionToSettingListener() {
                        @Override
                        public void btnDismiss() {
                            //关闭蒙层
                            if (deniedPermissionToSettingDialog != null) {
                                deniedPermissionToSettingDialog.dismiss();
                            }
                        }

                        @Override
                        public void btnSetting() {
                            //进入系统权限设置页面
                            if (deniedPermissionToSettingDialog != null) {
                                deniedPermissionToSettingDialog.dismiss();
                            }
                            // After returning from settings, a new tap on the scan entry checks
                            // the permission again.
                            jumpToSettings();
                        }
                    });
                    deniedPermissionToSettingDialog.show();
                }
            } else {
                // 权限请求成功
                Map<String, Object> p = new HashMap<String, Object>();
                // succ 1 marks a grant, and the scanner opens right away without a second tap.
                p.put("succ", 1);
                BlhTjUtil.tj("bpms_camera", p);
                openQrPage();
            }
        }

    }

    public void jumpToSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from getPackageName points the details page at this app.
        Uri data = Uri.fromParts("package", getPackageName(), null);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Static launcher: the message handler cannot travel in an Intent, so it is stored in the
     * manager singleton and only the returned key is passed, together with the page URL and the
     * host allow list for the JS SDK.
     */
    public static void openBeilehuBrowserActivity(Activity activity, String url, LqBrowserMsgHandler lqBrowserMsgHandler, String requestId) {
        String[] allowJsSdkHosts = BrowserConstant.getAllowJsSdkHostList();
        String jsSdkHandlerKey = LqBrowserMsgHandlerManager.getInstance().putLqBrowserMsgHandler(lqBrowserMsgHandler);
        Intent intent = new Intent(activity, LinkHelpActivity.class);
        intent.putExtra(LqPortraitBrowserActivity.URL_KEY, url);
        intent.putExtra(LqPortraitBrowserActivity.JS_SDK_HANDLER_KEY, jsSdkHandlerKey);
        intent.putExtra(LqPortraitBrowserActivity.ALLOW_LIST_KEY, allowJsSdkHosts);
        // The extra is absent when requestId is null or empty.
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra(BrowserActivity.REQUEST_ID, requestId);
        }
        // The caller receives this activity's result under LqPortraitBrowserActivity.REQUEST_CODE.
        activity.startActivityForResult(intent, LqPortraitBrowserActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes the help page, whichever request produced it, such as the code
        // entry or the scanner.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
