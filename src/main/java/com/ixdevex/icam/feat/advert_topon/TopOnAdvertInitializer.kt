package com.ixdevex.icam.feat.advert_topon

import android.content.Context
import com.anythink.core.api.ATSDK
import com.blankj.utilcode.util.ProcessUtils
import com.ixdevex.icam.feat.advert.AdInitChecker
import com.ixdevex.icam.feat.advert.AdvertInitializer
import com.ixdevex.icam.feat.advert.AdvertSdkConfig
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

class TopOnAdvertInitializer : AdvertInitializer {

    private val logTag = "TGAdvertLog_TopOnAdvertInitializer"

    private val config: TopOnConfig = TopOnConfig()

    override fun init(
        context: Context,
        config: AdvertSdkConfig,
        adId: String,
        adKey: String?,
        checker: AdInitChecker?
    ) {
        TGLog.i(logTag, "TopOn appId = $adId, checker = $checker, config = $config")
        // Initialises only once, and only in the main process; the shared initSdk flag keeps the
        // BeiZi SDK out once TopOn is in.
        if (ProcessUtils.isMainProcess() && !TopOnInitParameters.initSdk) {
            if (checker != null && !checker.initAd(TopOnConfig.PLATFORM_NAME)) {
                TGLog.i(logTag, "initChecker = false")
                return
            }
            TopOnInitParameters.appId = adId
            // A null or empty key falls back to the TopOnConfig default, like the app id.
            TopOnInitParameters.appKey = if (StringUtils.isEmpty(adKey)) this.config.appKey else adKey
            // A null or empty appId falls back to the TopOnConfig default.
            if (StringUtils.isEmpty(TopOnInitParameters.appId)) {
                TopOnInitParameters.appId = this.config.appId
            }
            ATSDK.init(context.applicationContext, TopOnInitParameters.appId, TopOnInitParameters.appKey)
            TopOnInitParameters.initSdk = true
            TGLog.i(logTag, "TopOn 初始化 appId = ${TopOnInitParameters.appId}")
        }
    }
}
