/*
 * Handles a download ad. If the target app is already installed it is opened; otherwise the APK
 * link is resolved, the file is downloaded into a folder for the current day and handed to the
 * system installer. Tracking URLs fire at download start, download end and install start, and at
 * install end through a package-added broadcast. Install-end matching reads static fields that
 * hold only the most recent download, and the receiver is registered at most once while it stays
 * non-null. A SharedPreferences flag per file name lets a finished download be installed again
 * without fetching it a second time.
 */
package com.garsavik.sdk.a.union.core.ad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.LFFileUtil;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.httputil.security.HmacMd5Helper;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.core.ad.impl.click.InteractiveInfo;
import com.garsavik.sdk.a.union.core.ad.track.AdTrackInfo;
import com.garsavik.sdk.a.union.core.ad.track.TrackUtils;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DownloadUtils {

    /**
     * registerReceiver returns early while this is non-null, so repeated installs share one
     * receiver.
     */
    private static BroadcastReceiver receiver;

    /**
     * Application context captured by registerInstallBroadcast. The receiver is registered on it
     * rather than on the calling screen's context.
     */
    private static Context application;

    //广告
    private static AdInfo.AdUnionDownload lastDownload;
    /**
     * These fields describe only the latest install request. Each registerInstallBroadcast call
     * overwrites them, so when two APKs are installed in turn, only the later one's package can
     * trigger install-end tracking.
     */
    private static String lastUserAgent;
    private static BUnionInteractionProxy lastProxy;
    private static AdTrackInfo lastTrackInfo;

    //clickId 伴随这个广告进行的
    private static String lastClickId;

    /**
     * 下载或者打开app
     */
    public static void downloadAndInstallApp(final BUnionInteractionProxy proxy,
                                             final AdInfo.AdUnionDownload downloadInfo,
                                             final Context context,
                                             final String userAgent,
                                             final AdTrackInfo trackInfo) {
        final String pkgName = downloadInfo.getPkg();

        //1、是否已经安装
        if(!TextUtils.isEmpty(pkgName)){
            // Only when the ad names a package: an installed app is launched, and nothing is
            // downloaded or tracked.
            if(CommonUtil.appIsInstalled(context,pkgName)){
               CommonUtil.openApp(context,pkgName);
               return;
            }
        }
        //2、下载
        if(downloadInfo.getUrlType() == 1){

            // Type 1 URLs do not point at the APK. They are first fetched asynchronously to obtain
            // the real link and a click id.
            downloadType1(proxy,downloadInfo,context,userAgent,trackInfo,pkgName);

        }else if(downloadInfo.getUrlType()==0){

            // Type 0 URLs are the APK itself, so there is no click id and an empty string is
            // passed in its place.
            downloadAndInstallApk(proxy,
                    downloadInfo,
                    downloadInfo.getDownloadUrl(),
                    "",
                    context,
                    userAgent,
                    trackInfo,
                    pkgName);



        }else{
            // Any other type throws to the caller before any download or tracking starts.
            throw new RuntimeException("未知下载链接类型");
        }
    }

    /**
     * 下载与安装类型1的apk文件
     */
    private static void downloadType1(final BUnionInteractionProxy proxy,
                                      final AdInfo.AdUnionDownload downloadArr,
                                      final Context context,
                                      final String userAgent,
                                      final AdTrackInfo trackInfo,
                                      final String pkgName) {

        // Expects a response with ret 0 and a data object. A null body, a non-zero ret or missing
        // data each end the flow silently, with no download.
        HttpUtil.requestGet(context, downloadArr.getDownloadUrl(), new HttpUtil.HttpCallBack<DownloadTypeRes>() {
            @Override
            public void onResponse(DownloadTypeRes dstlinkRes,int code,String msg) {
                try {
                    String dstlink;
                    String clickid;
                    if (dstlinkRes == null) {
                        return;
                    } else if (dstlinkRes.getRet() == 0) {
                        if(dstlinkRes.getData()==null){
                            return;
                        }
                        dstlink = dstlinkRes.getData().getDstlink();
                        clickid = dstlinkRes.getData().getClickid();
                    } else {
                        return;
                    }

                    // Fills the click placeholders in the resolved link with the returned click id
                    // before downloading. Any exception here is only logged.
                    dstlink = TrackUtils.replaceClickParams(proxy, dstlink, clickid, trackInfo);
                    downloadAndInstallApk(proxy,downloadArr,dstlink,clickid,context,userAgent,trackInfo,pkgName);
                } catch (Exception e) {
                    BUnionLog.e("下载链接解析 exception", e);
                }

            }
        }, new TypeReference<DownloadTypeRes>(){});
    }

    private static void downloadAndInstallApk(final BUnionInteractionProxy proxy,
                                              final AdInfo.AdUnionDownload downloadArr,
                                              final String downloadUrl,
                                              final String clickId,
                                              final Context context,
                                              final String userAgent,
                                              final AdTrackInfo trackInfo,
                                              final String pkgName) {
        //今天的日期
        String currentTime = new SimpleDateFormat("yyyyMMdd")
                .format(new Date());

        // Downloads are grouped by calendar day, so a file saved on an earlier day is not found
        // today and is fetched again.
        final File saveDir = new File(LFFileUtil.getBasePath() +
                "/blhunionadownload" +
                "/" + currentTime);

        final String localFileName;
        //如果没有指定包名，则用本地计算
        if(TextUtils.isEmpty(pkgName)
                || !isDirectChild(saveDir, new File(saveDir, pkgName + ".apk"))){
            // Falls back to an HMAC-MD5 hex digest of the URL when no package is given or the
            // package would not name a file directly inside saveDir. For example, a package of
            // sub/app resolves under saveDir/sub and is replaced by the digest. The same URL
            // always gives the same name.
            localFileName = HmacMd5Helper.hmacMd5Hex(downloadUrl.getBytes(), "blhunionad");
        }else{
            localFileName = pkgName;
        }

        final File saveFile = new File(LFFileUtil.getBasePath() +
                "/blhunionadownload" +
                "/" + currentTime +
                "/" + localFileName +
                ".apk");

        // A finished download from today is installed straight away. The flag alone is not enough;
        // the file must also still exist.
        if((boolean) SPUtil.getParam(context,"blhunionad_download_succ"+localFileName,false)
                && saveFile.exists()){
            installApk(context, saveFile, userAgent,proxy,downloadArr,clickId,trackInfo);
            return;
        }else{
            //恢复下载状态
            SPUtil.setParam(context,"blhunionad_download_succ"+localFileName,false);
            // Clears the flag and removes any partial or stale file, so the fetch starts from
            // scratch and the flag only turns true after a complete download.
            saveFile.delete();
        }
        AQuery aq = new AQuery(context);
        ToastUtils.makeTextShort(context, "正在下载...");
        final List<String> downloadFollowUrl = downloadArr.getDownloadFollowUrl();
        // Download-start tracking fires before the transfer begins, so it is reported even if the
        // download later fails.
        TrackUtils.trackUrls(userAgent,TrackUtils.replaceClickParams(proxy,
                downloadFollowUrl,
                clickId,trackInfo), "download start");

        // A null file in the callback means the download failed, and then neither the success flag
        // nor any later tracking is recorded.
        aq.download(downloadUrl, saveFile, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File file, AjaxStatus status) {
                try {
                    super.callback(url, file, status);
                    if (file == null) {
                        BUnionLog.i("下载apk失败:" + url);
                        return;
                    }
                    //下载成功
                    SPUtil.setParam(context,"blhunionad_download_succ"+localFileName,true);

                    TrackUtils.trackUrls(userAgent,TrackUtils.replaceClickParams(proxy,
                            downloadArr.getDownloadEndFollowUrl(),
                            clickId,trackInfo), "download end");
                    BUnionLog.i("准备开始安装apk:" + file.getAbsolutePath());

                    installApk(context, file, userAgent,proxy,downloadArr,clickId,trackInfo);

                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Compares canonical paths, so separators, dot segments or symbolic links in the name are
     * resolved before checking that the parent is exactly dir. An I/O error counts as not a direct
     * child.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private static void installApk(Context context,
                                   File apkFile,
                                   String userAgent,
                                   final BUnionInteractionProxy proxy,
                                   final AdInfo.AdUnionDownload downInfo,
                                   final String clickId,
                                   final AdTrackInfo trackInfo) {
        try {
            BUnionLog.i("开始安装apk:" + apkFile.getAbsolutePath());
            // The receiver state is recorded before the installer launches, so the package-added
            // broadcast that follows can be matched to this download.
            registerInstallBroadcast(context, userAgent,downInfo,proxy,clickId,trackInfo);
            final List<String> installFollowUrl = downInfo.getInstallFollowUrl();

            TrackUtils.trackUrls(userAgent,TrackUtils.replaceClickParams(proxy,
                    installFollowUrl,
                    clickId,trackInfo), "install start");
            CommonUtil.installApk(context, context.getPackageName() + ".blhunionad.fileprovider", apkFile);
            BUnionLog.i("调起安装apk:" + apkFile.getAbsolutePath());
        } catch (Exception e) {
            BUnionLog.e("安装apk exception", e);
        }
    }

    public static void registerInstallBroadcast(Context context,
                                                String userAgent,
                                                final AdInfo.AdUnionDownload downInfo,
                                                final BUnionInteractionProxy proxy,
                                                final String clickId,
                                                final AdTrackInfo trackInfo) {
        DownloadUtils.application = context.getApplicationContext();
        DownloadUtils.lastUserAgent = userAgent;
        DownloadUtils.lastDownload = downInfo;
        DownloadUtils.lastProxy = proxy;
        DownloadUtils.lastTrackInfo = trackInfo;
        DownloadUtils.lastClickId = clickId;
        // Only the first call registers a receiver; later calls just refresh the stored state that
        // the receiver reads.
        registerReceiver();
    }

    /**
     * 全局注册广播，收到安装监测后上报监测数据
     */
    private static void registerReceiver() {
        if(receiver!=null){
            return;
        }

        try {
            // With no captured context there is nothing to register on, so the method returns, and
            // a later registerInstallBroadcast call can try again.
            if(application==null){
                return;
            }
            // Package broadcasts carry a package: URI, and a filter without a data scheme would
            // not match them, so the scheme is added.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try{
                        if(intent!=null){
                            if(TextUtils.equals(Intent.ACTION_PACKAGE_ADDED,intent.getAction())){
                                if(intent.getData()!=null){
                                    if(lastDownload==null){
                                        return;
                                    }

                                    if(lastUserAgent==null){
                                        return;
                                    }

                                    // Compares the installed package name from the URI with the
                                    // package of the latest download only, so installs of other
                                    // apps are ignored. If that download had no package name,
                                    // nothing matches.
                                    if(intent.getData().getSchemeSpecificPart().equals(lastDownload.getPkg())){
                                        TrackUtils.trackUrls(lastUserAgent,
                                                TrackUtils.replaceClickParams(lastProxy,
                                                        lastDownload.getInstallEndFollowUrl(),
                                                        lastClickId,
                                                        lastTrackInfo), "install end");
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

            application.registerReceiver(receiver, filter);
        }catch (Exception e){
            // On a registration failure, all stored state is cleared so the next
            // registerInstallBroadcast call registers from scratch. The track info is reset to an
            // object with zeroed values and a click interaction type, rather than null.
            receiver = null;
            application = null;
            lastDownload = null;
            lastUserAgent = null;
            lastProxy = null;
            lastTrackInfo = new AdTrackInfo(0L);
            InteractiveInfo info = new InteractiveInfo(InteractiveInfo.INTERACTION_TYPE_CLICK,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,
                    0.0f,0L,0L);
            lastTrackInfo.updateInteractiveInfo(info);
            lastTrackInfo.updateImpInfo(0L,0,0);
            lastClickId = null;
        }
    }
}
