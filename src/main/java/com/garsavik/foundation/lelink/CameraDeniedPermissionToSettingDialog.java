/*
 * Shows a centred, wrap-content dialog with a rounded background and two buttons, and passes each
 * button tap to the PermissionToSettingListener given to the constructor. The window is styled and
 * the content built in onCreate, so the views exist only once the dialog has been shown. show()
 * applies system UI flags while the window cannot take focus, then makes it focusable.
 */
package com.garsavik.foundation.lelink;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alimm.tanx.ui.R;
import com.garsavik.foundation.util.CommonUtil;

/**
 * 设置权限提示框
 */
public class CameraDeniedPermissionToSettingDialog extends Dialog {
    private TextView btnDismiss;
    private TextView btnSetting;
    private Context context;
    private PermissionToSettingListener listener;

    public CameraDeniedPermissionToSettingDialog(@NonNull Context context,PermissionToSettingListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // The transparent background is replaced a few lines later by a GradientDrawable with a
        // 12dp corner radius, converted through CommonUtil.dp2px, and a zero-width stroke so no
        // border is drawn.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(CommonUtil.dp2px(context, 12.0F));
        drawable.setStroke(0, 0);
        getWindow().setBackgroundDrawable(drawable);
        Builder();
    }

    private void Builder() {
        View view = View.inflate(getContext(), com.garsavik.beilehu.android.R.layout.dialog_camera_denied_permission_layout, null);
        setContentView(view);
        // Outside touches and the back key are both disabled, so the dialog can only be left
        // through its buttons; neither click handler here dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btnDismiss = view.findViewById(com.garsavik.beilehu.android.R.id.btn_dismiss);
        btnSetting = view.findViewById(com.garsavik.beilehu.android.R.id.btn_setting);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a tap does nothing.
                if (listener != null){
                    listener.btnDismiss();
                }
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.btnSetting();
                }
            }
        });
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            // NOT_FOCUSABLE is set before super.show() and cleared after it, with the decor view's
            // system UI visibility set in between, so those flags are already on the window when
            // it becomes focusable. If getWindow() returns null, nothing is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(5126);
            super.show();
            // 设置窗口可聚焦
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface PermissionToSettingListener{
        void btnDismiss();
        void btnSetting();
    }
}
