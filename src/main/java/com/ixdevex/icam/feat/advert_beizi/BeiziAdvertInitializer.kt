/*
 * Initializes the Beizi ad SDK at most once per process, and only in the main process. It records
 * the outcome in BeiziInitParameters so that the splash and banner adverts skip their own
 * initialization. An optional AdInitChecker can veto initialization for the "beizi" platform.
 * Otherwise the SDK starts with a BeiziController built from the given AdvertSdkConfig.
 */
package com.ixdevex.icam.feat.advert_beizi

import android.content.Context
import com.beizi.fusion.BeiZis
import com.blankj.utilcode.util.ProcessUtils
import com.ixdevex.icam.feat.advert.AdInitChecker
import com.ixdevex.icam.feat.advert.AdvertInitializer
import com.ixdevex.icam.feat.advert.AdvertSdkConfig
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class BeiziAdvertInitializer : AdvertInitializer {

    private val logTag = "TGAdvertLog_BeiziAdvertInitializer"

    private val config: BeiziConfig = BeiziConfig()

    override fun init(
        context: Context,
        config: AdvertSdkConfig,
        appId: String,
        appKey: String?,
        initChecker: AdInitChecker?
    ) {
        TGLog.i(
            logTag,
            "倍孜广告appId = $appId, appKey = $appKey" + "initChecker = $initChecker" + "config = $config"
        )
        if (ProcessUtils.isMainProcess() && !BeiziInitParameters.initSdk) {
            if (initChecker != null && !initChecker.initAd(BeiziConfig.PLATFORM_NAME)) {
                TGLog.i(logTag, "initChecker = false")
                return
            }
            BeiziInitParameters.appId = appId
            BeiziInitParameters.appKey = appKey
            // The parameter named config shadows the field. The fallback therefore reads
            // this.config (a BeiziConfig), while the controller below receives the AdvertSdkConfig
            // parameter.
            if (StringUtils.isEmpty(BeiziInitParameters.appId)) {
                BeiziInitParameters.appId = this.config.appId
            }
            BeiZis.init(
                context.applicationContext,
                BeiziInitParameters.appId,
                BeiziController(config)
            )
            // The flag is set only after BeiZis.init returns, so later calls here and in the
            // advert classes skip re-initialization.
            BeiziInitParameters.initSdk = true
            TGLog.i(logTag, "倍孜广告初始化 appId = ${BeiziInitParameters.appId}")
        }
    }
}
