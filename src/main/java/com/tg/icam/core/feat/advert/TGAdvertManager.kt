/*
 * A single entry point for the ad feature that prepares the shared HttpConfigurations and hands ad
 * creation to AdvertManager. init first runs preInit, which sets the appId, host, Google-channel
 * flag and stored login, and only then initializes AdvertManager, so the SDK starts with the
 * network settings in place. setLanguage, updateUserInfo and setOaid change the same singletons
 * later. getDeviceIds feeds an OAID to TopOnThirdSDKInit through an asynchronous callback. The
 * banner, interstitial, native and splash creators, clearAllAdvert, gatherConsent and
 * localConfigDebug pass their arguments through unchanged.
 */
package com.tg.icam.core.feat.advert

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.ixdevex.icam.feat.advert.AdErrorListener
import com.ixdevex.icam.feat.advert.AdvertHelper
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.ixdevex.icam.feat.advert.TGBannerAdvert
import com.ixdevex.icam.feat.advert.TGInterstitialAdvert
import com.ixdevex.icam.feat.advert.TGNativeAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvert
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import com.ixdevex.icam.feat.advert_topon.TopOnThirdSDKInit
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StringUtils
import com.tg.icam.appcommon.android.TGApplication
import com.tg.appcommon.android.TGLog
import org.json.JSONObject

object TGAdvertManager {

    /**
     * Ids arrive through a callback. Only a non-empty OAID that differs from the zero-filled
     * literals below (AdvertHelper's placeholder, the standard OAID) goes to TopOnThirdSDKInit.
     */
    fun getDeviceIds(context: Context) {
        // TGApplication is initialized only when an Application is passed; with an Activity it is
        // skipped.
        if (context is Application) {
            TGApplication.init(context)
        }
        AdvertHelper.instance.getDeviceIds(context, object : AdvertHelper.AppIdsUpdater {
            override fun onIdsValid(ids: String) {
                TGLog.i("TGAdvertLog", "onIdsValid [setOaid] $ids")
                if (StringUtils.isEmpty(ids)) {
                    return
                }
                try {
                    // The ids must form a JSON object with an "OAID" key. If the key is missing or
                    // the JSON is malformed, an exception is thrown and caught below, so no OAID
                    // is set.
                    val mJsonObject = JSONObject(ids)
                    val oaid = mJsonObject.getString("OAID")
                    TGLog.i("TGAdvertLog", "OAID: $oaid")
                    if (!StringUtils.isEmpty(oaid) && oaid != "0000000000-0000-0000-0000-00000000000000"
                        && oaid != "00000000-0000-0000-0000-000000000000") {
                        TopOnThirdSDKInit.setOaid(oaid)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    TGLog.i("TGAdvertLog", "Exception: ${e.message}")
                }
            }
        })
    }

    /**
     * 初始化SDK.
     *
     * @param context     上下文
     * @param appId       此应用的唯一标识
     * @param testMode    测试模式
     * @param host        服务器地址
     */
    fun init(
        context: Context,
        appId: String,
        testMode: Boolean? = false,
        host: String? = "",
    ) {
        // preInit must run first so that the host, appId and token are already on
        // HttpConfigurations when AdvertManager.init starts.
        preInit(context, appId, testMode, host)
        AdvertManager.init(context, appId, testMode)
    }

    /**
     * 设置多语言
     */
    fun setLanguage(language: String) {
        TGLog.i("TGAdvertLog", "[setLanguage] $language")
        // The language is stored on the shared HttpConfigurations, so it applies to later requests
        // made through it.
        HttpConfigurations.getInstance().setLanguage(language)
    }

    /**
     * oaid
     */
    fun setOaid(oaid: String) {
        TGLog.i("TGAdvertLog", "[setOaid] $oaid")
        TopOnThirdSDKInit.setOaid(oaid)
    }

    /**
     * 传入当前userId及对应的token
     */
    fun updateUserInfo(uId: Int, token: String) {
        // These values replace any that preInit loaded from preferences, until the next preInit
        // call loads a stored token again.
        HttpConfigurations.getInstance().setUserId(uId)
        HttpConfigurations.getInstance().userToken = token
    }

    /**
     * 设置初始化配置
     * @param context     上下文
     * @param appId       此应用的唯一标识
     * @param testMode    测试模式
     * @param host        服务器地址
     */
    fun preInit(
        context: Context,
        appId: String,
        testMode: Boolean? = false,
        host: String? = "",
    ) {
        AdGlobalConfig.getInstance().setRequireAd(false)
        // The appId is filled in only for an Application context and only when none is set yet. An
        // existing appId wins, and with an Activity context the appId argument appears only in the
        // log.
        if (context is Application) {
            TGApplication.init(context)
            TGLog.init(
                context,
                testMode ?: false,
            )
            TGLog.i(
                "TGAdvertLog",
                "HttpConfigurations.getInstance().appId: " + HttpConfigurations.getInstance().appId,
            )
            if (StringUtils.isEmpty(HttpConfigurations.getInstance().appId)) {
                HttpConfigurations.getInstance().appId = appId
            }
        }
        TGLog.i(
            "TGAdvertLog",
            "TGAdvertManager init appId: " + appId + " ,context: " + context + " testMode = " + testMode + " host = " + host,
        )
        //优先使用传入的host，否则使用本地保存的地址或默认地址
        HttpConfigurations.getInstance().host = host

        HttpConfigurations.getInstance().setGoogleChannel(false)
        // The host is chosen in this order: the passed host, then the saved URL in
        // "pre_sever_open_api_url", then a default picked by testMode. A null testMode counts as
        // false, so host "" with no saved URL and testMode null gives the non-test default.
        if (StringUtils.isEmpty(host)) {
            val mIotHost = PreferenceUtil.getString(
                context,
                "pre_sever_open_api_url",
            )
            if (StringUtils.isEmpty(mIotHost)) {
                HttpConfigurations.getInstance().host =
                    if (testMode == true) "https://openapi-test.camvendor.example" else "https://openapi-cn01.camvendor.example"
            } else {
                HttpConfigurations.getInstance().host = mIotHost
            }
        }

        // This runs on every preInit, and a non-empty stored token overwrites one set earlier
        // through updateUserInfo. This differs from require, which loads the stored token only
        // when none is set.
        TGAdvertConfig.setUserToken(context)
    }

    /**
     * 清除所有广告
     */
    fun clearAllAdvert() {
        AdvertManager.clearAllAdvert()
    }

    /**
     * 创建Banner广告
     */
    fun createBannerAdvert(
        activity: Activity,
        group: ViewGroup? = null,
        bannerId: String,
        callBack: TGAdvertEventCallback,
    ): TGBannerAdvert {
        return AdvertManager.createBannerAdvert(activity, group, bannerId, callBack)
    }

    /**
     * 创建插屏广告
     */
    fun createInterstitialAdvert(
        activity: Activity,
        group: ViewGroup? = null,
        interstitialAdId: String,
        callBack: TGAdvertEventCallback,
    ): TGInterstitialAdvert {
        return AdvertManager.createInterstitialAdvert(activity, group, interstitialAdId, callBack)
    }

    /**
     * 创建信息流广告
     */
    fun createNativeAdvert(
        activity: Activity? = null,
        nativeId: String,
        callBack: TGAdvertEventCallback,
    ): TGNativeAdvert {
        // The native creator is the only one that accepts a null activity. The null is forwarded
        // to AdvertManager as is.
        return AdvertManager.createNativeAdvert(activity, nativeId, callBack)
    }

    /**
     * 创建开屏广告
     */
    fun createSplashAdvert(
        activity: Activity,
        group: ViewGroup? = null,
        preload: Boolean,
        splashId: String,
        callBack: TGSplashAdvertEventCallback,
    ): TGSplashAdvert {
        // The preload flag is forwarded unchanged. Whether the splash ad loads ahead of display is
        // left to AdvertManager.
        return AdvertManager.createSplashAdvert(activity, group, preload, splashId, callBack)
    }

    /**
     * 获取广告用户同意授权数据
     */
    fun gatherConsent(activity: Activity, adErrorListener: AdErrorListener) {
        AdvertHelper.gatherConsent(activity, adErrorListener)
    }

    /**
     * 本地配置调试
     */
    fun localConfigDebug(isDebug: Boolean, config: String) {
        // The debug flag and config string go to AdGlobalConfig as they are, and nothing here
        // checks the config text.
        AdGlobalConfig.localConfigDebug(isDebug, config)
    }
}
