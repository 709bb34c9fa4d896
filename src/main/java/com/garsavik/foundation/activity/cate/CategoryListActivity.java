/*
 * Shows the episodes of one subcategory in a pull-to-refresh grid and pages through them from the
 * server. The subcategory id comes from a serialized "Cate" extra or, when that is absent, from
 * the "router" bundle, and then onCreate calls refreshData. refreshData fetches page 1, replaces
 * the episode list held in mCateObject and installs a new LargeEpisodeListViewAdapter.
 * loadMoreData fetches the next page and appends to that same list, and it can update the grid
 * only after refreshData has built the adapter. currentPage and isLastPage are shared by both
 * loaders and decide what the next pull-up requests.
 */
package com.garsavik.foundation.activity.cate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.activity.base.SecondaryActivity;
import com.garsavik.foundation.activity.navigation.NavigationManagement;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.http.HttpDataService;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.util.CuHuoUtils;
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

@Route(path = "/view/video/subcate", extras = 10)
public class CategoryListActivity extends SecondaryActivity {

    private static final String TAG = "CategoryListActivity";
    /**
     * Holds the category and its episode list; the adapter renders this same object, so items
     * appended here appear after notifyDataSetChanged.
     */
    private CRCategoryObject mCateObject;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private LinearLayout errorLayout;
    /**
     * Number of episodes requested per page, sent as "vps" and used to decide when the last page
     * has been reached.
     */
    private final int pageSize = 60;
    /**
     * One-based page counter; the last page requested, or the one currently being requested.
     */
    private int currentPage = 1;
    /**
     * Set once currentPage * pageSize reaches the server's total; while true, a pull-up only ends
     * the refresh and shows a toast.
     */
    private boolean isLastPage = false;
    private TextView chBackBtn;
    private LargeEpisodeListViewAdapter mListAdapter;
    private String subcateid;
    private boolean isCartoon;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        mCateObject = (CRCategoryObject) getIntent().getSerializableExtra("Cate");
        isCartoon = getIntent().getBooleanExtra("isCartoon", false);
        // Views are bound before the extras are read because the router branch passes chBackBtn to
        // CuHuoUtils.
        initView();
        try {
            if (mCateObject != null) {
                subcateid = mCateObject.categoryId;
            } else {
                // An empty category with no categoryId tells refreshData to rebuild mCateObject
                // from the first response.
                mCateObject = new CRCategoryObject();
                //通过路由进入
                Bundle extras = getIntent().getBundleExtra("router");
                // If the "router" bundle is missing, getString throws, the catch below prints the
                // exception, and no request is made.
                subcateid = extras.getString(RouterConstant.ROUTER_TAG);
                isCartoon = extras.getBoolean("isCartoon", false);
                //粗火回投
                Bundle bundleInfo = getIntent().getExtras();
                if (bundleInfo != null) {
                    String chBackUrl = bundleInfo.getString("chBackUrl");
                    String chBackName = bundleInfo.getString("chBackName");
                    CuHuoUtils.processCuHuoBack(this, chBackBtn, chBackUrl, chBackName);

                }
            }
            // Without an id nothing can be requested, so the screen closes instead of showing an
            // empty grid.
            if (TextUtils.isEmpty(subcateid)) {
                finish();
            } else {
                //初始化数据
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        errorLayout = (LinearLayout) findViewById(R.id.recycler_view_err_layout);
        chBackBtn = (TextView) findViewById(R.id.ch_back_btn);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_to_refresh_gridview);
        rightTv.setVisibility(View.GONE);
        rightIma.setVisibility(View.VISIBLE);
        rightIma.setBackgroundResource(R.drawable.home_download_btn);
        rightIma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CategoryListActivity.this, "ClickDownloadList", "LargeCateList");
                NavigationManagement.navigationToDownload(CategoryListActivity.this);
            }
        });
        mGridView = mPullRefreshGridView.getRefreshableView();
        // 设置PullToRefreshGridView上下拉监听
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isBack = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isBack is true only between onResume and onPause, so resizeUi redraws the grid only
        // while this screen is in front.
        isBack = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent with a non-empty id switches the subcategory and reloads from page 1;
            // an empty id keeps the current list.
            String id = intent.getStringExtra(RouterConstant.ROUTER_TAG);
            if (!TextUtils.isEmpty(id)) {
                subcateid = id;
                refreshData();
            }
        }
    }

    boolean isBack = false;

    /**
     * Rebinds the existing cells on a configuration change without making a new request.
     */
    @Override
    public void resizeUi(Configuration newConfig) {
        if (isBack) {
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /*=========================== PullToRefreshGridView相关操作 ==============================*/

    public void loadMoreData() {
        if (isLastPage) {
            mPullRefreshGridView.onRefreshComplete();
            Toast.makeText(this, "已经加载所有内容", Toast.LENGTH_SHORT).show();
            Log.d("mPullRefreshGridView isLastPage");
        } else {
            // The page is advanced before the request and rolled back on failure or bad JSON, so
            // the next pull-up asks for the same page again.
            currentPage++;
            Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(this));
            params.put("p", currentPage);
            params.put("vps", pageSize);
            // subcateid must be numeric; parseInt throws NumberFormatException otherwise.
            params.put("subcateId", Integer.parseInt(subcateid));
            HttpDataService.getInstance().loadCartoonListData(params, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
                @Override
                public void onResponse(BaseObjectBean<String> response, int code, String msg) {
                    try {
                        // Ends the pull-up indicator whatever the outcome.
                        mPullRefreshGridView.onRefreshComplete();
                        if (code == 0 && response != null) {
                            Log.d("mPullRefreshGridView onSuccess");
                            JSONObject json = new JSONObject(response.getResult());
                            JSONArray arr = json.getJSONArray("items");
                            if (arr == null) {
                                isLastPage = true;
                                return;
                            }
                            int total = json.getInt("total");
                            // Example: page 2 with pageSize 60 gives currentCount 120; a total of
                            // 130 leaves more to load, and a total of 120 or less marks the last
                            // page.
                            int currentCount = currentPage * pageSize;
                            isLastPage = currentCount < total ? false : true;
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject episodeJson = arr.getJSONObject(i);
                                CREpisodeObject episode = CREpisodeObject.episodeFromJSONData(episodeJson);
                                // Appends to the list the adapter already shows rather than
                                // replacing it.
                                mCateObject.episodeItems.add(episode);

                            }
                            // If refreshData has not yet installed an adapter, the new items stay
                            // in mCateObject but the grid is not updated.
                            if (mListAdapter != null && mCateObject != null) {
                                mListAdapter.setData(mCateObject);
                                mListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mPullRefreshGridView.onRefreshComplete();
                            Log.d("mPullRefreshGridView onFailure");
                            currentPage--;
                        }
                    } catch (JSONException e) {
                        currentPage--;
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public void refreshData() {
        if (TextUtils.isEmpty(subcateid)) {
            finish();
            return;
        }
        // Resetting paging first makes a pull-down always restart from page 1 and re-enables
        // pull-up loading.
        currentPage = 1;
        isLastPage = false;
        Map<String, Object> params = BaseRequestUtil.getBaseParams(this, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(this));
        params.put("p", currentPage);
        params.put("vps", pageSize);
        params.put("subcateId", Integer.parseInt(subcateid));
        HttpDataService.getInstance().loadCartoonListData(params, new HttpUtil.HttpCallBack<BaseObjectBean<String>> () {
            @Override
            public void onResponse(BaseObjectBean<String> response, int code, String msg) {
                try {
                    // Ends the pull-down indicator in both the success and error branches.
                    mPullRefreshGridView.onRefreshComplete();
                    if (code == 0 && response != null) {
                        errorLayout.setVisibility(View.GONE);
                        mPullRefreshGridView.setVisibility(View.VISIBLE);
                        JSONObject json = new JSONObject(response.getResult());
                        // The category is built from the response only when entering through the
                        // router (empty categoryId); its items are cleared because they are
                        // replaced below.
                        if (TextUtils.isEmpty(mCateObject.categoryId)) {
                            mCateObject = CRCategoryObject.categoryFromJSONData(json);
                            mCateObject.episodeItems.clear();
                        }
                        JSONArray arr = json.getJSONArray("items");
                        if (arr == null) {
                            isLastPage = true;
                            return;
                        }

                        titleTv.setText(json.getString("subcatename"));
                        int total = json.getInt("count");
                        // Same last-page test as loadMoreData, read from "count": on page 1 a
                        // count of 45 sets isLastPage, while 200 does not.
                        int currentCount = currentPage * pageSize;
                        isLastPage = currentCount < total ? false : true;
                        ArrayList<CREpisodeObject> tempArr = new ArrayList<CREpisodeObject>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject episodeJson = arr.getJSONObject(i);
                            CREpisodeObject episode = CREpisodeObject.episodeFromJSONData(episodeJson);
                            tempArr.add(episode);
                        }
                        // The list is replaced, not appended, and a fresh adapter is created, so
                        // pages loaded by earlier pull-ups are discarded.
                        mCateObject.episodeItems = tempArr;
                        mListAdapter = new LargeEpisodeListViewAdapter(CategoryListActivity.this, mCateObject);
                        // The flag tells the adapter which record store to use for favorites and
                        // downloads.
                        mListAdapter.setCartoon(isCartoon);
                        mGridView.setAdapter(mListAdapter);
                    } else {
                        //加载错误
                        errorLayout.setBackgroundResource(R.color.mainBkg);
                        errorLayout.setVisibility(View.VISIBLE);
                        mPullRefreshGridView.setVisibility(View.GONE);
                        // Tapping the error view retries the whole first-page load.
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CategoryListActivity.this.refreshData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
