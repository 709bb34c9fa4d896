/*
 * A two-button prompt with a title and an optional message, built like FuliReceiveTipsDialog but
 * on the default dialog theme. The constructor stores the texts and the listener, then calls
 * Builder. Builder inflates the layout, fills the title and the button labels, hides the message
 * when it is null or empty, and wires each button to dismiss the dialog before calling left or
 * right on the listener. onCreate then centers the window at wrap-content size and makes its
 * background transparent.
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

public class NormalDialog extends Dialog {

    private Activity mActivity;
    private TextView titleText;
    private TextView contentText;
    private TextView affirmText;
    private TextView cancelText;
    private String right;
    private String title;
    private String left;
    private String content;
    /**
     * May be null. In that case the buttons only dismiss the dialog.
     */
    private OnBtnOnclickListener mOnBtnOnclickListener;

    public NormalDialog(@NonNull Activity context, String title, String content, String left, String right, OnBtnOnclickListener mOnBtnOnclickListener) {
        // No style is passed, so the context's default dialog theme applies. onCreate still
        // replaces the window background with a transparent one.
        super(context);
        this.title = title;
        this.left = left;
        this.right = right;
        this.content = content;
        mActivity = context;
        this.mOnBtnOnclickListener = mOnBtnOnclickListener;
        this.setOwnerActivity(context);
        // Builder runs here rather than in onCreate, so the content view is set before the first
        // show.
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
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_normal, null);
        titleText = view.findViewById(R.id.dialog_title_text);
        contentText = view.findViewById(R.id.dialog_content_text);
        cancelText = view.findViewById(R.id.dialog_cancel_text);
        affirmText = view.findViewById(R.id.dialog_affirm_text);
        // The title is always set, even when it is null or empty. Only the message view is hidden
        // when its text is empty.
        titleText.setText(title);
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        }
        cancelText.setText(left);
        affirmText.setText(right);
        setContentView(view);
        // An outside touch can still close the dialog, although onKeyDown consumes the back key.
        setCanceledOnTouchOutside(true);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the dialog before notifying the listener, so both buttons
                // close the dialog whether or not a listener was given.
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

    // Consume every key, so the back key cannot close the dialog
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back-key check changes nothing, because both paths return true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
