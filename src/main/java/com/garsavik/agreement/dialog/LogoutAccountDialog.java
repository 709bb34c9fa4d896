/*
 * Shows a two-button logout reminder sized from the screen and passes each button press to the
 * caller's OnClickListener. The misound channel gets its own layout; both layouts must provide
 * tv_logout_i_know and tv_logout_cancel, because the lookups are used without null checks.
 */
package com.garsavik.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.agreement.R;
import com.garsavik.foundation.util.CommonUtil;

/**
 * <pre>
 *     desc   : 提醒注销Dialog
 * </pre>
 */
public class LogoutAccountDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView tv_i_know, tv_cancel;
    private final OnClickListener onClickListener;

    public LogoutAccountDialog(@NonNull Activity activity, OnClickListener onClickListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;
        // Only touch outside is disabled; back is not intercepted, so it can still cancel the
        // dialog without either callback.
        setCanceledOnTouchOutside(false);
        if(CommonUtil.getChannel(activity).equals("misound")){
            setContentView(R.layout.dialog_mi_sound_logout_account_layout);
        }else {
            setContentView(R.layout.dialog_logout_account_layout);
        }
        setDialogSize();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves the dialog open, so closing it is up to the caller; the confirm button
        // closes the dialog first and then notifies.
        if (v == tv_cancel) {
            if (onClickListener != null) {
                onClickListener.logoutCancel();
            }
        } else if (v == tv_i_know) {
            dismiss();
            if (onClickListener != null) {
                onClickListener.logoutIknow();
            }
        }
    }

    private void initView() {
        tv_i_know = findViewById(R.id.tv_logout_i_know);
        tv_cancel = findViewById(R.id.tv_logout_cancel);
        tv_i_know.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void setDialogSize() {
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Width is 270/375 of the shorter side and height is 0.6703704 of the width, so 1080x1920
        // gives 777 by 520.
        params.width = (int) ((270f * Math.min(width, height)) / 375f);
        params.height = (int) (params.width * 0.6703704f);
        getWindow().setAttributes(params);
    }

    public interface OnClickListener{
        void logoutIknow();

        void logoutCancel();
    }
}
