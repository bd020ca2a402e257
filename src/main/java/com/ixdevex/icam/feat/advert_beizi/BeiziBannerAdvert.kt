/*
 * Banner advert for the Beizi SDK, built on TGBannerAdvert. loadAdvert records the activity and
 * container it is given and fills in the default banner id and the load timeout. If
 * BeiziInitParameters shows the SDK is not yet initialized, it also initializes it in the main
 * process using BeiziConfig's app id. isAdReady always returns false, and isNoFillAdErrorCode
 * classifies SDK error codes.
 */
package com.ixdevex.icam.feat.advert_beizi

import android.app.Activity
import android.view.ViewGroup
import com.beizi.fusion.BeiZis
import com.blankj.utilcode.util.ProcessUtils
import com.ixdevex.icam.feat.advert.AdvertSdkConfig
import com.ixdevex.icam.feat.advert.TGBannerAdvert
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class BeiziBannerAdvert(
    activity: Activity,
    container: ViewGroup? = null,
    adId: String = "",
    size: Int? = 0
) : TGBannerAdvert(activity, container, adId, null, size) {


    private val config: BeiziConfig = BeiziConfig()


    override fun loadAdvert(
        width: Int,
        height: Int,
        activity: Activity?,
        container: ViewGroup?,
        adLoadTimeout: Int?
    ) {
        // A null argument keeps the activity or container already held, so a later call can pass
        // only what changed.
        if (container != null) this.container = container
        if (activity != null) {
            this.activity = activity
        }
        TGLog.i(
            logTag,
            "倍孜横幅广告 activity = $activity, container = ${this.container}, callBack = $callBack, isReady = $isReady, "
        )

        var adLoadTime = adLoadTimeout

        if (StringUtils.isEmpty(adId)) {
            adId = this.config.bannerId
        }

        // A missing or non-positive timeout, for example 0, falls back to the inherited
        // adLoadTimeoutMs.
        if (adLoadTime == null || adLoadTime <= 0) {
            adLoadTime = adLoadTimeoutMs
        }
        adLoadTime?.toInt()

        // This uses the same guard as BeiziAdvertInitializer. Here the controller's config is
        // rebuilt from the stored individuationEnabled flag instead of being passed in.
        if (!BeiziInitParameters.initSdk && ProcessUtils.isMainProcess()) {
            BeiZis.init(
                this.activity?.applicationContext, config.appId,
                BeiziController(
                    AdvertSdkConfig(
                        BeiziInitParameters.individuationEnabled
                    )
                )
            )
            BeiziInitParameters.initSdk = true
        }
    }

    override fun isAdReady(): Boolean {
        return false
    }

    override fun closeAdvert() {

    }

    companion object {
        private const val logTag = "TGAdvertLog_BeiziBannerAdvert"
    }

    /**
     * Codes match only as exact strings, so "1004" counts as no-fill but "01004" does not.
     */
    override fun isNoFillAdErrorCode(code: String): Boolean {
        return StringUtils.equals(code, "1004")
                || StringUtils.equals(code, "20001")
                || StringUtils.equals(code, "200000")
                || StringUtils.equals(code, "4001")
    }

}
