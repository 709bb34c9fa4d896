/*
 * Lets the user choose between two video link lists, mp4 and m3u8, and passes the chosen key to a
 * callback. show highlights the option stored in preferences under "video_link_mode_key",
 * defaulting to m3u8. The dialog does not write that preference itself.
 */
package com.garsavik.foundation.lelink;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.foundation.R;
import com.garsavik.foundation.util.SPUtil;

/**
 * 切换 视频链接 和 m3u8链接
 */

public class LinkModeSelectDialog extends Dialog implements View.OnClickListener{

    private TextView mode1;
    private TextView mode2;
    private TextView modeCancel;
    /**
     * The nested interface, not View's, that receives the chosen mode key.
     */
    private final OnClickListener onClickListener;
    private final Activity activity;

    public LinkModeSelectDialog(Activity activity,OnClickListener onClickListener){
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;
        setCanceledOnTouchOutside(false);
        setContentView(com.garsavik.beilehu.android.R.layout.dialog_lelink_mode_select);
        setDialogSize();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses first; only the two mode views produce a callback, while cancel
        // and any other view just close the dialog.
        if(v == mode1){
            dismiss();
            if(onClickListener!= null){
                onClickListener.selectMode("mp4_list");
            }
        }else if(v == mode2){
            dismiss();
            if(onClickListener!= null){
                onClickListener.selectMode("m3u8_list");
            }
        }else{
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Read on every show, so the highlight follows changes made elsewhere; any value other
        // than "mp4_list" highlights the m3u8 option.
        String currentMode = (String) SPUtil.getParam(activity,"video_link_mode_key", "m3u8_list");
        if(currentMode.equals("mp4_list")){
            mode1.setTextColor(Color.parseColor("#49ADF5"));
            mode2.setTextColor(Color.parseColor("#4A4F50"));
        }else {
            mode1.setTextColor(Color.parseColor("#4A4F50"));
            mode2.setTextColor(Color.parseColor("#49ADF5"));
        }
    }

    private void initView() {
        mode1 = (TextView) findViewById(com.garsavik.beilehu.android.R.id.link_mode1);
        mode2 = (TextView) findViewById(com.garsavik.beilehu.android.R.id.link_mode2);
        modeCancel = (TextView) findViewById(com.garsavik.beilehu.android.R.id.link_mode_cancel);
        mode1.setOnClickListener(this);
        mode2.setOnClickListener(this);
        modeCancel.setOnClickListener(this);
    }

    private void setDialogSize() {
        // 获取Dialog布局参数
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Uses the shorter side so the width is the same in portrait and landscape; a 1080 by 1920
        // screen gives 1080 * 275 / 375 = 792 pixels.
        int width = defaultDisplay.getWidth() > defaultDisplay.getHeight() ? defaultDisplay.getHeight() : defaultDisplay.getWidth();
        //宽度为屏幕短边的 275/375
        p.width = (int) (width * 275f/375);
        getWindow().setAttributes(p);
    }

    public interface OnClickListener {
        void selectMode(String mode);
    }

}
