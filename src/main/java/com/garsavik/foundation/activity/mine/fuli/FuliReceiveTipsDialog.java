/*
 * A centered, wrap-content prompt with two buttons and an optional message. The constructor stores
 * the texts and the listener, then calls Builder. Builder inflates the layout, hides the message
 * when it is null or empty, and wires each button to dismiss the dialog and then call left or
 * right on the listener, if there is one. onCreate later centers the window and clears its
 * background.
 */
package com.garsavik.foundation.activity.mine.fuli;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;

public class FuliReceiveTipsDialog extends Dialog {

    private Activity mActivity;
    private TextView contentText;
    private TextView affirmText;
    private TextView cancelText;
    private String right;
    private String content;
    private String left;
    /**
     * May be null. In that case both buttons only close the dialog.
     */
    private OnBtnOnclickListener mOnBtnOnclickListener;

    public FuliReceiveTipsDialog(@NonNull Activity context, String content, String left, String right, OnBtnOnclickListener mOnBtnOnclickListener) {
        super(context, R.style.NoFrameDialog);
        this.left = left;
        this.right = right;
        this.content = content;
        mActivity = context;
        this.mOnBtnOnclickListener = mOnBtnOnclickListener;
        this.setOwnerActivity(context);
        // Builder runs inside the constructor, before onCreate, so the views and the content view
        // are set before show is called.
        Builder();
    }

    public interface OnBtnOnclickListener {
        void left(View view);

        void right(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // The transparent window background replaces the default window background, so only the
        // inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_fuli_receive_tips, null);
        contentText = view.findViewById(R.id.dialog_content_text);
        cancelText = view.findViewById(R.id.dialog_cancel_text);
        affirmText = view.findViewById(R.id.dialog_affirm_text);
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        // left labels the cancel button and right labels the affirm button, and they map to the
        // listener's left and right callbacks in that order.
        cancelText.setText(left);
        affirmText.setText(right);
        setContentView(view);
        // Touching outside still closes the dialog, even though onKeyDown swallows the back key.
        setCanceledOnTouchOutside(true);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is already closing when the
                // listener's code runs.
                dismiss();
                if (mOnBtnOnclickListener != null)
                    mOnBtnOnclickListener.left(v);
            }
        });
        affirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnBtnOnclickListener != null)
                    mOnBtnOnclickListener.right(v);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    // Consume every key, so the back key cannot close the dialog
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return true;
    }
}
