/*
 * Chooses a device-specific IdHelper from two ROM checks and then the manufacturer name, and asks
 * that helper to fetch the ids. The whole lookup starts from the constructor, so a caller learns
 * the result only through the callback. Each failure detected here goes to blhFailed with romName
 * "unknown", and only when a callback was given. Success, and any failure found later, are
 * reported by the helper through the same callback.
 */
package com.garsavik.sdk.a.oaid.core.blh.core;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.AsusIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.HuaWeiIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.LenovoIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.MeizuIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.NubiaIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.OnePlusIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.OppoIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.SamsungIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.VivoIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.XiaoMiIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.ZTEIdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;
import com.garsavik.sdk.a.oaid.core.blh.core.util.RomUtils;

public class BlhIdServiceImpl implements BlhIdService {
    private Context context;
    /**
     * Holds the chosen helper after getOaid returns; it stays null when no helper is chosen or
     * creation throws.
     */
    private IdHelper idHelper;
    private BlhIdCallback blhIdCallback;

    /**
     * Both fields are assigned before getOaid runs because the helper constructors receive them.
     * The lookup then starts on the calling thread, during construction.
     */
    public BlhIdServiceImpl(Context context, BlhIdCallback blhIdCallback) {
        this.context = context;
        this.blhIdCallback = blhIdCallback;
        getOaid();
    }

    private void getOaid() {
        try {
            String manufacturer = RomUtils.getManufacturer();
            // A null or empty manufacturer fails early with romName "unknown", and the message has
            // nothing after the colon.
            if (TextUtils.isEmpty(manufacturer)) {
                if (this.blhIdCallback != null) {
                    blhIdCallback.blhFailed("unknown", "未知的手机厂商:" + manufacturer);
                }
                return;
            }
            // Uppercasing makes the switch match in any case. For example, "Xiaomi" becomes
            // "XIAOMI" and selects XiaoMiIdHelper.
            manufacturer = manufacturer.toUpperCase();
            // The ROM checks run before the manufacturer switch. A FreeMe or SSUI device therefore
            // uses ZTEIdHelper with a fixed romName, whatever its manufacturer string says.
            if (RomUtils.isFreeMeOS()) {
                idHelper = new ZTEIdHelper(context, "FREEME", this.blhIdCallback);
            } else if (RomUtils.isSSUIOS()) {
                idHelper = new ZTEIdHelper(context, "SSUI", this.blhIdCallback);
            } else
                switch (manufacturer) {
                    case "OPPO":
                        idHelper = new OppoIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "VIVO":
                        idHelper = new VivoIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "XIAOMI":
                    // BLACKSHARK falls through to the Xiaomi helper, which still receives
                    // "BLACKSHARK" as its romName.
                    case "BLACKSHARK":
                        idHelper = new XiaoMiIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "HUAWEI":
                        idHelper = new HuaWeiIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "SAMSUNG":
                        idHelper = new SamsungIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "NUBIA":
                        idHelper = new NubiaIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "ASUS":
                        idHelper = new AsusIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "MEIZU":
                        idHelper = new MeizuIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "ONEPLUS":
                        idHelper = new OnePlusIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "ZTE":
                        idHelper = new ZTEIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    case "LENOVO":
                    case "MOTOLORA":
                        idHelper = new LenovoIdHelper(context, manufacturer, blhIdCallback);
                        break;
                    // Any name not listed, for example "GOOGLE", reports failure and returns
                    // before tryGetIds, so no helper is created.
                    default:
                        if (this.blhIdCallback != null) {
                            blhIdCallback.blhFailed("unknown", "不支持的手机厂商:" + manufacturer);
                        }
                        return;
                }
            // Reached only after exactly one branch has assigned idHelper, so it is never null
            // here.
            idHelper.tryGetIds();
        } catch (Exception e) {
            if (blhIdCallback != null) {
                blhIdCallback.blhFailed("unknown", "create helper exception");
            }
        }
    }
}
