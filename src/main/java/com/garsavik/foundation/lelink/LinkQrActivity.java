/*
 * Runs the camera scanner that LinkHelpActivity opens, decoding one code at a time and handing its
 * text to the link SDK to resolve a device. A blank read or a failed parse waits two seconds and
 * scans again. A successful parse reports the result, sets RESULT_OK and closes the screen. The
 * shared Handler carries the retry runnable, and the lifecycle methods pause, re-arm and clear
 * scanning along with the camera.
 */
package com.garsavik.foundation.lelink;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.tv.LinkSourceSDK;
import com.garsavik.tv.listener.ILelinkServiceInfoParseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkQrActivity extends SecondaryActivity {

    private DecoratedBarcodeView mDecoratedBarcodeView;
    private CaptureManager captureManager;
    private Handler handler;
    private TextView mTvTitle;
    /**
     * Posted with a delay for retries; onPause and onDestroy remove it so no scan restarts on a
     * paused or destroyed screen.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            mDecoratedBarcodeView.decodeSingle(callback);
        }
    };
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Missing or empty text counts as no code and is retried after 2000 ms instead of
            // being passed on.
            if (null == result || null == result.getText()|| result.getText().isEmpty()) {
                handler.postDelayed(scanRunnable, 2000);
                return;
            }
            String text=  result.getText();
            // The raw text goes to the SDK unchanged; scanning stays stopped until the parse
            // answers, because decodeSingle delivers only one result.
            LinkSourceSDK.getInstance().addQRCodeToLelink(text, new ILelinkServiceInfoParseListener() {
                @Override
                public void serviceParseSuccess() {
                    Map<String, Object> p = new HashMap<String, Object>();
                    p.put("succ", 1);
                    p.put("type", 3);
                    BlhTjUtil.tj("bprojection_click_device", p);
                    Intent intent = new Intent();
                    // This RESULT_OK is what makes LinkHelpActivity finish as well, taking the
                    // user back past the help page.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void serviceParseError() {
                    // Moves to the UI thread before showing the toast and posting the retry,
                    // whichever thread delivers the failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> p = new HashMap<String, Object>();
                            p.put("succ", 0);
                            // Same event and type as the success branch, with succ 0.
                            p.put("type", 3);
                            BlhTjUtil.tj("bprojection_click_device", p);
                            ToastUtils.makeTextShort(LinkQrActivity.this,"无法识别二维码");
                            handler.postDelayed(scanRunnable, 2000);
                        }
                    });
                }
            });

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Same orientation choice as the help page, made before super.onCreate.
        if (Constant.DEVICE_IS_PAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        rightTv.setVisibility(View.GONE);
        titleTv.setText("连接设备");
        mDecoratedBarcodeView=findViewById(R.id.decoratedBarcodeView);
        captureManager = new CaptureManager(this, mDecoratedBarcodeView);
        // Reads the scan options that IntentIntegrator put in the launching Intent, such as
        // formats, prompt, camera and beep.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // Created on the main thread, so retries and the delayed scan run there.
        handler = new Handler();
        // Called after captureManager.decode so that this callback is the one that receives the
        // next scan result.
        mDecoratedBarcodeView.decodeSingle(callback);



    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets first chance at each key; only keys it does not consume reach the
        // default handling.
        return mDecoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera along with the pause; together with removing the retry, nothing
        // keeps scanning in the background.
        captureManager.onPause();
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
        // decodeSingle stops after one result, and onPause drops any pending retry, so re-arm here.
        mDecoratedBarcodeView.decodeSingle(callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        // Clears every pending message, including a retry posted after onPause by a late parse
        // failure.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_link_qr;
    }
}
