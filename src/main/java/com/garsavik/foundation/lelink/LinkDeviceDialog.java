/*
 * Right-aligned dialog, 45% of the screen wide and full height, that lists devices found by a
 * search and devices used before, and lets the user pick one. Its owner drives it through
 * LeLinkDialogListener: the dialog calls onBrowse when built and on each refresh tap, and the
 * owner pushes results back through setLeLinkData and setLeLinkHistoryData. A refresh spins the
 * icon and blocks taps for up to thirty seconds, and dismiss stops both. A device tap calls
 * onConnect for users with either VIP status from UserManager and onNeedPay otherwise, and sends a
 * tj event.
 */
package com.garsavik.foundation.lelink;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.user.UserManager;
import com.garsavik.tv.entity.ClingDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkDeviceDialog extends Dialog {
    private static final String TAG = "LinkDeviceDialog";

    private LinearLayout llSearchTip;
    private LinearLayout llHistory;
    private ImageView imageRefresh;
    private RecyclerView rvSearch;
    private RecyclerView rvHistory;
    private LinearLayout llLineHelp;
    private ImageView imageBack;

    private LeLinkDialogListener leLinkDialogListener;
    private CountDownTimer timer;
    /**
     * Both lists are shared by reference with their adapters, so the setters refill them in place
     * and then only need a notify.
     */
    private List<ClingDevice> list = new ArrayList<>();
    private List<ClingDevice> historyList = new ArrayList<>();

    private LinkDeviceAdapter linkAdapter;
    private LinkDeviceAdapter linkHistoryAdapter;
    private ObjectAnimator rotationAnimator;

    private int width;
    private int height;
    private Activity mActivity;

    public LinkDeviceDialog(@NonNull Activity activity, LeLinkDialogListener listener) {
        super(activity, R.style.LelinkDialogStyle);
        this.mActivity = activity;
        // The owner activity is stored so onStart can get it back after dismiss clears mActivity.
        setOwnerActivity(activity);
        this.leLinkDialogListener = listener;
        // Builder runs from the constructor, before onCreate, so onBrowse is called and the timer
        // starts when the dialog is created, not when it is shown.
        Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setBackgroundDrawableResource(com.alimm.tanx.ui.R.color.transparent);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, a display 2000 px wide gives a dialog 900 px wide.
        width = (int) (d.getWidth() * 0.45); //宽度设置为屏幕的0.45
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
        //设置全屏显示
        hideBottomUIMenu();
        // hideBottomUIMenu runs again on every system UI visibility change, so bars the system
        // reveals are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu();
            }
        });
    }

    private void Builder() {
        View view = View.inflate(getContext(), R.layout.dialog_link_info, null);
        setContentView(view);
        // A touch outside the dialog closes it through the dismiss override below.
        setCanceledOnTouchOutside(true);
        imageBack = view.findViewById(R.id.image_back);
        imageRefresh = view.findViewById(R.id.image_refresh);
        llSearchTip = view.findViewById(R.id.ll_search_tip);
        llHistory = view.findViewById(R.id.ll_history_device);
        rvSearch = view.findViewById(R.id.rv_search_device);
        rvHistory = view.findViewById(R.id.rv_history_device);
        llLineHelp = view.findViewById(R.id.ll_link_help);


        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leLinkDialogListener.onBrowse();
                refreshTimer();
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        llLineHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkHelpActivity.openBeilehuBrowserActivity(mActivity
                        , "https://static.example/webpage/help.html#/projectionInstructions"
                        , new BeilehuBrowserJsSdkHandler()
                        , "");
            }
        });

        rvSearch.setLayoutManager(new LinearLayoutManager(mActivity));
        rvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        leLinkDialogListener.onBrowse();
        //显示或隐藏
        if (list.size() > 0) {
            llSearchTip.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
        } else {
            llSearchTip.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
        }
        refreshTimer();
    }

    private void refreshTimer() {
        // Thirty-second countdown with one-second ticks; the ticks do nothing, and onFinish stops
        // the spin and makes the icon tappable again.
        timer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                rotationAnimator.cancel();
                imageRefresh.setClickable(true);
            }
        };
        // refresh() runs before start(), so the icon spins and cannot be tapped for the whole
        // countdown; each call replaces both the timer and the animator fields.
        refresh();
        timer.start();
    }

    public void setLeLinkData(List<ClingDevice> list) {
        Logger.d(TAG, "size; " + list.size());
        // An empty result is ignored, so the last non-empty device list stays on screen;
        // clearDevices is what empties it.
        if (list.size() > 0) {
            llSearchTip.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
            this.list.clear();
            this.list.addAll(list);
            setList();
        }
    }

    public void setLeLinkHistoryData(List<ClingDevice> list) {
        Logger.d(TAG, "history size; " + list.size());
        // The history section becomes visible only when a non-empty history arrives.
        if (list.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            this.historyList.clear();
            this.historyList.addAll(list);
            setHistoryList();
        }
    }

    public void connect(ClingDevice device) {
        if (this.linkAdapter != null) {
            this.linkAdapter.setSelectInfo(device);
        }
        // Dismissing also stops the refresh timer and spinner.
        dismiss();
    }

    public void play() {
        if (this.linkAdapter != null)
            this.linkAdapter.setStatus();
    }

    public void clearInfo() {
        if (this.linkAdapter != null)
            this.linkAdapter.clearInfo();
    }

    public void clearDevices() {
        // Clearing the adapter's list also empties this.list, since both refer to the same object;
        // if no adapter exists yet, only the visibility changes.
        llSearchTip.setVisibility(View.VISIBLE);
        rvSearch.setVisibility(View.GONE);
        if (this.linkAdapter != null)
            this.linkAdapter.clearDeviceList();
    }

    public void refresh() {
        rotationAnimator = ObjectAnimator.ofFloat(imageRefresh, "rotation", 0, 360);
        rotationAnimator.setDuration(1000);
        // Repeats until cancelled by onFinish or dismiss, at one full linear turn per second.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
        imageRefresh.setClickable(false);
    }

    public interface LeLinkDialogListener {
        void onBrowse();

        void onConnect(ClingDevice device);

        void onNeedPay();
    }


    //设置设备列表
    private void setList() {
        if (this.linkAdapter == null) {
            LinkDeviceAdapter.OnLinkListener listener = new LinkDeviceAdapter.OnLinkListener() {
                @Override
                public void itemClick(ClingDevice device) {
                    Map<String, Object> map = new HashMap<>();
                    // succ is 1 when onConnect is called and 0 when onNeedPay is called; type is 1
                    // for found devices and 2 for the history list.
                    if (UserManager.getInstance().isSVip() || UserManager.getInstance().isErgeVip()) {
                        leLinkDialogListener.onConnect(device);
                        map.put("succ", 1);
                    } else {
                        leLinkDialogListener.onNeedPay();
                        map.put("succ", 0);

                    }
                    map.put("type", 1);
                    BlhTjUtil.tj("bprojection_click_device", map);
                }
            };
            this.linkAdapter = new LinkDeviceAdapter(mActivity, list, false, getLayoutInflater(), listener);
            rvSearch.setAdapter(linkAdapter);
        } else {
            linkAdapter.notifyDataSetChanged();
        }
    }

    //设置历史设备列表
    private void setHistoryList() {
        if (this.linkHistoryAdapter == null) {
            LinkDeviceAdapter.OnLinkListener listener = new LinkDeviceAdapter.OnLinkListener() {
                @Override
                public void itemClick(ClingDevice device) {
                    Map<String, Object> map = new HashMap<>();
                    if (UserManager.getInstance().isSVip() || UserManager.getInstance().isErgeVip()) {
                        leLinkDialogListener.onConnect(device);
                        map.put("succ", 1);
                    } else {
                        leLinkDialogListener.onNeedPay();
                        map.put("succ", 0);
                    }
                    map.put("type", 2);
                    BlhTjUtil.tj("bprojection_click_device", map);

                }
            };
            this.linkHistoryAdapter = new LinkDeviceAdapter(mActivity, historyList, true, getLayoutInflater(), listener);
            rvHistory.setAdapter(linkHistoryAdapter);
        } else {
            linkHistoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Gets back the owner activity that dismiss cleared, so the help link has it when the
        // dialog is shown again.
        mActivity = getOwnerActivity();
        Window window = getWindow();
        // Fullscreen and immersive flags are set each time the dialog starts, on top of those set
        // by hideBottomUIMenu in onCreate.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    protected void hideBottomUIMenu() {
        // API levels 12 to 18 get setSystemUiVisibility(View.GONE), level 19 and above get the
        // sticky immersive flags, and levels 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }

    @Override
    public void dismiss() {
        // Stops the animator and timer so onFinish does not run after dismissal, and frees the
        // refresh icon as onFinish would, so a dialog shown again can search. Any exception is
        // swallowed so that super.dismiss() always runs.
        try {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            imageRefresh.setClickable(true);
            // The activity reference is dropped on dismiss, and taken again in onStart.
            mActivity = null;
        } catch (Exception e) {

        }
        super.dismiss();
    }
}
