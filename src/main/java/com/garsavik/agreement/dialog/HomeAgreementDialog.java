/*
 * Shows the home-screen agreement popup and reports the choice in two ways: through the
 * OnClickListener passed in, and through a boolean method on the host Activity marked with
 * AgreementListener, which registerListener finds and postAgree calls. Agreeing records consent
 * through AgreementManager's service, informs both, and drops the reflected method. Disagreeing
 * ends the process unless the reflected method exists and returns true. With isErge the dialog can
 * also be closed by touching outside or pressing back; otherwise only the buttons close it.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsavik.agreement.AgreementConfig;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.agreement.R;
import com.garsavik.agreement.annotation.AgreementListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.UmengTjUtil;

import java.lang.reflect.Method;

public class HomeAgreementDialog extends Dialog {

    private boolean isErge;
    /**
     * Must be an Activity: settingDialogSize casts it, and registerListener scans its class for
     * the annotated method.
     */
    private Context context;
    private TextView contentTv;
    private TextView agreementBtn;
    private TextView disagreementBtn;
    private OnClickListener onClickListeners;

    // orientation: 0 = portrait, 1 = landscape
    public HomeAgreementDialog(Context context, int orientation,
                               boolean isErge, OnClickListener onClickListeners) {
        super(context, R.style.GifDialogTheme);
        this.context = context;
        this.isErge = isErge;
        this.onClickListeners = onClickListeners;
        // isErge decides whether touching outside cancels; onKeyDown uses the same flag for the
        // back key.
        setCanceledOnTouchOutside(isErge);
        int layoutId;
        // Landscape uses the misound layout for that channel whatever isErge is; portrait ignores
        // the channel; any other orientation throws.
        if (orientation == 1) {
            if(CommonUtil.getChannel(context).equals("misound")){
                layoutId = R.layout.dialog_mi_sound_home_agreement_landscape_layout;
            }else {
                layoutId = isErge ? R.layout.dialog_home_erge_agreement_landscape_layout : R.layout.dialog_home_agreement_landscape_layout;
            }
        } else if (orientation == 0) {
            layoutId = isErge ? R.layout.dialog_home_erge_agreement_portrait_layout : R.layout.dialog_home_agreement_portrait_layout;
        } else {
            layoutId = -1;
        }
        if (layoutId == -1) {
            throw new RuntimeException("参数错误，请检查~~~");
        }
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
        settingDialogSize(orientation);
        initView(view);
    }

    /**
     * Portrait width is 295/375 of the shorter side and height is 1.5762712 times the width, so
     * 1080x1920 gives 849 by 1338. Landscape swaps so that width is the shorter side; then
     * 1920x1080 gives 1123*1920/1715 = 1257 wide and 706*1080/966 = 789 high.
     */
    private void settingDialogSize(int orientation) {
        Display defaultDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        if (orientation == 0) {
            params.width = (int) ((295f * Math.min(width, height)) / 375f);
            params.height = (int) (params.width * 1.5762712f);
        } else if (orientation == 1) {
            if (width >= height) {
                int temp = width;
                width = height;
                height = temp;
            }
            params.width = (int) ((1123f * height) / 1715f);
            params.height = (int) ((706f * width) / 966f);
        }
        getWindow().setAttributes(params);
    }

    private void initView(View view) {
        contentTv = view.findViewById(R.id.home_content_tv);
        agreementBtn = view.findViewById(R.id.home_agree_btn);
        disagreementBtn = view.findViewById(R.id.home_disagree_btn);
        // One listener serves both buttons and tells them apart by view id; any id other than
        // home_agree_btn is handled as disagree.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.home_agree_btn) {
                    AgreementManager.getInstance().getAgreementService().agreeSuccess(v.getContext());
                    // The reflected method is called before dismiss and cleared afterwards, so a
                    // later press on a reshown dialog cannot reach it unless registerListener runs
                    // again.
                    postAgree(true);
                    dismiss();
                    unregisterListener();
                    UmengTjUtil.tongji("ProtocolAgree");
                    if(onClickListeners != null){ onClickListeners.agreeSuccess();
                    }
                }else {
                    dismiss();
                    UmengTjUtil.tongji("ProtocolDisagree");
                    // postAgree returns false when no method is registered, when the method
                    // returns false, or when it throws; in each of these cases the process ends,
                    // so agreeFail is reached only after the method returned true.
                    boolean posted = postAgree(false);
                    if (!posted) {
                        System.exit(0);
                        unregisterListener();
                    }
                    if (onClickListeners != null) {
                        onClickListeners.agreeFail();
                    }
                }
            }
        };
        agreementBtn.setOnClickListener(clickListener);
        disagreementBtn.setOnClickListener(clickListener);
        settingContentTvClick();
    }

    private void settingContentTvClick() {
        // Both string resources share the same link offsets, 60 to 71 and 72 to 83 with exclusive
        // ends, so either text must keep its links at those positions.
        String msg = isErge ? getContext().getResources().getString(R.string.home_agree_content_erge) : getContext().getResources().getString(R.string.home_agree_content);
        int color = Color.parseColor("#50A8F7");
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                String title = context.getResources().getString(R.string.user_agreement_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 60, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 60, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                String title = context.getResources().getString(R.string.user_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 72, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 72, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(builder);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed only when not erge; in erge mode the default back handling runs and
        // closes the dialog without calling either listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isErge) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The annotated host method found by registerListener; null means there is no reflected
     * callback.
     */
    Method observer;

    /**
     * Scans the public methods of the context's class, inherited ones included, and keeps the
     * first annotated method it meets. The order from getMethods is unspecified, so with several
     * annotated methods the choice is not fixed. If observer is already set, the scan stops at
     * once and keeps it. Call this before the user can press a button, or disagree exits the
     * process.
     */
    public void registerListener() {
        try {
            Method[] methods = context.getClass().getMethods();
            if (methods != null) {
                for (Method method : methods) {
                    if (observer != null) {
                        return;
                    }
                    AgreementListener listener = method.getAnnotation(AgreementListener.class);
                    if (listener == null) {
                        continue;
                    }
                    // The return type must be primitive boolean; a Boolean return fails this
                    // string check. The exceptions thrown here are caught below and only printed,
                    // which leaves observer unset.
                    if(!"boolean".equals(method.getGenericReturnType().toString())){
                        throw new RuntimeException("返回值必须是boolean");
                    }
                    int length = method.getParameterTypes().length;
                    if(length != 1){
                        throw new RuntimeException(method.getName()+"方法有且只有一个参数");
                    }
                    observer = method;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterListener() {
        observer = null;
    }

    /**
     * Invokes the method on the context with the choice boxed as a Boolean and returns its result.
     * A parameter type that cannot take a Boolean, or any exception inside the method, gives
     * false.
     */
    private boolean postAgree(boolean isAgree) {
        if (observer == null) {
            return false;
        }
        boolean isPosted = false;
        try {
            Object isP = observer.invoke(context, isAgree);
            isPosted = (boolean) isP;
        } catch (Exception e) {
            // any failure of the callback counts as not handled
        }
        return isPosted;
    }

    @Override
    public void show() {
        // The show stat is logged after the dialog is shown, on every call.
        super.show();
        UmengTjUtil.tongji("ProtocolShow");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each method is called after its matching button; agreeFail is reached only when the
     * reflected method handled the refusal.
     */
    public interface OnClickListener {
        void agreeSuccess();

        void agreeFail();
    }
}
