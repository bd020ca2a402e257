/*
 * Runs the one-time setup of the YouTui ad SDK that the adapters share, with a static flag marking
 * it done, and supplies the network name and SDK version they report.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.content.Context;
import android.util.Log;

import com.alliance.ssp.ad.api.SAAllianceAdInitParams;
import com.alliance.ssp.ad.api.SAAllianceAdSdk;

/*
  通用工具
 */
public class YtCommon {
    public static boolean hasInitSdk = false;

    public static void initYouTuiADN(Context context, String yt_appid) {
        if (hasInitSdk) {
            return;
        }
        // Init runs on a pool thread and the flag is set only when it finishes, so this call
        // returns before the SDK is ready.
        ThreadUtils.runOnThreadPool(() -> initYouTuiSdk(yt_appid , context));
    }

    /**
     * 初始化sdk
     */
    public static void initYouTuiSdk(String yt_appid ,Context context) {
        SAAllianceAdInitParams params = new SAAllianceAdInitParams.Builder()
                .setDebug(true)
                .build();

        Log.i("Adapter", "----优推初始化，appid = " + yt_appid + "----");
        SAAllianceAdSdk.init(yt_appid, context, params);
            hasInitSdk = true;
    }

    /**
     * 获取渠道名
     */
    public static String getYouTuiName() {
        return "YouTui";
    }

    /**
     * 获取渠道SDK版本
     */
    public static String getYouTuiSdkVersion() {
        return SAAllianceAdSdk.getYouTuiADNSDKVersion();
    }
}
