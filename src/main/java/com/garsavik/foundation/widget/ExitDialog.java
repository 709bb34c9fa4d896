/*
 * Asks the user to confirm leaving an Activity. The constructor inflates the layout and wires the
 * buttons, and onCreate later sizes the window and the content panel. Confirming dismisses the
 * dialog and finishes the Activity; Cancel, a tap on the root view or a tap outside only dismisses
 * it.
 */
package com.garsavik.foundation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsavik.foundation.R;

public class ExitDialog extends Dialog {
    private Button mSureBtn;
    private Button mCancelBtn;
    private LinearLayout mLinearLayout;
    private Activity mActivity;

    public ExitDialog(@NonNull Activity context) {
        super(context, R.style.GifDialogTheme);
        mActivity = context;
        setOwnerActivity(context);
        // Builder has to run here so that mLinearLayout already exists when onCreate resizes it.
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // The window spans the full display width; its height stays as the theme sets it.
        attributes.width = width;
        getWindow().setAttributes(attributes);
        if (mLinearLayout!=null){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Landscape (width greater than height) keeps a 30% margin on each side, portrait 10%.
            // Example: a 1080-wide portrait display gives 1080 - 108*2 = 864 px wide and
            // 864*646/807 = 691 px high, keeping an 807:646 shape.
            double v = 0.3;
            if (width>height){
                v=0.3;
            }else{
                v=0.1;
            }
            layoutParams.width=width-(int)(width*v)*2;
            layoutParams.height=(layoutParams.width)*646/807;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLinearLayout.setLayoutParams(layoutParams);
        }
    }

    private void Builder() {
        View view = View.inflate(getContext(), com.garsavik.beilehu.android.R.layout.dialog_exit_layout, null);
        mLinearLayout = (LinearLayout) view.findViewById(com.garsavik.beilehu.android.R.id.background);
        mSureBtn = (Button) view.findViewById(com.garsavik.beilehu.android.R.id.sure);
        mCancelBtn = (Button) view.findViewById(com.garsavik.ad.R.id.cancel);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };

        // The root view shares the Cancel listener, so a tap on it dismisses the dialog just as
        // Cancel does.
        view.setOnClickListener(onClickListener);
        mCancelBtn.setOnClickListener(onClickListener);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first keeps the dialog from staying attached to an Activity that is
                // finishing.
                dismiss();
                mActivity.finish();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

}
