/*
 * Keeps at most one cached ad per combination of ad type, network type and placement id, in a
 * single process-wide map. Every lookup removes the entry first, and each branch puts back
 * whichever ad should remain, so after any call the key holds the winner or nothing. cacheAd picks
 * between a new and an existing ad by validity, then ecpm, then load timestamp. getValidCacheAd
 * hands out the cached ad only when it is valid and priced above a competing bid, leaving that bid
 * in the cache instead.
 */
package com.garsavik.sdk.a.ads.core.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

import java.util.HashMap;
import java.util.Map;

public class BAdCacheManager {

    private static final String TAG = "BAdCacheManager";
    /**
     * Created lazily on first getInstance, with a double-checked lock around construction.
     */
    private static BAdCacheManager cacheManager;
    private Map<String, BCacheAd> bannerCacheAdMap = new HashMap<>();

    public static BAdCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (BAdCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new BAdCacheManager();
                }
            }
        }
        return cacheManager;
    }

    /***
     * 缓存新到order-adn的广告，做比较筛选，返回筛选结果
     *
     * @return true:保留缓存广告<br><p>
     *            false:保留old缓存广告<br><p>
     */
    public boolean cacheAd(@NonNull BCacheAd newCacheAd) {
        // Returns true when the new ad now occupies the key. For example, with a valid old ad at
        // ecpm 50, a new ad at 50 with ts equal or later wins and the old one is destroyed, while
        // a new ad at 40 gets false and is left to the caller.
        if (bannerCacheAdMap == null || newCacheAd == null) {
            return false;
        }
        int adType = newCacheAd.getAdType();
        String placementId = newCacheAd.getPlacementId();
        NetworkType networkType = newCacheAd.getNetworkType();
        // The lookup removes the entry, so every branch that keeps an ad must put it back.
        BCacheAd oldCacheAd = getCacheAdForMap(adType, networkType, placementId);
        if (oldCacheAd == null) {
            putCacheAdToMap(adType, networkType, placementId, newCacheAd);
            BAdsLog.i(TAG + newCacheAd.getNetworkType() + placementId, "缓存新广告成功,无old缓存广告" + newCacheAd.toString());
            return true;
        }
        //目前缓存的广告的有效性
        if (oldCacheAd.isValid()) {
            if (newCacheAd.getEcpm() > oldCacheAd.getEcpm()) {
                //如果new广告的价格>old广告的价格
                oldCacheAd.destroy();
                putCacheAdToMap(adType, networkType, placementId, newCacheAd);
                BAdsLog.i(TAG + newCacheAd.getNetworkType() + placementId, "缓存新广告成功, 新价格高于old广告" + newCacheAd.toString());
                return true;
            } else if (newCacheAd.getEcpm() == oldCacheAd.getEcpm()) {
                // Ecpm ties are broken by timestamp, and an equal ts favours the new ad.
                if (newCacheAd.getTs() >= oldCacheAd.getTs()) {
                    //如果new广告的时间>=old广告的时间，说明new广告离客户端获胜时间更近，需要缓存new广告
                    oldCacheAd.destroy();
                    putCacheAdToMap(adType, networkType, placementId, newCacheAd);
                    BAdsLog.i(TAG + newCacheAd.getNetworkType() + placementId, "缓存新广告成功, 新load的时间晚于old广告" + newCacheAd.toString());
                    return true;
                } else {
                    putCacheAdToMap(adType, networkType, placementId, oldCacheAd);
                    return false;
                }
            } else {
                //如果new的广告价格<old广告的价格，保留old广告
                putCacheAdToMap(adType, networkType, placementId, oldCacheAd);
                return false;
            }
        }
        //我们只关注老的广告的有效性：
        //老的广告无效了，销毁old广告，缓存new广告
        oldCacheAd.destroy();
        putCacheAdToMap(adType, networkType, placementId, newCacheAd);
        BAdsLog.i(TAG + newCacheAd.getNetworkType() + placementId, "缓存新广告成功, 缓存的广告已经失效" + newCacheAd.toString());
        return true;
    }

    /***
     * 获取有效的缓存广告
     * 这里的逻辑采取的是：
     * 只要广告有效就缓存，等到下次拿广告的时候拿出来比较
     */
    @Nullable
    public BCacheAd getValidCacheAd(int adType, NetworkType networkType, String placementId, BCacheAd newBidCacheAd) {
        // The entry is removed, so a cached ad returned to the caller is no longer in the map and
        // belongs to the caller.
        BCacheAd cacheAd = getCacheAdForMap(adType, networkType, placementId);
        if (cacheAd == null) {
            BAdsLog.i(TAG + networkType + placementId, "获取缓存广告失败，cacheAd = null ");
            return null;
        }
        if (cacheAd.isValid()) {
            // A null competitor counts as ecpm 0. Example: cached at 30 against a bid at 25
            // returns the cached ad; cached at 30 against 30 is not strictly higher, so it goes
            // back into the map and null is returned.
            double newEcpm = newBidCacheAd == null ? 0 : newBidCacheAd.getEcpm();
            if (cacheAd.getEcpm() > newEcpm) {
                BAdsLog.i(TAG + networkType + placementId, "获取缓存广告成功，有效且价格更高");
                //这里需要重新缓存新广告的数据，相当于置换缓存
                if (newBidCacheAd != null && newBidCacheAd.isValid()) {
                    putCacheAdToMap(adType, networkType, placementId, newBidCacheAd);
                }
                return cacheAd;
            } else {
                //缓存的广告ecpm价格低，这里重新缓存一下
                putCacheAdToMap(adType, networkType, placementId, cacheAd);
                BAdsLog.i(TAG + networkType + placementId, "获取缓存广告失败，因为缓存广告的价格过低，缓存广告继续回到缓存池子里");
                return null;
            }

        }
        //有效性已经过期或者无效，释放资源
        cacheAd.destroy();
        BAdsLog.i(TAG + networkType + placementId, "获取缓存广告失败，因为缓存广告已失效，缓存广告会被destroy");
        return null;
    }

    private BCacheAd getCacheAdForMap(int adType, NetworkType networkType, String placementId) {
        if (bannerCacheAdMap == null) {
            return null;
        }
        // The key concatenates the parts with no separator, e.g. adType 2, network X and placement
        // p1 give "2Xp1"; a null networkType fails at toString.
        String key = new StringBuilder().append(adType).append(networkType.toString())
                .append(placementId).toString();
        //get之前removes，后续如果缓存成功再缓存
        return bannerCacheAdMap.remove(key);
    }

    private void putCacheAdToMap(int adType, NetworkType networkType, String placementId, BCacheAd cacheAd) {
        if (bannerCacheAdMap == null) {
            return;
        }
        String key = new StringBuilder().append(adType).append(networkType.toString())
                .append(placementId).toString();
        bannerCacheAdMap.put(key, cacheAd);
    }

    public void clearBannerCache() {
        if (bannerCacheAdMap != null) {
            // Drops every entry without destroying the ads it held.
            bannerCacheAdMap.clear();
        }
    }


}
