/*
 * A centered dialog with left and right text buttons that cannot be cancelled by the back key or
 * outside touches. Each button dismisses the dialog and then passes the tapped view to
 * OnBtnOnclickListener. The content view is inflated in the constructor through Builder. onCreate
 * later sizes the window to wrap its content and gives it a rounded background.
 */
package com.garsavik.foundation.activity.mine.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alimm.tanx.ui.R;
import com.garsavik.foundation.util.CommonUtil;

public class WechatBindDialog extends Dialog implements View.OnClickListener {
    private TextView leftText, rightText;
    private OnBtnOnclickListener onBtnOnclickListener;
    /**
     * Kept so onCreate can convert the corner radius from dp with the activity's density.
     */
    private Activity mActivity;
    public WechatBindDialog(@NonNull Activity context,OnBtnOnclickListener onBtnOnclickListener) {
        super(context);
        this.mActivity = context;
        this.onBtnOnclickListener = onBtnOnclickListener;
        // The view is built in the constructor, so both text views and their click handlers exist
        // before the first show().
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();        //获取Dialog的Window
        window.setGravity(Gravity.CENTER);
          WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
          lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    getWindow().setBackgroundDrawableResource(R.color.transparent);
        // This 14dp rounded drawable replaces the transparent one set just above as the window
        // background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(CommonUtil.dp2px(mActivity,14));
        bg.setStroke(0,0);
        getWindow().setBackgroundDrawable(bg);
    }



    private void Builder() {
        View view = View.inflate(getContext(), com.garsavik.beilehu.android.R.layout.dialog_wechat_bind_tips, null);
        leftText = view.findViewById(com.garsavik.foundation.R.id.left);
        rightText = view.findViewById(com.garsavik.foundation.R.id.right);
        setContentView(view);
        // With both set to false, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.garsavik.foundation.R.id.left) {
            // The dialog is dismissed before the listener runs; with a null listener a tap only
            // dismisses it.
            this.dismiss();
            if (onBtnOnclickListener != null) {
                onBtnOnclickListener.left(v);
            }
        } else if (id == com.garsavik.foundation.R.id.right) {
            this.dismiss();
            if (onBtnOnclickListener != null) {
                onBtnOnclickListener.right(v);
            }
        }


    }
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Each method receives the clicked text view.
     */
    public interface OnBtnOnclickListener {
        void left(View view);

        void right(View view);
    }
}
