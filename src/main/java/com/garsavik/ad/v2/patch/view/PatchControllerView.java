/*
 * Overlays the controls of a patch ad: a back button, a close text made visible after a delay, a
 * VIP skip area and a SkipButton countdown. The constructor inflates the layout and pads it, and
 * addView(...) then attaches the overlay to a container that already holds the ad. addView also
 * starts the countdown from the Network settings and schedules the close text through a
 * WeakHandler message that handleMsg receives. Clicks and the countdown's own skip go to the
 * PatchAdListener passed there; pause() and restart() forward to the countdown, and destroy()
 * drops pending messages and stops it.
 */
package com.garsavik.ad.v2.patch.view;

import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsavik.ad.Network;
import com.garsavik.ad.R;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.WeakHandler;

/**
 * @desc: 展示条广告控制器view
 */

public class PatchControllerView extends RelativeLayout implements WeakHandler.IHandler,
    View.OnClickListener {

  /**
   * 展示关闭按钮的message
   */
  public static final int MSG_WHAT_SHOW_CLOSE_TV = 1000;

  /**
   * 返回按钮
   */
  private ImageView backImageView;

  /**
   * vip跳过布局
   */
  private LinearLayout vipSkipLl;

  /**
   * 关闭按钮
   */
  private TextView closeTv;

  /**
   * 倒计时显示控件
   */
  private SkipButton skipButton;

  /**
   * 计时器
   */
  private WeakHandler handler = new WeakHandler(this);

  /**
   * 广告监听回调
   */
  private PatchAdListener patchAdListener;

  public PatchControllerView(Context paramContext) {
    super(paramContext);
    View.inflate(paramContext, R.layout.patch_controller_layout, this);
    int padding = CommonUtil.dp2px(paramContext, 10);
    int rightPadding = getRightPadding(paramContext);
    // The right padding also clears the screen width beyond a 16:9 area, as computed by
    // getRightPadding.
    setPadding(padding, padding, rightPadding + padding, padding);
    backImageView = (ImageView) findViewById(R.id.patch_controller_back_ima);
    vipSkipLl = (LinearLayout) findViewById(R.id.patch_controller_skip_ll);
    closeTv = (TextView) findViewById(R.id.patch_controller_close_tv);
    skipButton = (SkipButton) findViewById(R.id.patch_controller_skip_timer_btn);
  }

  public void pause() {
    if (skipButton != null) {
      skipButton.pause();
    }
  }

  public void restart() {
    if (skipButton != null) {
      skipButton.reStart();
    }
  }

  public void destroy() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (skipButton != null) {
      skipButton.stop();
    }
    removeAllViews();
  }

  public void addView(ViewGroup viewGroup, Network network, PatchAdListener patchAdListener0) {
    // The overlay is added only over a container that already has children; otherwise no listener
    // is kept and nothing starts.
    if (viewGroup == null || viewGroup.getChildCount() <= 0) {
      return;
    }
    patchAdListener = patchAdListener0;

    // Added as the last child so it draws above the ad.
    viewGroup.addView(this);
    skipButton.setSkipTime(network.duration);
    skipButton.setBackgroundResource(R.color.transparent);
    skipButton.setTextRes(R.string.patch_skip_time);
    skipButton.startRun();

    // onSkip ignores skipType, so any skip the button raises is reported as an automatic skip.
    skipButton.setOnSkipListener(new SkipButton.OnSkipListener() {
      @Override
      public void onSkip(int skipType) {
        if (patchAdListener != null) {
          patchAdListener.onPatchAutoSkip();
        }
      }
    });

    // skipDelay is multiplied by 1000, so it is taken as seconds; destroy() clears the message if
    // it has not fired yet.
    handler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_CLOSE_TV, network.skipDelay * 1000);

    backImageView.setOnClickListener(this);
    closeTv.setOnClickListener(this);
    vipSkipLl.setOnClickListener(this);
  }

  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case MSG_WHAT_SHOW_CLOSE_TV:
        if (closeTv != null) {
          closeTv.setVisibility(VISIBLE);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    try {
      int id = v.getId();
      // Back and close report the same onPatchAdClosed with the countdown's offset time, while the
      // skip area reports onPatchSkipClick.
      if (id == R.id.patch_controller_back_ima) {
        if (patchAdListener != null) {
          int time = skipButton.getOffsetTime();
          patchAdListener.onPatchAdClosed(time);
        }
      } else if (id == R.id.patch_controller_close_tv) {
        if (patchAdListener != null) {
          int time = skipButton.getOffsetTime();
          patchAdListener.onPatchAdClosed(time);
        }
      } else if (id == R.id.patch_controller_skip_ll) {
        if (patchAdListener != null) {
          patchAdListener.onPatchSkipClick();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取右侧padding值：屏幕长边超出16:9区域部分的一半，最小为10dp
   */
  private int getRightPadding(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Using the long and short screen edges gives the same result in either orientation: 2340x1080
    // gives a 16:9 width of 1920 and a pad of (2340-1920)/2 = 210, while an exact 1920x1080 screen
    // gives 0 and falls back to 10dp.
    int maxWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
    int minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    int realWidth = (int) (1f * minWidth * 16 / 9);
    int rightPad = (int) ((maxWidth - realWidth) * 1f / 2);
    int defaultPadding = CommonUtil.dp2px(context, 10);
    return Math.max(rightPad, defaultPadding);
  }
}
