/*
 * Single shared entry point for the app's content requests. Most methods start from
 * BaseRequestUtil.getBaseParams, using the current UserManager and the experiment bucket from
 * ExpSDK, then add endpoint-specific keys. They post to a path under Config.DATA_HOST through
 * HttpUtil, passing a fastjson TypeReference that names the reply type along with the callback.
 * Methods that receive a ready map, and getLinkMp4List, send no base parameters, and one listing
 * uses a plain xUtils GET with its query in the URL. The only state kept is the single instance.
 */
package com.garsavik.foundation.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garsavik.foundation.activity.drawvideo.DrawVideoDataResponse;
import com.garsavik.foundation.activity.like.LikeVideoDataResponse;
import com.garsavik.foundation.config.Config;
import com.garsavik.foundation.http.bean.mine.VipHintBean;
import com.garsavik.foundation.http.bean.rec.ResourceRecBean;
import com.garsavik.foundation.http.bean.song.SongDataBean;
import com.garsavik.foundation.http.bean.video.VideoDataBean;
import com.garsavik.foundation.util.httputil.BaseArrayBean;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.social.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class HttpDataService {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HttpDataService httpDataService = null;

    private HttpDataService() {
    }

    public static HttpDataService getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both passed the outer check from each creating an
        // instance.
        if (httpDataService == null) {
            synchronized (HttpDataService.class) {
                if (httpDataService == null) {
                    httpDataService = new HttpDataService();
                }
            }
        }
        return httpDataService;
    }

    /**
     * 获取新儿歌数据
     */
    public void loadNewErgeData(Context context, final HttpUtil.HttpCallBack<SongDataBean> callBack) {
        // Uses the same parameters and the same homedatareq tag as loadNewCartoonData. Only the
        // feature file in the URL differs.
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        map.put("vps", 40);
        map.put("age", 1);
        map.put("mianLiuStatus", UserManager.getInstance().mianLiuStatus());
        String url = Config.DATA_HOST + "/api/v1/feature/egtab_eg_630.json";
        // The anonymous TypeReference subclass keeps the generic type at runtime, so fastjson
        // knows which class to build from the reply.
        HttpUtil.requestPost("homedatareq", url, map, callBack, new TypeReference<SongDataBean>() {
        });
    }

    /**
     * 获取新动画片数据
     */
    public void loadNewCartoonData(Context context, final HttpUtil.HttpCallBack<SongDataBean> callBack) {
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        map.put("vps", 40);
        map.put("age", 1);
        map.put("mianLiuStatus", UserManager.getInstance().mianLiuStatus());
        String url = Config.DATA_HOST + "/api/v1/feature/egtab_yz_630.json";
        HttpUtil.requestPost("homedatareq", url, map, callBack, new TypeReference<SongDataBean>() {
        });
    }

    /**
     * 获取动画片列表数据
     */
    public void loadCartoonListData(Map<String, Object> mapParam, final HttpUtil.HttpCallBack<BaseObjectBean<String>> callBack) {
        // The caller supplies the whole parameter map, so no base parameters are added. The reply
        // body is typed as a String inside BaseObjectBean.
        String urlStr = Config.DATA_HOST + "/api/v1/bv/video";
        HttpUtil.requestPost("loadcartoonlistreq", urlStr, mapParam, callBack, new TypeReference<BaseObjectBean<String>>() {
        });
    }

    /**
     * 请求VIP提示语
     */
    public void loadVipHintData(Map<String, Object> mapParam, String supId, final HttpUtil.HttpCallBack<BaseObjectBean<VipHintBean>> callBack) {
        // supId becomes the last path segment as given; for example, supId 12 gives
        // DATA_HOST/api/v1/tips/12.
        String urlStr = Config.DATA_HOST + "/api/v1/tips/" + supId;
        HttpUtil.requestPost("loadviphintreq", urlStr, mapParam, callBack, new TypeReference<BaseObjectBean<VipHintBean>>() {
        });
    }

    /**
     * 根据栏目ID获取相应的视频列表数据
     */
    public void loadVideoListBySubcateId(String subcateId, String urlStr, int skip, int size, final RequestCallBack<String> callBack) {
        // urlStr is the path segment before getvideos.json, skip is sent as p and size as ps. For
        // example, subcateId 5, skip 0, size 20 and status 1 give
        // ...getvideos.json?subcateid=5&p=0&ps=20&mianLiuStatus=1.
        String url = String.format("%s/%s/getvideos.json?subcateid=%s&p=%d&ps=%d&mianLiuStatus=%d",
                Config.DATA_HOST, urlStr, subcateId, skip, size, UserManager.getInstance().mianLiuStatus());
        // A new xUtils HttpUtils client is created on each call to send a GET. The callback
        // receives the raw response, because no TypeReference is involved.
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
    }

    /**
     * 获取竖屏视频列表数据
     */
    public void loadDrawVideoListBySubcateId(Context context, int skip, int size, final HttpUtil.HttpCallBack<DrawVideoDataResponse> callBack) {
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        // Paging uses the same p and ps keys as the GET listing in loadVideoListBySubcateId.
        map.put("p", skip);
        map.put("ps", size);
        String url = Config.DATA_HOST + "/vd/getVerVideo";
        HttpUtil.requestPost("drawdatareq", url, map, callBack, new TypeReference<DrawVideoDataResponse>() {
        });
    }

    /**
     * 点赞/取消点赞
     */
    public void likeDrawVideo(Context context, int vid, int like, final HttpUtil.HttpCallBack<String> callBack) {
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        map.put("vid", vid);
        // The like argument is sent unchanged as liked, so the caller chooses the value that means
        // like or unlike.
        map.put("liked", like);
        String url = Config.DATA_HOST + "/like/video";
        HttpUtil.requestPost("likevideo", url, map, callBack, new TypeReference<String>() {
        });
    }

    /**
     * 获取全部点赞视频
     */
    public void getAllLikeVideo(Context context, final HttpUtil.HttpCallBack<LikeVideoDataResponse> callBack) {
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        String url = Config.DATA_HOST + "/like/getAllLikeVideo";
        HttpUtil.requestPost("getAllLikeVideo", url, map, callBack, new TypeReference<LikeVideoDataResponse>() {
        });
    }

    public void getLinkMp4List(Context context, String subcateId, String vid, final HttpUtil.HttpCallBack<BaseArrayBean<VideoDataBean>> callBack) {
        // Without a callback, no request is sent. Only subcateId and vid are posted, and this
        // HttpUtil overload takes the Context instead of a request tag.
        if (callBack == null) return;
        String url = Config.DATA_HOST + "/api/v1/bv/projection/list";
        Map<String, Object> map = new HashMap<>();
        map.put("subcateId", subcateId);
        map.put("vid", vid);
        HttpUtil.requestPost(context, url, map, callBack, new TypeReference<BaseArrayBean<VideoDataBean>>() {
        });
    }

    /**
     * @param context
     * @param subcateId 栏目id
     * @param callBack  操作完成后的回调
     * @description 获取资源推荐列表
     **/
    public void getResourceRecommend(Context context, String subcateId, final HttpUtil.HttpCallBack<BaseArrayBean<ResourceRecBean>> callBack) {
        // Also returns early on a null callback, but unlike getLinkMp4List it sends the base
        // parameters along with subcateId.
        if (callBack == null) return;
        String url = Config.DATA_HOST + "/api/v1/recommend/recommendResource";
        Map<String, Object> map = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        map.put("subcateId", subcateId);
        HttpUtil.requestPost(context, url, map, callBack, new TypeReference<BaseArrayBean<ResourceRecBean>>() {
        });
    }

}
