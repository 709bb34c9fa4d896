/*
 * Keeps one in-memory ConfigData for the app, loaded first from a bundled asset copied into the
 * resource directory and later replaced by config fetched from the config host. getInstance
 * creates the singleton and loads the asset on the first call. The getters read whatever
 * ConfigData is current and return null until one has loaded. updateOnlineConfig fetches at most
 * once per 300-second window: it clears the expired flag, starts a timer that sets the flag again,
 * posts the request, and on a valid response writes the body over the local file and swaps it in.
 */
package com.garsavik.foundation.config;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.LFFileUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ConfigManager {
    public static final String TAG = "ConfigManager";

    private static ConfigManager cfgInstance;
    private ConfigData mConfigData = null;

    /**
     * 配置更新时间间隔  秒
     */
    private final int configExpireDuration = 300;
    /**
     * Starts true so the first updateOnlineConfig call fetches; volatile because the Timer thread
     * sets it back to true.
     */
    private volatile boolean isConfigExpired = true;
    private Timer configExpireTimer = null;

    /**
     * Only the first call creates the instance and loads the asset config; later calls ignore
     * their context.
     */
    public static ConfigManager getInstance(Context context) {
        if (cfgInstance == null) {
            cfgInstance = new ConfigManager();
            cfgInstance.initData(context);
        }
        return cfgInstance;
    }

    public JSONObject getAdConfig() {
        if (mConfigData == null) {
            return null;
        }
        return mConfigData.mAdObject;
    }

    /**
     * Reads a string from the fea section; returns null when no config is loaded or the key is
     * missing, because getString throws and the exception is swallowed.
     */
    public String getConfigParams(String itemName) {
        if (mConfigData == null) {
            return null;
        }
        try {
            return mConfigData.mFeaObject.getString(itemName);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject getPayConfig() {
        if (mConfigData == null) {
            return null;
        }
        return mConfigData.mPayObject;
    }

    public void initData(Context context) {
        // 先拷贝asset中的配置文件
        String configFileName = MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)) + ".config.json";
        String configFilePath = LFFileUtil.getResourcePath() + "/" + configFileName;
        boolean exist = LFFileUtil.existAsset(context, configFileName);
        // Without the asset nothing loads and mConfigData stays null, so every getter returns null
        // until an online update succeeds.
        if (!exist) {
            Logger.e(TAG, "不存在配置文件 - " + configFileName);
            return;
        }
        // The copy result is only logged; if the file is not there, the FileInputStream below
        // throws and the catch handles it.
        boolean ret = LFFileUtil.copyFile(context, configFileName, configFilePath, false);
        Logger.d(TAG, ret + " Copy from asset to " + configFilePath);
        try {
            FileInputStream is = new FileInputStream(configFilePath);
            int size = is.available();
            // Read the whole copied config file into a byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            String configString = new String(buffer, "UTF-8");
            is.close();
            // A null from create is stored as is, so invalid asset JSON leaves the manager with no
            // config.
            mConfigData = ConfigData.create(configString);
            Logger.d(TAG, "get config for asset file");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOnlineConfig(Context ctx, String params) {
        // Skips the request while a fetch has happened within the last 300 seconds.
        if (!isConfigExpired) {
            Logger.d(TAG, "already updateed OnlineConfig");
            return;
        }
        try {
            // The flag is cleared and the timer started before the request, so even a failed
            // request blocks retries until the timer fires.
            isConfigExpired = false;
            Logger.d(TAG, "start updateOnlineConfig");
            scheduleConfigExpireTimer();
            String normalPkgName = MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(ctx));
            String configFileName = normalPkgName + ".config.json";
            final String configUrl = Config.CONFIG_HOST + "/" + normalPkgName + "/" + configFileName;
            final String targetPath = LFFileUtil.getResourcePath() + "/" + configFileName;
            Logger.e(TAG, "ConfigUrl " + configUrl);
            HttpUtil.requestStringPost(BaseApplication.getContext(), configUrl, params, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onResponse(String response, int status, String message) {
                    // A nonzero status counts as failure and the previous config stays in use.
                    if (status != 0) {
                        Logger.e("server config error");
                        return;
                    }
                    // The body is validated before saving, so an invalid response never overwrites
                    // the local file.
                    ConfigData data = ConfigData.create(response);
                    if (data == null) {
                        Logger.e(TAG, "updateOnlineConfig error json file");
                        return;
                    }
                    // A failed write is only logged; the new config is still used in memory.
                    try {
                        FileOutputStream fos = new FileOutputStream(targetPath);
                        fos.write(response.getBytes());
                        fos.close();
                        Logger.e(TAG, "updateOnlineConfig save to " + targetPath);
                    } catch (Exception fosE) {
                        Logger.e(TAG, "updateOnlineConfig failed to save to " + targetPath);
                    }
                    //save to cache
                    mConfigData = data;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "updateOnlineConfig fail");
        }
    }

    /**
     * Cancels any earlier timer so only one expiry is pending; the delay is 300 × 1000 = 300000
     * ms.
     */
    public void scheduleConfigExpireTimer() {
        if (configExpireTimer != null) {
            configExpireTimer.cancel();
        }
        configExpireTimer = new Timer();
        configExpireTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //set config expired
                isConfigExpired = true;
                Logger.e(TAG, "set isConfigExpired true");
            }
        }, configExpireDuration * 1000);
    }
}
