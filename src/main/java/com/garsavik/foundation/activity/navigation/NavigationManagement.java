/*
 * Static helpers that each build an explicit Intent and start it from the given activity. Home,
 * category list, mine, download, favorite and record open a tablet activity when
 * Constant.DEVICE_IS_PAD is true and the phone activity otherwise. Cashier and big VIP both open
 * BeilehuCashierActivity and differ only in an extra tab tag; fuli has a single target. Only
 * navigationToHome catches exceptions; every other method lets a failed startActivity propagate to
 * the caller.
 */
package com.garsavik.foundation.activity.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.cate.CategoryListActivity;
import com.garsavik.foundation.activity.cate.PadCategoryListActivity;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.home.PadSongHomeActivity;
import com.garsavik.foundation.activity.mine.MineActivity;
import com.garsavik.foundation.activity.mine.PadMineActivity;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;
import com.garsavik.foundation.activity.mine.download.DownloadActivity;
import com.garsavik.foundation.activity.mine.download.pad.PadDownloadActivity;
import com.garsavik.foundation.activity.mine.favorite.FavoriteActivity;
import com.garsavik.foundation.activity.mine.favorite.pad.PadFavoriteActivity;
import com.garsavik.foundation.activity.mine.fuli.FuliActivity;
import com.garsavik.foundation.activity.mine.record.RecordActivity;
import com.garsavik.foundation.activity.mine.record.pad.PadRecordActivity;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.http.bean.CRCategoryObject;

public class NavigationManagement {

    /**
     * 主页跳转页面
     *
     * @param activity
     */
    public static void navigationToHome(Activity activity) {
        // Any exception, for example when the target activity cannot be started, is printed and
        // swallowed, so the caller stays on its current screen.
        try {
            Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadSongHomeActivity.class : HomeActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频分类列表页
     *
     * @param activity
     */
    public static void navigationToVideoCateList(Activity activity, CRCategoryObject categoryObject, boolean isCartoon) {
        Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadCategoryListActivity.class : CategoryListActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires CRCategoryObject to be Serializable. The receiving activity has
        // to read the same "Cate" and "isCartoon" keys.
        bundle.putSerializable("Cate", categoryObject);
        bundle.putBoolean("isCartoon", isCartoon);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 跳转到个人中心
     *
     * @param activity
     */
    public static void navigationToMine(Activity activity) {
        Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadMineActivity.class : MineActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到收银台
     *
     * @param activity
     * @param tag      跳转来源
     * @param source   跳转来源类型
     */
    public static void navigationToCashier(Activity activity, String tag, int source) {
        Intent intent = new Intent(activity, BeilehuCashierActivity.class);
        // The tag goes under the literal key "tag", while the source uses the shared
        // RouterConstant.ROUTER_SOURCE key.
        intent.putExtra("tag", tag);
        intent.putExtra(RouterConstant.ROUTER_SOURCE, source);
        activity.startActivity(intent);
    }

    /**
     * 跳转到收银台
     *
     * @param activity
     * @param tag      跳转来源
     * @param source   跳转来源类型
     */
    public static void navigationToBigVip(Activity activity, String tag, int source) {
        Intent intent = new Intent(activity, BeilehuCashierActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra(RouterConstant.ROUTER_SOURCE, source);
        // This ROUTER_TAG extra set to TAB_DHY_ID is the only difference from navigationToCashier.
        intent.putExtra(RouterConstant.ROUTER_TAG, RouterConstant.TAB_DHY_ID);
        activity.startActivity(intent);
    }

    /**
     * 跳转福利页面
     *
     * @param activity
     */
    public static void navigationToFuli(Activity activity) {
        // Unlike most helpers here, there is no pad variant, so tablets and phones open the same
        // activity.
        Intent intent = new Intent(activity, FuliActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到下载页
     *
     * @param activity
     */
    public static void navigationToDownload(Activity activity) {
        Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadDownloadActivity.class : DownloadActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到收藏页
     *
     * @param activity
     */
    public static void navigationToFavorite(Activity activity) {
        Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadFavoriteActivity.class : FavoriteActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到观看历史页
     *
     * @param activity
     */
    public static void navigationToRecord(Activity activity) {
        Intent intent = new Intent(activity, Constant.DEVICE_IS_PAD ? PadRecordActivity.class : RecordActivity.class);
        activity.startActivity(intent);
    }
}
