/*
 * Fixed-size dialog whose two buttons close it and then call logoutIknow or gotoPay on the
 * OnClickListener it was given. The content, size and click handlers are all set in the
 * constructor, so the dialog is ready before show().
 */
package com.garsavik.foundation.lelink;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.foundation.R;

/**
 * 投屏开通会员引导弹出框
 *
 */

public class LinkGuideVipDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final OnClickListener onClickListener;

    private TextView tvIKnow;
    private TextView tvGotoPay;

    public LinkGuideVipDialog(Activity activity, OnClickListener onClickListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;

        setCanceledOnTouchOutside(false);
        setContentView(com.garsavik.beilehu.android.R.layout.dialog_lelink_vip_layout);

        setDialogSize();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Any view other than tvIKnow counts as the pay button, and only the two buttons are
        // registered. The dialog is dismissed before the callback runs, and with a null listener a
        // tap only closes it.
        if (v == tvIKnow) {
            this.dismiss();
            if(onClickListener != null){
                onClickListener.logoutIknow();
            }
        } else {
            this.dismiss();
            if(onClickListener != null){
                onClickListener.gotoPay();
            }
        }
    }

    private void initView() {
        tvIKnow = findViewById(com.garsavik.beilehu.android.R.id.tv_logout_i_know);
        tvGotoPay = findViewById(com.garsavik.beilehu.android.R.id.tv_goto_pay);

        tvIKnow.setOnClickListener(this);
        tvGotoPay.setOnClickListener(this);
    }

    private void setDialogSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 290/375 of the shorter screen side and height a fixed fraction of that width:
        // on a 750 x 1334 display the width is 580 and the height is (int)(580 * 0.6296296) = 365.
        layoutParams.width = (int) (Math.min(display.getWidth(), display.getHeight()) * 290f / 375f);
        layoutParams.height = (int) (layoutParams.width * 0.6296296f);

        getWindow().setAttributes(layoutParams);
    }

    public interface OnClickListener {
        void logoutIknow();

        void gotoPay();
    }

}
