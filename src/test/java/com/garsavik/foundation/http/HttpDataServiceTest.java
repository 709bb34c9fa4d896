/*
 * Calls HttpDataService against a local backend, which LocalCalls points the hosts at before every
 * test, and runs the answers through the same bean converters the screens use. Each call reports
 * to an Answer callback; Answer.await pumps the Robolectric main looper until the callback has
 * run, then fails unless the error code is 0. The tests cover the songs home cards, a paged
 * category list, the vertical feed with a like round trip, recommendations, and an unknown id that
 * ends in the error path.
 */
package com.garsavik.foundation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garsavik.foundation.activity.drawvideo.DrawVideoDataResponse;
import com.garsavik.foundation.activity.like.LikeVideoDataResponse;
import com.garsavik.foundation.http.bean.CRCategoryObject;
import com.garsavik.foundation.http.bean.CREpisodeObject;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.rec.ResourceRecBean;
import com.garsavik.foundation.http.bean.song.SongDataBean;
import com.garsavik.foundation.util.httputil.BaseArrayBean;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.localserver.LocalCalls;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.social.user.UserManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content API calls as the screens make them, answered by the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDataServiceTest {

    private Context context;

    @Before
    public void pointHostsAtLocalServer() {
        context = RuntimeEnvironment.getApplication();
        LocalCalls.pointHostsAtLocalServer();
    }

    /** Keeps the answer of one call; await() runs the main looper until it came. */
    private static class Answer<T> implements HttpUtil.HttpCallBack<T> {
        /**
         * Both stay null until onResponse runs; code is boxed so that null can mean "no answer
         * yet".
         */
        T result;
        Integer code;

        @Override
        public void onResponse(T result, int errorCode, String errorMsg) {
            this.result = result;
            this.code = errorCode;
        }

        T await() throws InterruptedException {
            // A timeout also fails here, because the code is still null and null is not 0.
            assertEquals(Integer.valueOf(0), awaitCode());
            return result;
        }

        Integer awaitCode() throws InterruptedException {
            // Up to 500 rounds of a main-looper idle plus a 10 ms sleep, about 5 s; idle runs the
            // callback once it has been posted, and the sleep gives the request thread time.
            // Returns null if no answer came.
            for (int i = 0; i < 500 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return code;
        }
    }

    @Test
    public void songsHomeCardsBecomeCategoryAndEpisodeCards() throws Exception {
        Answer<SongDataBean> home = new Answer<>();
        HttpDataService.getInstance().loadNewErgeData(context, home);
        SongDataBean data = home.await();
        assertTrue(data.isSuccess());

        // as SongBaseFragment: the top items become the focus cards
        List<VideoCateDataBean> focus = VideoCateDataBean.convertCMSCardData(data.getResult().getTop_items());
        assertEquals("VIDEO", focus.get(0).getContentType());
        assertEquals(101, focus.get(0).getSubcateid());
        assertEquals(5, focus.get(0).getCount());
        // as SongFragment plays a VIDEO_SINGLE card: the bean goes through JSON to an episode
        assertEquals("VIDEO_SINGLE", focus.get(1).getContentType());
        // fastjson serialises the bean through its getters and org.json parses the text back, so a
        // renamed bean property would show up as a missing episode field here.
        CREpisodeObject episode = CREpisodeObject.episodeFromJSONData(new JSONObject(JSON.toJSONString(focus.get(1))));
        assertEquals("10101", episode.episodeId);
        // Only the path suffix is checked, so the local server's host and port do not matter.
        assertTrue(episode.episodeVideoURL.endsWith("/api/v1/bv/video/101_10101.m3u8"));
        assertEquals(3, VideoCateDataBean.convertCMSCardData(data.getResult().getMore_items()).size());
    }

    @Test
    public void categoryListLoadsItsSecondPage() throws Exception {
        // as CategoryListActivity.loadMoreData, with 3 a page
        Map<String, Object> params = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(),
                ExpSDK.getInstance().getExpRandom(context));
        // put overwrites any same keys in the base params: page 2, 3 items a page, subcategory
        // 201.
        params.put("p", 2);
        params.put("vps", 3);
        params.put("subcateId", 201);
        Answer<BaseObjectBean<String>> page = new Answer<>();
        HttpDataService.getInstance().loadCartoonListData(params, page);
        // The result arrives as a JSON string and is parsed here with org.json.
        JSONObject json = new JSONObject(page.await().getResult());

        CRCategoryObject category = CRCategoryObject.categoryFromJSONData(json);
        assertEquals("201", category.categoryId);
        assertEquals("小火车历险记", category.categoryName);
        JSONArray items = json.getJSONArray("items");
        // With 5 items and 3 a page, page 2 holds items 4 and 5, so it has 2 entries and starts
        // with episode 20104.
        assertEquals(2, items.length());
        assertEquals("20104", CREpisodeObject.episodeFromJSONData(items.getJSONObject(0)).episodeId);
        // 2 pages of 3 hold all 5: this was the last page
        assertFalse(2 * 3 < json.getInt("total"));
    }

    @Test
    public void verticalFeedAndALikeThatShowsInTheLikedList() throws Exception {
        Answer<DrawVideoDataResponse> feed = new Answer<>();
        HttpDataService.getInstance().loadDrawVideoListBySubcateId(context, 1, 6, feed);
        DrawVideoDataResponse response = feed.await();
        assertTrue(response.isSuccess());
        assertEquals(2, response.getResult().getTotalPages());
        assertEquals(6, response.getResult().getItems().size());
        DrawVideoDataResponse.ItemsBean item = response.getResult().getItems().get(2);
        // An item not yet liked, so the like below must raise its count by exactly one.
        assertEquals(0, item.getLiked());

        Answer<String> like = new Answer<>();
        HttpDataService.getInstance().likeDrawVideo(context, item.getVid(), 1, like);
        // Only the code is checked; the string answer is not used.
        like.await();

        Answer<LikeVideoDataResponse> liked = new Answer<>();
        HttpDataService.getInstance().getAllLikeVideo(context, liked);
        LikeVideoDataResponse list = liked.await();
        assertTrue(list.isSuccess());
        DrawVideoDataResponse.ItemsBean likedItem = null;
        for (DrawVideoDataResponse.ItemsBean each : list.getResult()) {
            // The liked list is searched by vid because its order need not match the feed.
            if (each.getVid() == item.getVid()) {
                likedItem = each;
            }
        }
        assertEquals(1, likedItem.getLiked());
        assertEquals(item.getLikeCount() + 1, likedItem.getLikeCount());
    }

    @Test
    public void recommendListLeadsToOtherCategories() throws Exception {
        Answer<BaseArrayBean<ResourceRecBean>> rec = new Answer<>();
        HttpDataService.getInstance().getResourceRecommend(context, "201", rec);
        List<ResourceRecBean> list = rec.await().getResult();
        // Four recommendations for subcategory 201, each a deep link to some other subcategory.
        assertEquals(4, list.size());
        for (ResourceRecBean bean : list) {
            assertTrue(bean.getUrl().startsWith("blheg://go/view/video/subcate?subcateId="));
            assertFalse(bean.getUrl().contains("subcateId=201"));
        }
    }

    @Test
    public void anIdTheCatalogueDoesNotHoldEndsInTheCallersErrorPath() throws Exception {
        // HTTP 404: the callback gets the server-error code and no answer
        Answer<BaseArrayBean<ResourceRecBean>> rec = new Answer<>();
        HttpDataService.getInstance().getResourceRecommend(context, "999", rec);
        // awaitCode rather than await, since await would fail on any non-zero code.
        assertEquals(Integer.valueOf(-4), rec.awaitCode());
        // The field is read directly because await would have failed the test before returning it.
        assertNull(rec.result);
    }
}
