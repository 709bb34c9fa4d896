/*
 * Shows whether the current user has the service switched on and lets them start it through a paid
 * web page. onCreate styles the description texts, sizes the status-bar spacer and shows one of
 * two buttons from UserManager.mianLiuStatus(). Clicking the not-yet-open button creates a
 * CUSTOMIZE_PAY order and opens the returned URL in MianLiuH5Activity. While the status is not 1,
 * a highlight guide is laid over the description area. After the screen has been stopped at least
 * once, each onResume waits two seconds, refreshes the user and re-applies the button state.
 */
package com.garsavik.foundation.activity.mine.mianliu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.WeakHandler;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.util.OrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MianLiuActivity extends BaseActivity {

    /**
     * Set in onStop and never cleared, so after the first stop every later onResume schedules a
     * user refresh, not only the first return.
     */
    private boolean isStop = false;
    private TextView yikaitongTv;
    private TextView weikaitongTv;
    private TextView phoneTv;
    private Controller guideController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianliu_layout);
        setDescStyle();
        // getStatusBarHeight() returns 0 when the system dimension is not found; the spacer then
        // keeps its layout height.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight > 0) {
            findViewById(R.id.statusbar).getLayoutParams().height = statusBarHeight;
        }
        yikaitongTv = findViewById(R.id.mianliu_yikaitong_tv);
        weikaitongTv = findViewById(R.id.mianliu_weikaitong_tv);
        phoneTv = findViewById(R.id.phone_tv);
        findViewById(com.garsavik.ad.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applied before any network call, so the buttons reflect the cached user state from the
        // first frame.
        updateBtnStatus();

        phoneTv.setText(UserManager.getInstance().getUser().getUserInfo().getPhone());
        weikaitongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again on click because it may have changed since the buttons
                // were last set; if it is already 1, the click only swaps the buttons and no order
                // is created.
                if (UserManager.getInstance().mianLiuStatus() == 1) {
                    updateBtnStatus();
                    return;
                }
                // The order extras nest one level: customPayExtra is itself a JSON string
                // serialized from its own map, while userId and the pIds list sit directly in
                // extra.
                List<String> pIds = new ArrayList<>();
                pIds.add("com.garsavik.mianliu.lt");
                Map<String, Object> extra = new HashMap<>();
                extra.put("userId", UserManager.getInstance().getUserId());
                extra.put("pIds", pIds);
                Map map = new HashMap<>();
                map.put("customizeProduct", "3981");
                map.put("provider", "2");
                map.put("customizeCp", "sikaiApp");
                extra.put("customPayExtra", JSON.toJSONString(map));

                OrderUtils.generateOrder(MianLiuActivity.this, "CUSTOMIZE_PAY", extra,
                        new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
                            @Override
                            public void onResponse(BaseObjectBean<OrderBean> bean, int code, String message) {
                                // An order counts as usable only when the bean is non-null,
                                // errorCode is 0, result is non-null and its URL is non-empty;
                                // every other outcome ends in the same toast and nothing opens.
                                if (bean != null && bean.getErrorCode() == 0 && bean.getResult() != null) {
                                    String payUrl = bean.getResult().getUrl();
                                    if (TextUtils.isEmpty(payUrl)) {
                                        ToastUtils.makeTextShort(MianLiuActivity.this,
                                                "请求开通失败，请稍后再试");
                                        return;
                                    }
                                    BeilehuBrowserJsSdkHandler jsSdkHandler = new BeilehuBrowserJsSdkHandler();
                                    // The empty callbackReqId means openBeilehuBrowserActivity
                                    // adds no REQUEST_ID extra to the Intent.
                                    MianLiuH5Activity.openBeilehuBrowserActivity(MianLiuActivity.this, payUrl,
                                            jsSdkHandler, "");

                                } else {
                                    ToastUtils.makeTextShort(MianLiuActivity.this,
                                            "请求开通失败，请稍后再试");
                                }
                            }
                        });
            }
        });
        // The guide appears on every visit while the status is not 1, because alwaysShow(true) is
        // set in showGuide.
        if (UserManager.getInstance().mianLiuStatus() != 1) {
            showGuide();
        }
    }

    /**
     * The button that matches the current status is made visible, and the other one is set to
     * GONE.
     */
    private void updateBtnStatus() {
        // Exactly one of the two buttons is visible: status 1 shows the opened button, any other
        // value shows the clickable one.
        if (UserManager.getInstance().mianLiuStatus() == 1) {
            weikaitongTv.setVisibility(View.GONE);
            yikaitongTv.setVisibility(View.VISIBLE);
        } else {
            yikaitongTv.setVisibility(View.GONE);
            weikaitongTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Each span covers the half-open character range [start, end); all of them use the same colour
     * and 13 with dip=true, so sizes scale with density. For builder1, 0 to 6 covers the whole
     * six-character string.
     */
    private void setDescStyle() {
        SpannableStringBuilder builder1 = new SpannableStringBuilder("联通用户专享");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        builder1.setSpan(underlineSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        builder1.setSpan(foregroundColorSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        builder1.setSpan(absoluteSizeSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView1 = findViewById(R.id.mianliu_desc_1);
        textView1.setText(builder1);


        SpannableStringBuilder builder2 = new SpannableStringBuilder("登录贝乐虎账号与上网的手机卡均为开通的手机号，才能享受免流权益");
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        // The three ranges 0–7, 8–14 and 16–22 pick out separate pieces of one sentence; they are
        // UTF-16 indices into the literal, so editing the text means recounting them or the
        // emphasis lands on the wrong characters.
        builder2.setSpan(foregroundColorSpan2, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(13, true);
        builder2.setSpan(absoluteSizeSpan2, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        builder2.setSpan(foregroundColorSpan3, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(13, true);
        builder2.setSpan(absoluteSizeSpan3, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        builder2.setSpan(foregroundColorSpan4, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan4 = new AbsoluteSizeSpan(13, true);
        builder2.setSpan(absoluteSizeSpan4, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView4 = findViewById(R.id.mianliu_desc_4);
        textView4.setText(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder("免流范围仅限于加载【图片】和【视频】时消耗的流量，不可以免除其他情况产生的少量流量");
        ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        // Ranges 9–13 and 14–18 each cover four characters inside the sentence; the character at
        // index 13 between them stays in the default style.
        builder3.setSpan(foregroundColorSpan5, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan5 = new AbsoluteSizeSpan(13, true);
        builder3.setSpan(absoluteSizeSpan5, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan6 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        builder3.setSpan(foregroundColorSpan6, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan6 = new AbsoluteSizeSpan(13, true);
        builder3.setSpan(absoluteSizeSpan6, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView5 = findViewById(R.id.mianliu_desc_5);
        textView5.setText(builder3);

        SpannableStringBuilder builder4 = new SpannableStringBuilder("退订方法：下载并打开《沃阅读》APP，点击我的-已购包月-退订，或拨打10010联通客服热线进行退订");
        ForegroundColorSpan foregroundColorSpan7 = new ForegroundColorSpan(Color.parseColor("#5C3300"));
        // Only characters 21 to 30 of this sentence are emphasised; the rest keeps the TextView's
        // own style.
        builder4.setSpan(foregroundColorSpan7, 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan7 = new AbsoluteSizeSpan(13, true);
        builder4.setSpan(absoluteSizeSpan7, 21, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView6 = findViewById(R.id.mianliu_desc_6);
        textView6.setText(builder4);
    }

    /**
     * Everything is wrapped in try/catch, so a failure while building or showing the guide is only
     * printed and the page stays usable without it.
     */
    private void showGuide() {
        try {
            // Title layout is placed above the highlight with an offset of 10; the button layout
            // is placed below it with 20.
            RelativeGuide relativeGuideTitle = new RelativeGuide(R.layout.mianliu_guide_title,
                    Gravity.TOP, 10);
            RelativeGuide relativeGuideBtn = new RelativeGuide(R.layout.mianliu_guide_btn,
                    Gravity.BOTTOM, 20) {
                @Override
                protected void onLayoutInflated(View view) {
                    try {
                        TextView cancelTv = view.findViewById(R.id.mianliu_cancel);
                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // This cancel text is the only way out of the guide, since
                                    // setEverywhereCancelable(false) ignores taps elsewhere; the
                                    // null check covers a click before show() has returned and
                                    // assigned the controller.
                                    if (guideController != null) {
                                        guideController.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HighlightOptions optionsTitle = new HighlightOptions.Builder()
                    .setRelativeGuide(relativeGuideTitle).build();
            HighlightOptions optionsBtn = new HighlightOptions.Builder()
                    .setRelativeGuide(relativeGuideBtn).setOnHighlightDrewListener(new OnHighlightDrewListener() {
                        @Override
                        public void onHighlightDrew(Canvas canvas, RectF rectF) {
                            Paint paint = new Paint();
                            paint.setColor(Color.parseColor("#5C3300"));
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(3f);
                            paint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
                            // Draws a dashed border (15 on, 10 off, width 3) over the highlight,
                            // inset by 1 on each side so the stroke stays inside it, with corner
                            // radius 30 to match the highlight's own rounding.
                            canvas.drawRoundRect(new RectF(rectF.left + 1, rectF.top + 1, rectF.right - 1, rectF.bottom - 1),
                                    30, 30, paint);
                        }
                    }).build();
            // The same view is added twice with identical shape, radius and padding, so one
            // cut-out carries both the title guide above and the button guide below.
            GuidePage guidePage = GuidePage.newInstance()
                    .addHighLightWithOptions(findViewById(R.id.mianliu_desc_ll),
                            HighLight.Shape.ROUND_RECTANGLE, 30, 10, optionsTitle)
                    .addHighLightWithOptions(findViewById(R.id.mianliu_desc_ll),
                            HighLight.Shape.ROUND_RECTANGLE, 30, 10, optionsBtn)
                    .setEverywhereCancelable(false);
            // The controller is kept in a field so the cancel listener can remove the guide later.
            guideController = NewbieGuide.with(this)
                    .anchor(getWindow().getDecorView())
                    .setLabel("lt_mianliu_guide").alwaysShow(true)
                    .addGuidePage(guidePage)
                    .setOnPageChangedListener(new OnPageChangedListener() {
                        @Override
                        public void onPageChanged(int page) {
                            Logger.e("xxxxpage");
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStop) {
            // The 2000 ms delay runs before the refresh; on success the buttons are re-applied,
            // and on failure nothing changes, leaving the previous button state.
            new WeakHandler(new WeakHandler.IHandler() {
                @Override
                public void handleMsg(Message msg) {
                    UserManager.getInstance().updateUser(new UpdateUserListener() {
                        @Override
                        public void onUpdateSuccess(long userId) {
                            updateBtnStatus();
                        }

                        @Override
                        public void onUpdateFailed(int code, String errorMessage) {

                        }
                    });
                }
            }).sendEmptyMessageDelayed(1, 2000);
        }

    }

}
