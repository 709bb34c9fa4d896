/*
 * Shows a vertically paged video feed, loads further pages on scroll, records likes and shares,
 * and reports viewing events. onCreateView inflates the layout and builds the DrawVideoView,
 * initView wires its listener, and onActivityCreated then fills it from the fragment arguments, so
 * those arguments must carry the list and a source string. When the source is like_video, the
 * given list is shown from a selected id without ads. Otherwise, locally stored likes are merged
 * in and ads depend on banner and VIP checks. The next page index lives in shared preferences so
 * it survives restarts, while isLoadingMore keeps only one page request in flight.
 */
package com.garsavik.foundation.activity.drawvideo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.ad.AdManager;
import com.garsavik.beilehu.android.R;
import com.garsavik.drawvideo.DrawVideoView;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.drawvideo.listenter.DrawVideoListener;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.listener.ShareListener;
import com.garsavik.social.model.ShareBean;
import com.garsavik.social.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawVideoFragment extends Fragment {
    private View layoutView;
    private Activity activity;

    private RecyclerView rvContext;
    private LinearLayout llError;

    private DrawVideoView drawVideoView;
    private List<DrawVideoBean> drawVideoDatas;

    /**
     * Set from the source argument in onActivityCreated and read by both analytics callbacks,
     * which map like_video to 2 and anything else to 1.
     */
    private String source;
    /**
     * Main-thread handler used only to delay the bxvideo_show report; onDrawVideoComplete clears
     * every pending message on it.
     */
    private Handler handler = new Handler();
    /**
     * isFirst, handlerTime and vid together tell a newly started video from a repeat start of the
     * same one; vid starts at 0, so the first video started counts as new unless its id is 0.
     */
    private boolean isFirst = true;
    private int handlerTime = 0;
    private int vid = 0;

    /**
     * Starts true and is only switched off in onActivityCreated, which then passes it to setData
     * for sources other than like_video.
     */
    private boolean isShowAd = true;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated without a parent, so layout params of the root are not resolved against the
        // container.
        layoutView = inflater.inflate(R.layout.fragment_draw_video, null);
        llError = layoutView.findViewById(R.id.like_fragment_error_ll);
        rvContext = layoutView.findViewById(R.id.draw_rv_context);
        // The view drives the RecyclerView and must exist before initView attaches the listener
        // and before onActivityCreated calls setData.
        drawVideoView = new DrawVideoView(activity, rvContext);
        initView();
        return layoutView;
    }

    private void initView () {
        drawVideoView.setOnDrawVideoListener(new DrawVideoListener() {
            @Override
            public void onClickWechatShare(DrawVideoBean bean) {
                ShareBean shareBean = new ShareBean();
                shareBean.setShareType(1);
                shareBean.setSceneType(0);
                shareBean.setTitle(bean.getTitle());
                String content = "下载贝乐虎儿歌，超多儿歌畅享听！";
                shareBean.setContent(content);

                // The debug flag picks the sandbox page; both templates carry the same three
                // placeholders, filled in below.
                String url = "";
                if (BaseApplication.isDebug) {
                    url = "https://cdn.example/sandbox/app_share/index.html?vid={vid}&subcateid={subcateid}&orientation={orientation}";
                } else {
                    url = "https://cdn.example/webpage/share/app_share/index.html?vid={vid}&subcateid={subcateid}&orientation={orientation}";
                }

                // Each placeholder is replaced as plain text; for vid 42 and subcateid 7 the query
                // becomes vid=42&subcateid=7&orientation=2.
                url = url.replace("{vid}", bean.getVid() + "");
                url = url.replace("{subcateid}", bean.getSubcateid() + "");
                url = url.replace("{orientation}", "2");
                shareBean.setUrl(url);
                // The thumbnail is the bundled icon_share image, decoded and converted to bytes
                // again on every share tap.
                shareBean.setImage(CommonUtil.bitmap2Bytes(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_share)));
                Social.getWeChatManager().wxShare(shareBean, new ShareListener() {
                    @Override
                    public void sharedResponse(int code, String message) {
                        // 15: share succeeded
                        if (code == ErrorCode.SHARE_SUCCESS) {
                            ToastUtils.makeTextShort(activity, "分享成功");
                            Map<String, Object> mapanalytics = new HashMap<>();
                            mapanalytics.put("source", "egxsp");
                            mapanalytics.put("scene", "wx_friend");
                            BlhTjUtil.tj("bshare", mapanalytics);
                        }
                    }
                });
            }

            @Override
            public void onClickLike(DrawVideoBean bean, boolean likeState) {
                //判断有没有登陆
                if (UserManager.getInstance().hasLogin()) {
                    HttpDataService.getInstance().likeDrawVideo(activity, bean.getVid(), likeState ? 1 : 0, new HttpUtil.HttpCallBack<String>() {
                        @Override
                        public void onResponse(String data, int code, String msg) {

                        }
                    });
                } else {
                    // Liking starts a new set when nothing is stored yet, otherwise it parses,
                    // adds and writes back; because it is a set, liking the same id twice stores
                    // it once.
                    if (likeState) {
                        String likeList = (String) SPUtil.getParam(activity, "draw_video_like_list", "");
                        if (TextUtils.isEmpty(likeList)) {
                            Set<Integer> set = new HashSet<>();
                            set.add(bean.getVid());
                            String likeStatMp = JSON.toJSONString(set);
                            SPUtil.setParam(activity, "draw_video_like_list", likeStatMp);
                        } else {
                            Set<Integer> set = JSON.parseObject(likeList, new TypeReference<Set<Integer>>(){});
                            set.add(bean.getVid());
                            String likeStatMp = JSON.toJSONString(set);
                            SPUtil.setParam(activity, "draw_video_like_list", likeStatMp);
                        }
                    } else {
                        String likeList = (String) SPUtil.getParam(activity, "draw_video_like_list", "");
                        // Unliking with nothing stored leaves preferences untouched; removing an
                        // id that is not in the set rewrites the same set.
                        if (!TextUtils.isEmpty(likeList)) {
                            Set<Integer> set = JSON.parseObject(likeList, new TypeReference<Set<Integer>>(){});
                            set.remove(bean.getVid());
                            String likeStatMp = JSON.toJSONString(set);
                            SPUtil.setParam(activity, "draw_video_like_list", likeStatMp);
                        }
                    }
                }

                //埋点数据上报
                Map<String, Object> mapanalytics = new HashMap<>();
                // The like event is reported whether or not the user is logged in, with status 1
                // for like and 0 for unlike.
                mapanalytics.put("status", likeState ? 1 : 0);
                mapanalytics.put("vid", bean.getVid());
                BlhTjUtil.tj("bclick_like", mapanalytics);
            }

            @Override
            public void onScrolled(boolean isUp, int position) {
                // A scroll callback at position 2 or below requests the next page unless one is
                // already pending.
                if (position <= 2) {
                    loadMoreData();
                }
            }

            @Override
            public void onDrawVideoStart(DrawVideoBean drawVideoBean) {
                // A start with the same id as the last one is a replay and is not first; a
                // different id becomes the new current vid.
                if (vid == drawVideoBean.getVid()) {
                    isFirst = false;
                } else {
                    isFirst = true;
                    vid = drawVideoBean.getVid();
                }

                // A new video waits 3000 ms before bxvideo_show is sent, so if it completes within
                // that time the pending report is removed and no show is sent; a replay reports at
                // once.
                if (isFirst) {
                    handlerTime = 3000;
                } else {
                    handlerTime = 0;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads isFirst when it runs, not when it was posted, so a
                        // start or completion in between changes the value reported.
                        Map<String, Object> mapAnalytics = new HashMap<>();
                        mapAnalytics.put("first", isFirst ? 1 : 2);
                        mapAnalytics.put("source", source.equals("like_video") ? 2 : 1);
                        mapAnalytics.put("vid", drawVideoBean.getVid());
                        BlhTjUtil.tj("bxvideo_show", mapAnalytics);
                    }
                }, handlerTime);
            }

            @Override
            public void onDrawVideoComplete(DrawVideoBean drawVideoBean) {
                Map<String, Object> mapAnalytics = new HashMap<>();
                mapAnalytics.put("first", isFirst ? 1 : 2);
                mapAnalytics.put("source", source.equals("like_video") ? 2 : 1);
                mapAnalytics.put("vid", drawVideoBean.getVid());
                BlhTjUtil.tj("bxvideo_play", mapAnalytics);
                // Clears every pending show report, then marks the video as seen so any report
                // before the next start sends first as 2.
                handler.removeCallbacksAndMessages(null);
                isFirst = false;
            }
        });
    }

    /**
     * Page index read from preferences for the current request; the response compares it with
     * totalPages to decide what to store next.
     */
    private int draw_video_list_index;
    /**
     * Guards against overlapping requests and is cleared as soon as any response arrives,
     * successful or not.
     */
    private boolean isLoadingMore = false;

    /**
     * @desc 加载更多
     */
    private void loadMoreData() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Defaults to 1 when nothing is stored, so the first load asks for page 1, six items per
        // page; the stored value moves only after a successful response.
        draw_video_list_index = (int) SPUtil.getParam(activity, "draw_video_list_index", 1);
        /*
         * 加载竖版视频列表
         */
        HttpDataService.getInstance().loadDrawVideoListBySubcateId(activity, draw_video_list_index, 6, new HttpUtil.HttpCallBack<DrawVideoDataResponse>() {
            @Override
            public void onResponse(DrawVideoDataResponse response, int code, String msg) {
                isLoadingMore = false;
                if (code == 0 && response != null && response.isSuccess()) {
                    // Advances the stored page, or wraps to 1 after the last one: with 3 total
                    // pages, page 2 stores 3 and page 3 stores 1, so the feed cycles.
                    if (draw_video_list_index < response.getResult().getTotalPages()) {
                        SPUtil.setParam(activity, "draw_video_list_index", draw_video_list_index + 1);
                    } else {
                        SPUtil.setParam(activity, "draw_video_list_index", 1);
                    }
                    // Each response item is copied field by field into a DrawVideoBean, taking its
                    // 9:16 image as the bean image.
                    List<DrawVideoBean> newDrawVideoBeanList = new ArrayList<>();
                    for (int i = 0; i < response.getResult().getItems().size(); i++) {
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
                        newDrawVideoBeanList.add(drawVideoBean);
                    }

                    // Locally stored likes are applied here only when there is no login. Each match
                    // sets liked to 1 and adds 1 to likeCount.
                    String likeList = (String) SPUtil.getParam(activity, "draw_video_like_list", "");
                    if (!UserManager.getInstance().hasLogin() && !TextUtils.isEmpty(likeList)) {
                        Set<Integer> set = JSON.parseObject(likeList, new TypeReference<Set<Integer>>(){});
                        for (int i = 0; i < newDrawVideoBeanList.size(); i++) {
                            for (Integer vid : set) {
                                if (newDrawVideoBeanList.get(i).getVid() == vid) {
                                    newDrawVideoBeanList.get(i).setLiked(1);
                                    newDrawVideoBeanList.get(i).setLikeCount(newDrawVideoBeanList.get(i).getLikeCount() + 1);
                                }
                            }
                        }
                    }

                    // An empty page adds nothing to the view, though the stored page index has
                    // still moved on.
                    if (newDrawVideoBeanList.size() > 0) {
                        drawVideoView.addNewData(newDrawVideoBeanList);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // When the list is null, the visibility of both views is left as the layout sets it and
        // setData is not called.
        drawVideoDatas = (List<DrawVideoBean>) bundle.getSerializable("draw_video_data");
        if (drawVideoDatas != null) {
            rvContext.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
            source = bundle.getString("source");
            // The like_video source shows the passed list starting at seletct_id, or -1 when
            // absent, with ads off and without merging local likes.
            if (source.equals("like_video")) {
                int vid = bundle.getInt("seletct_id", -1);
                drawVideoView.setData(drawVideoDatas, false, false, vid);
            } else {
                // Local likes are merged only when there is no login. Each match sets liked to 1
                // and adds 1 to likeCount.
                if (!UserManager.getInstance().hasLogin()) {
                    String likeList = (String) SPUtil.getParam(activity, "draw_video_like_list", "");
                    if (!TextUtils.isEmpty(likeList)) {
                        Set<Integer> set = JSON.parseObject(likeList, new TypeReference<Set<Integer>>(){});
                        for (int i = 0; i < drawVideoDatas.size(); i++) {
                            for (Integer vid : set) {
                                if (drawVideoDatas.get(i).getVid() == vid) {
                                    drawVideoDatas.get(i).setLiked(1);
                                    drawVideoDatas.get(i).setLikeCount(drawVideoDatas.get(i).getLikeCount() + 1);
                                }
                            }
                        }
                    }
                }
                // Ads stay on only when banners are enabled and the user has neither VIP status.
                if (!AdManager.getInstance().showBanner() || UserManager.getInstance().isSVip() || UserManager.getInstance().isErgeVip()) {
                    isShowAd = false;
                }
                // Passes -1 as the selected id and true where the like_video branch passes false.
                drawVideoView.setData(drawVideoDatas, isShowAd, true, -1);
            }
        }
    }

    /**
     * Each lifecycle hook forwards to DrawVideoView: resume calls onVideoStart, pause calls
     * onVideoPause and destroy calls onVideoDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawVideoView != null) {
            drawVideoView.onVideoDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drawVideoView != null) {
            drawVideoView.onVideoStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (drawVideoView != null) {
            drawVideoView.onVideoPause();
        }
    }
}
