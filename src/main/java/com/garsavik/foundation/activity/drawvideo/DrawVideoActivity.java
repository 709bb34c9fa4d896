/*
 * Plays a feed of short vertical videos: one page is fetched with loadDrawVideoListBySubcateId,
 * its items are copied into DrawVideoBean objects, and the list is handed to a DrawVideoFragment
 * as arguments. The page number lives in SPUtil preferences, so each opening asks for the next
 * page and wraps to the first after the last. The toolbar is transparent over a black content
 * area, and its right button leads to the liked list or to login. Viewing time is measured between
 * onStart and onStop under one key.
 */
package com.garsavik.foundation.activity.drawvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.ad.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.like.LikeActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.TimeTJUtils;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.user.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawVideoActivity extends SecondaryActivity{

    private List<DrawVideoBean> drawVideoBeanList;
    /**
     * Created once in onCreate and given its arguments when the response arrives.
     */
    private DrawVideoFragment contentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //支持不熄灭屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // The fragment exists before loadData runs, so the callback always has an instance to
        // configure.
        contentFragment = new DrawVideoFragment();
        loadData();
    }


    public void loadData(){
        // The stored index, or 1 when none is saved; it is captured as final so the callback
        // derives the next index from the value that was actually sent.
        final int draw_video_list_index = (int) SPUtil.getParam(this,"draw_video_list_index",1);
        HttpDataService.getInstance().loadDrawVideoListBySubcateId(this, draw_video_list_index,6,new HttpUtil.HttpCallBack<DrawVideoDataResponse>() {

            @Override
            public void onResponse(DrawVideoDataResponse response, int statusCode, String msg) {
                if(statusCode == 0 && response != null&&response.isSuccess()){
                    // The index moves to the next page, or wraps to 1 after the last page.
                    if (draw_video_list_index < response.getResult().getTotalPages()) {
                        // Example: with 3 total pages, index 2 stores 3 for the next visit and
                        // index 3 stores 1.
                        SPUtil.setParam(DrawVideoActivity.this,"draw_video_list_index",draw_video_list_index+1);
                    } else {
                        SPUtil.setParam(DrawVideoActivity.this,"draw_video_list_index",1);
                    }
                    // A new list is built for each response; only the listed fields are copied,
                    // and the image comes from the item's 9x16 picture.
                    drawVideoBeanList = new ArrayList<>();
                    for(int i = 0;i<response.getResult().getItems().size();i++){
                        DrawVideoBean drawVideoBean = new DrawVideoBean();
                        drawVideoBean.setBrand(response.getResult().getItems().get(i).getBrand());
                        drawVideoBean.setTitle(response.getResult().getItems().get(i).getTitle());
                        drawVideoBean.setDesc(response.getResult().getItems().get(i).getDesc());
                        drawVideoBean.setImage(response.getResult().getItems().get(i).getImage9x16());
                        drawVideoBean.setSubcateid(response.getResult().getItems().get(i).getSubcateid());
                        drawVideoBean.setVid(response.getResult().getItems().get(i).getVid());
                        drawVideoBean.setUrl(response.getResult().getItems().get(i).getUrl());
                        drawVideoBean.setLikeCount(response.getResult().getItems().get(i).getLikeCount());
                        drawVideoBean.setLiked(response.getResult().getItems().get(i).getLiked());
                        drawVideoBeanList.add(drawVideoBean);
                    }
                    // The fragment is only added when there is at least one item, and only to a
                    // page still alive. Otherwise the black content area stays empty.
                    if(drawVideoBeanList.size()>0 && !isDestroyed()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("draw_video_data", (Serializable) drawVideoBeanList);
                        // The fragment receives both the list under "draw_video_data" and a
                        // "source" tag marking this screen.
                        bundle.putString("source", "draw_video");
                        contentFragment.setArguments(bundle);
                        // The response can arrive after the activity has saved its state.
                        // commitAllowingStateLoss avoids the IllegalStateException that commit
                        // would throw then, and the transaction may be lost on restore. A
                        // recreated page replaces the fragment it restored.
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, contentFragment).show(contentFragment).commitAllowingStateLoss();
                    }
                }
            }
        });
    }


    @Override
    protected void setUpImmersionBar() {
        // 初始化沉浸式
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).
                statusBarDarkFont(false).navigationBarColor(com.garsavik.beilehu.android.R.color.blackColor).init();
    }

    @Override
    public void onActionBarClick(View view) {
        // The left icon behaves like the system back button.
        if (view == leftIma) {
            onBackPressed();
        }  else if (view == rightDrawIma) {
            Map<String, Object> params = new HashMap<>();
            // The click is logged with islogin taken from hasPhoneLogin, while the branch below
            // tests hasLogin.
            params.put("islogin", UserManager.getInstance().hasPhoneLogin());
            BlhTjUtil.tj("bclick_like_page", params);
            if (UserManager.getInstance().hasLogin()) {
                Intent intent = new Intent(this, LikeActivity.class);
                openActivity(intent);
            } else {
                // Logged-out users get a short toast and are sent to the login page with a source
                // extra instead of the liked list.
                ToastUtils.makeTextShort(this,"请先登录");
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("source", 28);
                openActivity(intent);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        // This layout has to provide content_layout, which initView colors black and loadData
        // fills with the fragment.
        return com.garsavik.beilehu.android.R.layout.activity_song_home_layout;
    }

    private void initView(){
        // Toolbar and status bar get color 0x00000000, alpha zero, and the title is cleared so the
        // video shows beneath them.
        toolBarLayout.setBackgroundColor(0x00000000);
        statusBar.setBackgroundColor(0x00000000);
        titleTv.setText("");
        leftIma.setImageResource(R.drawable.player_back_btn);
        rightTv.setVisibility(View.GONE);
        rightDrawIma.setVisibility(View.VISIBLE);
        rightDrawIma.setImageResource(com.garsavik.beilehu.android.R.drawable.draw_video_like);
        FrameLayout  content_layout = (FrameLayout) findViewById(R.id.content_layout);
        content_layout.setBackgroundColor(getResources().getColor(com.garsavik.beilehu.android.R.color.blackColor));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the duration timer each time the page becomes visible; it is paired with the end
        // call in onStop under the same key.
        TimeTJUtils.start("bxvideo_duration");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the timer started in onStart, so only the time the page was visible is counted.
        TimeTJUtils.end("bxvideo_duration");
    }
}
