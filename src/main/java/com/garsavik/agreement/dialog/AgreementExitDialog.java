/*
 * Asks the user to confirm refusing the agreement. One button ends the process; the other closes
 * this dialog and reopens the AgreementDialog it was created from. Touch outside is off and every
 * key press is consumed, so only the buttons close it.
 */
package com.garsavik.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsavik.agreement.R;
import com.garsavik.foundation.util.UmengTjUtil;

/**
 * @描述： 确认退出dialog
 */
public class AgreementExitDialog extends Dialog {

    private AgreementDialog mAlertDialog;
    private AgreementDialog.OnAgreeListener mOnAgreeListener;

    public AgreementExitDialog(@NonNull Activity activity , AgreementDialog dialog ,
                               AgreementDialog.OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        this.mOnAgreeListener = onAgreeListener;
        this.mAlertDialog = dialog;
        setCanceledOnTouchOutside(false);
        Builder();
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_agreement_exit, null);
        TextView leftBtn = view.findViewById(R.id.dialog_agreement_left_btn);
        TextView rightBtn = view.findViewById(R.id.dialog_agreement_right_btn);
        setContentView(view);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnAgreeListener != null) {
                    mOnAgreeListener.agreeFail();
                }
                UmengTjUtil.tongji("ProtocolExitApp");
                // agreeFail and the stat run first, because System.exit ends the process and
                // nothing after it runs.
                System.exit(0);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mAlertDialog != null){
                    // Reopens the agreement dialog passed in, which was dismissed before this one
                    // was shown.
                    mAlertDialog.show();
                }
            }
        });
    }

    // Swallows every key so the dialog cannot be dismissed by keys
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return true;
    }
}
