/*
 * Shows the episodes of one sub-category in a two-column pull-to-refresh grid, fetched 80 at a
 * time through loadCartoonListData. The category id comes from a serialized "Cate" extra or,
 * failing that, from a "router" bundle, and onNewIntent can swap it for another. refreshData
 * fetches page 1, replaces mCateObject.episodeItems and builds a fresh adapter. loadMoreData then
 * appends later pages to that same list and adapter. The shared fields currentPage and isLastPage
 * decide which page is requested next and when paging stops.
 */
package com.garsavik.foundation.activity.cate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.PadSecondaryActivity;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.Log;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.social.user.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PadCategoryListActivity extends PadSecondaryActivity {
    private static final String TAG = "CategoryListActivity";
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private LargeEpisodeListViewAdapter mListAdapter;
    private LinearLayout errorLayout;
    private CRCategoryObject mCateObject;
    private boolean isCartoon;
    /**
     * Sent as vps and used in the last-page arithmetic, so changing it changes both the request
     * size and the offset check.
     */
    private final int pageSize = 80;//每页条数
    /**
     * 1-based number of the page last requested; loadMoreData raises it before sending and lowers
     * it again when the request fails.
     */
    private int currentPage = 1;
    /**
     * Recomputed from each response's totals; once true, loadMoreData only ends the refresh
     * animation and shows a toast.
     */
    private boolean isLastPage = false;//是否是最后一页
    private String subcateid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mCateObject = (CRCategoryObject) getIntent().getSerializableExtra("Cate");
        isCartoon = getIntent().getBooleanExtra("isCartoon", false);
        // Views are looked up before any request is sent, because the response callbacks use
        // mPullRefreshGridView, errorLayout and mGridView.
        initView();
        try {

            if (mCateObject != null) {
                subcateid=mCateObject.categoryId;
            } else {
                // An empty holder is created so the callbacks always have an object whose
                // episodeItems they can fill.
                mCateObject = new CRCategoryObject();
                // If the intent carries no "router" bundle, getString throws, the catch below
                // prints it and no request is made.
                Bundle bundle = getIntent().getBundleExtra("router");
                subcateid = bundle.getString(RouterConstant.ROUTER_TAG, "65");
                isCartoon = bundle.getBoolean("isCartoon", false);
            }
            // An id that is still empty after both sources closes the page without a request.
            if (TextUtils.isEmpty(subcateid)) {
                finish();
                return;
            }
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newCateId = intent.getStringExtra(RouterConstant.ROUTER_TAG);
            if (!TextUtils.isEmpty(newCateId)) {
                subcateid = newCateId;
                refreshData();
            }
        }
    }

    private void initView() {

        this.errorLayout = (LinearLayout) this.findViewById(R.id.recycler_view_err_layout);
        this.mPullRefreshGridView = (PullToRefreshGridView) this
                .findViewById(R.id.pull_to_refresh_gridview);

        rightTv.setVisibility(View.GONE);
        rightIma.setVisibility(View.VISIBLE);
        rightIma.setBackgroundResource(R.drawable.home_download_btn);
        rightIma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PadCategoryListActivity.this, "ClickDownloadList", "LargeCateList");
                NavigationManagement.navigationToDownload(PadCategoryListActivity.this);
            }
        });

        mGridView = this.mPullRefreshGridView.getRefreshableView();
        mGridView.setNumColumns(2);
        // Both pull directions call loadMoreData, so pulling down appends the next page rather
        // than reloading page 1.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData();
            }
        });
    }

    @Override
    public void resizeUi(Configuration newConfig) {
        super.resizeUi(newConfig);
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on refreshData having succeeded first, since mListAdapter is only created there.
     * currentPage is advanced before the request and stepped back if the request fails or the
     * page cannot be parsed.
     */
    public void loadMoreData() {
        if (isLastPage) {
            mPullRefreshGridView.onRefreshComplete();
            Toast.makeText(this, "已经加载所有内容", Toast.LENGTH_SHORT).show();
            Log.d("mPullRefreshGridView isLastPage");
            return;
        }
        currentPage++;
        Map<String, Object> map = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(),ExpSDK.getInstance().getExpRandom(this));
        map.put("p", currentPage);
        map.put("vps", pageSize);
        // subcateid must be decimal integer text, since Integer.parseInt is applied to it here.
        map.put("subcateId", Integer.parseInt(subcateid));
        HttpDataService.getInstance().loadCartoonListData(map, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
            @Override
            public void onResponse(BaseObjectBean<String> result, int statusCode, String msg) {
                try {
                    if (statusCode == 0 && result != null) {
                        mPullRefreshGridView.onRefreshComplete();
                        Log.d("mPullRefreshGridView onSuccess");
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        int p = currentPage;
                        int totalcount = jsonObject.getInt("totalCount");
                        int count = jsonObject.getInt("count");
                        // Example: on page 2 with 80 per page, count 30 and totalCount 110 give 80
                        // + 30 = 110 >= 110, so paging stops.
                        isLastPage = (p - 1) * pageSize + count >= totalcount;
                        ArrayList<CREpisodeObject> newItems = new ArrayList<CREpisodeObject>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectM = jsonArray.getJSONObject(i);
                            CREpisodeObject ep = CREpisodeObject
                                    .episodeFromJSONData(objectM);
                            // New items are collected first and appended to the shared list once
                            // the whole page has parsed, and the existing adapter is told to redraw.
                            newItems.add(ep);
                        }
                        mCateObject.episodeItems.addAll(newItems);
                        mListAdapter.setData(mCateObject);
                        mListAdapter.notifyDataSetChanged();
                    } else {
                        mPullRefreshGridView.onRefreshComplete();
                        // Rolling the page number back makes the next pull request the same page
                        // again.
                        currentPage--;
                        Log.d("mPullRefreshGridView onFailure");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    currentPage--;
                    // A parse failure leaves paging open so the same page can be retried on the
                    // next pull.
                    isLastPage = false;
                }

            }
        });
    }


    /**
     * Loads page 1 for subcateid and rebuilds the grid from scratch; it runs on create, on a new
     * intent and as the retry action of the error view.
     */
    public void refreshData() {
        //刷新数据的时候页码重置为1
        currentPage = 1;
        isLastPage = false;
        if (TextUtils.isEmpty(subcateid)) {
            finish();
            return;
        }
        currentPage = 1;
        isLastPage = false;
        Map<String, Object> map = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(),ExpSDK.getInstance().getExpRandom(this));
        map.put("p", currentPage);
        map.put("vps", pageSize);
        map.put("subcateId", Integer.parseInt(subcateid));
        HttpDataService.getInstance().loadCartoonListData(map, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
            @Override
            public void onResponse(BaseObjectBean<String> result, int statusCode, String msg) {
                try {

                    if (statusCode == 0 && result != null) {
                        mPullRefreshGridView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        JSONArray jsonArray = jsonObject.getJSONArray("items");

                        // The screen title comes from the response's subcatename field.
                        titleTv.setText(jsonObject.getString("subcatename"));
                        int p = currentPage;
                        int totalcount = jsonObject.getInt("totalCount");
                        int count = jsonObject.getInt("count");
                        // On page 1 p - 1 is 0, so paging stops as soon as count alone reaches
                        // totalCount; for example 50 of 50 ends it, while 80 of 200 does not.
                        isLastPage = (p - 1) * pageSize + count >= totalcount;
                        ArrayList<CREpisodeObject> listItems = new ArrayList<CREpisodeObject>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objectM = jsonArray.getJSONObject(i);
                            CREpisodeObject ep = CREpisodeObject
                                    .episodeFromJSONData(objectM);
                            listItems.add(ep);
                        }
                        // The list is replaced, not appended, and a new adapter is set, so earlier
                        // pages are dropped and the grid starts again from the top.
                        mCateObject.episodeItems = listItems;
                        mListAdapter = new LargeEpisodeListViewAdapter(PadCategoryListActivity.this, mCateObject);
                        mListAdapter.setCartoon(isCartoon);
                        mGridView.setAdapter(mListAdapter);
                    } else {
                        // A non-zero status or a null result swaps the grid for the error view.
                        showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

        });
    }

    /**
     * Hides the grid, shows the error view and makes a tap on it retry refreshData; each failure
     * sets the listener again, replacing the previous one.
     */
    private void showLoadError() {
        errorLayout.setBackgroundResource(R.color.mainBkg);
        errorLayout.setVisibility(View.VISIBLE);
        mPullRefreshGridView.setVisibility(View.GONE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                refreshData();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_category_list;
    }


}
