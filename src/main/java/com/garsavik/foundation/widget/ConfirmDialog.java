/*
 * Shows a message with OK and Cancel buttons and forwards each press to the listener given at
 * construction, passing the dialog itself. Neither button dismisses the dialog, so the listener
 * decides whether and when to close it.
 */
package com.garsavik.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsavik.beilehu.android.R;

public class ConfirmDialog extends Dialog {
    /**
     * The content view is set in the constructor, so the lookups below succeed at once; a null
     * listener goes unnoticed until a button is pressed.
     */
    public ConfirmDialog(@NonNull Context context, String str, OnConfirmListener onConfirmListener) {
        super(context, R.style.parent_lock_dialog);
        setContentView(R.layout.confirm_dialog);
        TextView mTv = (TextView) findViewById(R.id.dialog_information);
        Button btnOk = (Button) findViewById(R.id.dialog_ok_btn);
        Button btnCancel = (Button) findViewById(R.id.dialog_cancel_btn);
        mTv.setText(str);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmListener.onConfirm(ConfirmDialog.this);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmListener.onCancel(ConfirmDialog.this);
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
        void onCancel(Dialog dialog);
    }
}
