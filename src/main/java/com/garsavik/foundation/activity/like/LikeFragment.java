/*
 * Shows the user's liked videos as a three-column grid and opens LikeVideoActivity when one is
 * tapped. Each onResume rebuilds the adapter around a fresh empty list and asks HttpDataService
 * for all liked videos. The callback copies each result into a DrawVideoBean and appends it to
 * that list. The drawVideoBeanList field is shared by the adapter, the click handler and the
 * callback. A reply is dropped if the field has been replaced since its request started. The error
 * layout is shown while the list is empty and hidden once results arrive.
 */
package com.garsavik.foundation.activity.like;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garsavik.beilehu.android.R;
import com.garsavik.drawvideo.bean.DrawVideoBean;
import com.garsavik.foundation.activity.base.BaseFragment;
import com.garsavik.foundation.activity.drawvideo.LikeVideoActivity;
import com.garsavik.foundation.activity.like.adapter.LikeAdapter;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.util.httputil.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LikeFragment extends BaseFragment {
    private View layoutView;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private LikeAdapter likeAdapter;
    private List<DrawVideoBean> drawVideoBeanList;
    private LinearLayout likeError; //错误界面



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container.
        layoutView = inflater.inflate(R.layout.fragment_like, null);
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches and rebuilds from an empty
        // list.
        initData();
    }


    //加载页面
    private void initData() {
        likeError = layoutView.findViewById(R.id.like_fragment_error_ll); //错误界面
        mRecyclerView = layoutView.findViewById(R.id.rv_context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // A new list instance on each load; loadData compares by identity to discard replies meant
        // for an older list.
        drawVideoBeanList = new ArrayList<>();
        likeAdapter = new LikeAdapter(activity, drawVideoBeanList);

        likeAdapter.setOnItemListener(new LikeAdapter.onItemListener() {
            @Override
            public void onListenerId(int id) {
                Intent i = new Intent(getActivity(), LikeVideoActivity.class);
                // The whole current list goes to the player, and the id is the adapter position,
                // so the receiver can index into it.
                i.putExtra("draw_video_data", (Serializable) drawVideoBeanList);
                i.putExtra("seletct_id", id);
                getActivity().startActivity(i);
            }
        });
        mRecyclerView.setAdapter(likeAdapter);
        loadData();

        // The request is usually still pending here, so the error view starts visible and the
        // callback hides it.
        if (drawVideoBeanList.size() == 0) {
            likeError.setVisibility(View.VISIBLE);
        }
    }


    public void loadData() {
        // Captures which list this request belongs to.
        final List<DrawVideoBean> requestList = drawVideoBeanList;
        HttpDataService.getInstance().getAllLikeVideo(getActivity(), new HttpUtil.HttpCallBack<LikeVideoDataResponse>() {
            @Override
            public void onResponse(LikeVideoDataResponse response, int errorNo, String errorMsg) {
                // For example, two quick resumes start two requests; when the first one answers,
                // drawVideoBeanList already points at the second list, so the stale results are
                // not appended.
                if (requestList != drawVideoBeanList) {
                    return;
                }
                // Failed, null or unsuccessful responses leave the list empty and the error view
                // as it was.
                if (errorNo == 0 && response != null && response.isSuccess()) {
                    for (int i = 0; i < response.getResult().size(); i++) {
                        DrawVideoBean videoBean = new DrawVideoBean();
                        videoBean.setBrand(response.getResult().get(i).getBrand());
                        videoBean.setTitle(response.getResult().get(i).getTitle());
                        videoBean.setDesc(response.getResult().get(i).getDesc());
                        // The bean's image comes from the 9x16 variant of the result.
                        videoBean.setImage(response.getResult().get(i).getImage9x16());
                        videoBean.setSubcateid(response.getResult().get(i).getSubcateid());
                        videoBean.setVid(response.getResult().get(i).getVid());
                        videoBean.setUrl(response.getResult().get(i).getUrl());
                        videoBean.setLikeCount(response.getResult().get(i).getLikeCount());
                        videoBean.setLiked(response.getResult().get(i).getLiked());

                        drawVideoBeanList.add(videoBean);
                    }

                    // An empty result skips the refresh, so the error view stays visible.
                    if (drawVideoBeanList.size() > 0){
                        likeAdapter.notifyDataSetChanged();
                        likeError.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
