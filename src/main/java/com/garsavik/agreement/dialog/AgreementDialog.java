/*
 * Builds the first-run agreement popup. Each constructor picks a layout from the orientation and
 * app type, sizes the window from the screen, wires the two buttons, and then turns fixed ranges
 * of the agreement text into coloured links that open web pages. Agreeing records consent through
 * AgreementManager's service and then calls OnAgreeListener.agreeSuccess. Disagreeing hides this
 * dialog and shows a reused AgreementExitDialog, which can bring this one back. Touch outside and
 * the back key are both blocked, so the buttons are the only way out.
 */
package com.garsavik.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.agreement.AgreementConfig;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.agreement.AppType;
import com.garsavik.agreement.R;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;

/**
 * @描述：协议框必须非cancel
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private TextView contentTv;
    private TextView agreementBtn;
    private TextView disagreementBtn;
    private OnAgreeListener onAgreeListener;
    /**
     * Created on the first disagree and reused after that; it keeps the listener this dialog had
     * when it was created.
     */
    private AgreementExitDialog exitDialog;
    private boolean isErge;
    /**
     * Set only by the five-argument constructor and read by setDialogSize, so the other
     * constructors always get the orientation-based sizing.
     */
    private boolean isLot = false;
    /**
     * Compared against "erge", "blh_lot" and "duomikids" to choose the layout, button style, text
     * resource, link colour and link offsets; any other value takes the default branches.
     */
    @AppType
    private String appType;

    /**
     * Maps isErge to "erge" or "blh". No listener is set, so agreeing only records consent and
     * logs the stat.
     */
    @Deprecated
    public AgreementDialog(@NonNull Activity activity, int orientation,
                           boolean isErge) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.isErge = isErge;
        appType = this.isErge ? "erge" : "blh";
        setCanceledOnTouchOutside(false);
        int toLayout =  orientation == 0 ? R.layout.dialog_agreement_portrait_layout
                : R.layout.dialog_agreement_landscape_layout;
        // The content must be set before initView, which finds the views with findViewById, and
        // initView must run before settingContentText, which writes into contentTv.
        setContentView(toLayout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * When isLot is true, the type becomes "blh_lot" and the lot landscape layout is used whatever
     * the orientation.
     */
    @Deprecated
    public AgreementDialog(@NonNull Activity activity, int orientation,
                           boolean isErge,boolean isLot,OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onAgreeListener = onAgreeListener;
        this.isErge = isErge;
        this.isLot = isLot;
        appType = this.isErge ? "erge" : "blh";
        if(this.isLot){
            appType = "blh_lot";
        }
        setCanceledOnTouchOutside(false);
        int toLayout =  isLot ? R.layout.dialog_lot_agreement_landscape_layout: orientation == 0 ? R.layout.dialog_agreement_portrait_layout
                : R.layout.dialog_agreement_landscape_layout;
        setContentView(toLayout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    @Deprecated
    public AgreementDialog(@NonNull Activity activity, int orientation,
                           boolean isErge,
                           OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onAgreeListener = onAgreeListener;
        this.isErge = isErge;
        appType = this.isErge ? "erge" : "blh";
        setCanceledOnTouchOutside(false);
        int toLayout =  orientation == 0 ? R.layout.dialog_agreement_portrait_layout
                : R.layout.dialog_agreement_landscape_layout;
        setContentView(toLayout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * appTypes must not be null, because equals is called on it right away. "blh_lot" selects the
     * lot layout here, but isLot stays false, so sizing still follows the orientation.
     */
    public AgreementDialog(@NonNull Activity activity, int orientation, @AppType String appTypes,
                        OnAgreeListener onAgreeListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onAgreeListener = onAgreeListener;
        this.appType = appTypes;
        setCanceledOnTouchOutside(false);
        int toLayout =  appType.equals("blh_lot") ? R.layout.dialog_lot_agreement_landscape_layout : orientation == 0 ? R.layout.dialog_agreement_portrait_layout
                : R.layout.dialog_agreement_landscape_layout;
        setContentView(toLayout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * Same as the four-argument form but with no listener, and it never selects the lot layout,
     * even for "blh_lot".
     */
    public AgreementDialog(@NonNull Activity activity, int orientation, @AppType String appTypes) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.appType = appTypes;
        setCanceledOnTouchOutside(false);
        int toLayout =  orientation == 0 ? R.layout.dialog_agreement_portrait_layout
                : R.layout.dialog_agreement_landscape_layout;
        setContentView(toLayout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * Agree records consent with the current context, logs the stat, closes the dialog and then
     * notifies the listener if there is one. Disagree logs, closes and hands over to the exit
     * confirmation; agreeFail is not called from here.
     */
    @Override
    public void onClick(View v) {
        if (v == agreementBtn) {
            AgreementManager.getInstance().getAgreementService().agreeSuccess(getContext());
            UmengTjUtil.tongji("ProtocolAgree");
            dismiss();
            if(onAgreeListener != null){
                onAgreeListener.agreeSuccess();
            }
        } else if (v == disagreementBtn) {
            UmengTjUtil.tongji("ProtocolDisagree");
            dismiss();
            showAgreementExitDialog();
        }
    }

    /**
     * Consumes back so the dialog cannot be dismissed that way; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every selectable layout must provide these three ids, because the lookups are used without a
     * null check.
     */
    private void initView() {
        contentTv = findViewById(R.id.home_content_tv);
        agreementBtn = findViewById(R.id.home_agree_btn);
        disagreementBtn = findViewById(R.id.home_disagree_btn);
        agreementBtn.setOnClickListener(this);
        disagreementBtn.setOnClickListener(this);
        // Only "erge" restyles the agree button: 15sp text, fake bold, dark text colour and its
        // own background.
        if(appType.equals("erge")){
            agreementBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            agreementBtn.getPaint().setFakeBoldText(true);
            agreementBtn.setTextColor(Color.parseColor("#4a4f50"));
            agreementBtn.setBackgroundResource(R.drawable.dialog_erge_agree_btn_bac);
        }
    }

    // orientation: 0 = portrait, 1 = landscape
    private void setDialogSize(int orientation){
        // In the non-lot portrait case, width is 270/375 of the shorter screen side and height is
        // 1.3888888 times the width; on 1080x1920 that gives 777 by 1079. An orientation other
        // than 0 or 1 leaves the window attributes as they were.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Height is the shorter side, and width is 350/375 of the reported display height, which
        // is not swapped here; a 1920x1080 display gives 1008 wide by 1080 high.
        if(isLot){
            int temp = Math.min(width, height);
            params.height = temp;
            params.width = (int) (350f * height / 375f);
        }else {
            if (orientation == 0) {
                params.width = (int) ((270f * Math.min(width, height)) / 375f);
                params.height = (int) (params.width * 1.3888888f);
            } else if (orientation == 1) {
                // After the swap, width holds the shorter side and height the longer one. So
                // 1920x1080 becomes 1080 and 1920, giving 1123*1920/1715 = 1257 wide and
                // 900*1080/966 = 1006 high.
                if (width >= height) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                params.width = (int) ((1123f * height) / 1715f);
                params.height = (int) ((900f * width) / 966f);
            }
        }
        getWindow().setAttributes(params);
    }

    private void showDisAgreeTips() {
        ToastUtils.makeTextShort(activity, "需要您同意后才能正常使用APP提供的服务");
    }

    /**
     * Picks the duomikids string or the default one and lays three link spans over fixed character
     * ranges with exclusive ends. The offsets must match the chosen string resource, and a range
     * past its length makes setSpan throw.
     */
    private void settingContentText() {
        String msg = appType.equals("duomikids") ? getContext().getResources().getString(R.string.dm_agree_content)
                : getContext().getResources().getString(R.string.agree_content);
        // Only "blh_lot" gets a different highlight colour; "erge" and every other type use the
        // same value.
        int color = Color.parseColor(appType.equals("erge") ? "#fdcd66" : appType.equals("blh_lot") ? "#FEB700":"#fdcd66");
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // The agreement link covers 63 to 71 for duomikids and 62 to 73 otherwise.
        int agreeStart = appType.equals("duomikids") ? 63 : 62;
        int agreeEnd = appType.equals("duomikids") ? 71 : 73;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                String title = context.getResources().getString(appType.equals("duomikids") ? R.string.dm_user_agreement_title : R.string.user_agreement_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, context);
            }

            // Skipping the super call stops ClickableSpan from applying its own link colour and
            // underline; the colour comes from the ForegroundColorSpan added right after.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, agreeStart, agreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), agreeStart, agreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int priStart = appType.equals("duomikids") ? 72 : 74;
        int priEnd = appType.equals("duomikids") ? 80 : 85;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                String title = context.getResources().getString(appType.equals("duomikids") ? R.string.dm_user_privacy_title : R.string.user_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, priStart, priEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), priStart, priEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Third link, for the children's privacy page; its title resource is the same for every
        // app type.
        int kidStart = appType.equals("duomikids") ? 81 : 86;
        int kidEnd = appType.equals("duomikids") ? 89 : 94;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                String title = context.getResources().getString(R.string.kid_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_KID_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, kidStart, kidEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), kidStart, kidEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called after dismiss, so only the exit dialog is on screen; it holds a reference back to
     * this dialog so it can reopen it.
     */
    private void showAgreementExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AgreementExitDialog(activity,this,onAgreeListener);
        }
        exitDialog.show();
    }

    /**
     * agreeSuccess runs after the agree button; agreeFail is called only by AgreementExitDialog
     * when the user confirms leaving.
     */
    public interface OnAgreeListener{
        void agreeSuccess();

        void agreeFail();
    }
}
