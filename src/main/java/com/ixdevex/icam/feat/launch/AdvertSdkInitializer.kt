/*
 * Startup task that configures and starts the advert SDK in the main process only. The
 * AndroidStartup framework runs create after the named MMKV initializer. create picks test or
 * product mode and the app id from a stored environment name via currentEnv, applies an optional
 * stored open API host override, and picks one of two built-in JSON ad configurations depending on
 * AppsHelper.isQmsyApp(). It then passes language, config and credentials to TGAdvertManager in
 * that order. The returned string only identifies the task's result to the framework.
 */
package com.ixdevex.icam.feat.launch

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ProcessUtils
import com.rousetime.android_startup.AndroidStartup
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.ep.Env
import com.tg.appcommon.android.LanguageUtils
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.icam.core.feat.advert.TGAdvertManager
import com.tg.login.helper.AppsHelper

class AdvertSdkInitializer : AndroidStartup<String>() {

    /**
     * Makes the framework call create on the main thread rather than on a background worker.
     */
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    /**
     * Makes the main thread wait for this task to finish, so the SDK is set up before startup goes
     * on.
     */
    override fun waitOnMainThread(): Boolean {
        return true
    }

    /**
     * The dependency is named by fully qualified class name, so this task runs after that
     * initializer has completed.
     */
    override fun dependenciesByName(): List<String> {
        return listOf("com.tg.ad.core.common.initializer.MMKVInitializer")
    }

    override fun create(context: Context): String {
        val isMainProcess = ProcessUtils.isMainProcess()
        // Other processes return the simple class name straight away and skip all SDK setup below.
        if (!isMainProcess) {
            return AdvertSdkInitializer::class.java.simpleName
        }

        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            TGApplicationBase.init(application)
        }

        var testModel = true
        var openAPIUrl = CoreApiUrl.TG_OPEN_API_HOST

        // appId is assigned on both branches, so it can be a val declared without an initializer.
        val appId: String
        // Only an environment of exactly Env.TEST selects test mode. Every other value, including
        // the PRODUCT fallback from currentEnv, takes the product branch.
        if (currentEnv(context.applicationContext as Application) === Env.TEST) {
            testModel = true

            appId = "TEST_APP_ID_PLACEHOLDER"
        } else { //product
            testModel = false
            appId = "PRODUCT_APP_ID_PLACEHOLDER"
        }

        val preOpenApiUrl = PreferenceUtil.getString(context, "pre_sever_open_api_url")
        val language = LanguageUtils.getLanguage(context)
        // The log is written before the override below, so "host" shows the default
        // CoreApiUrl.TG_OPEN_API_HOST and "openAPIUrl" shows the stored value, even when that
        // value is empty.
        Log.i(
            "TGAdvertLog", "AdvertSdkInitializer testMode = " +
                    testModel + " openAPIUrl = " + preOpenApiUrl + " host = " + openAPIUrl +
                    " language = " + language + " appId = " + appId
        )
        // TextUtils.isEmpty treats null and "" alike. A missing or blank stored URL keeps the
        // default host, and any other value replaces it verbatim.
        if (!TextUtils.isEmpty(preOpenApiUrl)) {
            openAPIUrl = preOpenApiUrl
        }

        var localAdConfig: String
        // The two JSON strings share the same schema but differ in tuning. Here backupAdSwitch is
        // 0, hotStartAdShowIInterval is 60, coldStartAdLoadTimeoutMs is 6000, and placements use
        // 60000 or 90000 ms show intervals. In the other branch backupAdSwitch is 1, the hot start
        // interval is 300, and most placements wait 86400000 ms (24 h) between shows.
        if (AppsHelper.isQmsyApp()) {
            localAdConfig =
                "{\"globalAdSwitch\":1,\"coldStartAdSwitch\":1,\"coldStartAdShowInterval\":300," +
                        "\"coldStartAdLoadTimeoutMs\":6000,\"backupAdSwitch\":0," +
                        "\"hotStartAdSwitch\":1,\"hotStartAdShowIInterval\":60,\"hotStartAdLoadTimeoutMs\":4000," +
                        "\"hotStartAdSwitchTimeoutMs\":60000,\"platforms\":[" +
                        "{\"name\":\"topon\",\"appId\":\"TOPON_APP_ID_PLACEHOLDER\",\"appKey\":\"TOPON_APP_KEY_PLACEHOLDER\"," +
                        "\"placements\":[" +
                        "{\"adId\":\"b65d4c4c46b807\",\"adType\":\"splash\",\"3rdId\":\"b1fieiurn9a86d\",\"switch\":1,\"showIntervalMs\":60000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"adId\":\"b65d4c4d63f145\",\"adType\":\"splash\",\"3rdId\":\"b1fieiurn99t3v\",\"switch\":1,\"showIntervalMs\":60000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"3rdId\":\"b666125ef16bbc\",\"adId\":\"b666124cdc0af0\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "{\"3rdId\":\"b66c6b3c68cfdb\",\"adId\":\"b66c6b3c371164\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "{\"3rdId\":\"b1fieiurn9a52d\",\"adId\":\"b65f10c7c6a7aa\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "{\"3rdId\":\"b67aeeec11b1e7\",\"adId\":\"b67a5d58579532\",\"adType\":\"interstitial\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +

                        "{\"3rdId\":\"b67aeee9e8e7d6\",\"adId\":\"b67a5d56474fcb\",\"adType\":\"native\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "{\"3rdId\":\"b67aeee639fd4e\",\"adId\":\"b67a5d537d8c93\",\"adType\":\"native\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "{\"3rdId\":\"b67aeee8f3a563\",\"adId\":\"b67a5d54b24f78\",\"adType\":\"native\",\"loadTimeoutMs\":5000,\"showIntervalMs\":90000,\"switch\":1,\"switchTimeoutMs\":30000}" +
                        "]}" +
                        "]}"
        }
        else {
            // The "\n" pieces fall between array elements, where JSON allows whitespace, so the
            // string still parses as one object.
            localAdConfig =
                "{\"globalAdSwitch\":1,\"coldStartAdSwitch\":1,\"coldStartAdShowInterval\":300," +
                        "\"coldStartAdLoadTimeoutMs\":7000,\"backupAdSwitch\":1," +
                        "\"hotStartAdSwitch\":1,\"hotStartAdShowIInterval\":300,\"hotStartAdLoadTimeoutMs\":4000," +
                        "\"hotStartAdSwitchTimeoutMs\":60000,\"platforms\":[" +
                        "{\"name\":\"topon\",\"appId\":\"TOPON_APP_ID_PLACEHOLDER\",\"appKey\":\"TOPON_APP_KEY_PLACEHOLDER\"," +
                        "\"placements\":[" +
                        "{\"adId\":\"b65d4c4c46b807\",\"adType\":\"splash\",\"3rdId\":\"b65d4c4c46b807\",\"switch\":1,\"showIntervalMs\":60000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"adId\":\"b65d4c4d63f145\",\"adType\":\"splash\",\"3rdId\":\"b65d4c4d63f145\",\"switch\":1,\"showIntervalMs\":60000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"adId\":\"b67417670a1f9e\",\"adType\":\"native\",\"3rdId\":\"b67417670a1f9e\",\"switch\":1,\"showIntervalMs\":86400000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"adId\":\"b67a5d56474fcb\",\"adType\":\"native\",\"3rdId\":\"b67a5d56474fcb\",\"switch\":1,\"showIntervalMs\":86400000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "{\"adId\":\"b67a5d54b24f78\",\"adType\":\"native\",\"3rdId\":\"b67a5d54b24f78\",\"switch\":1,\"showIntervalMs\":86400000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "\n" +
                        "{\"adId\":\"b674176eb57fd7\",\"adType\":\"native\",\"3rdId\":\"b674176eb57fd7\",\"switch\":1,\"showIntervalMs\":86400000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "\n" +
                        "{\"adId\":\"b67a5d58579532\",\"adType\":\"interstitial\",\"3rdId\":\"b67a5d58579532\",\"switch\":1,\"showIntervalMs\":86400000,\"loadTimeoutMs\":5000,\"switchTimeoutMs\":60000}," +
                        "\n" +
                        "{\"3rdId\":\"b666124cdc0af0\",\"adId\":\"b666124cdc0af0\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":86400000,\"switch\":1,\"switchTimeoutMs\":10000}," +
                        "{\"3rdId\":\"b66c6b3c371164\",\"adId\":\"b66c6b3c371164\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":86400000,\"switch\":1,\"switchTimeoutMs\":30000}," +
                        "\n" +
                        "{\"3rdId\":\"b65f10c7c6a7aa\",\"adId\":\"b65f10c7c6a7aa\",\"adType\":\"banner\",\"loadTimeoutMs\":5000,\"showIntervalMs\":86400000,\"switch\":1,\"switchTimeoutMs\":30000}" +
                        "]}" +
                        "]}"

        }

        // Logs the full chosen configuration, including platform credentials, at info level.
        TGLog.i("TGAdvertLog", "localAdConfig = $localAdConfig")
        // The language and local config are handed over before TGAdvertManager.init, so both are
        // already set when init runs with the chosen app id, mode and host.
        TGAdvertManager.setLanguage(language)
        TGAdvertManager.localConfigDebug(false, localAdConfig)
        TGAdvertManager.init(
            context.applicationContext,
            appId, testModel, openAPIUrl
        )

        // This success path returns the fully qualified name, while the non-main-process path
        // returns the simple name.
        return AdvertSdkInitializer::class.java.name
    }

    /**
     * Resolves the environment from the stored preference and never throws. A missing value or one
     * that does not match any Env constant falls back to Env.PRODUCT.
     */
    private fun currentEnv(application: Application): Env {
        var preChoseEnvName = PreferenceUtil.getString(
            application,
            "com.tg.app.SP_PRE_CHOSE_API_ENV",
            ""
        )
        TGLog.i(
            "TGAdvertLog",
            "[initApp][env-setting] preChoseEnvName : $preChoseEnvName"
        )
        // An empty or absent stored name defaults to PRODUCT before parsing, so a fresh install
        // runs in product mode.
        if (TextUtils.isEmpty(preChoseEnvName)) {
            preChoseEnvName = Env.PRODUCT.name
        }

        // Env.valueOf is exact and case-sensitive. "TEST" gives Env.TEST, while "test" throws
        // IllegalArgumentException, which the catch turns into Env.PRODUCT.
        val preChoseEnv = try {
            Env.valueOf(preChoseEnvName)
        } catch (throwable: Throwable) {
            TGLog.i(
                "TGAdvertLog",
                "[initApp][env-setting] error while parse : $throwable"
            )
            Env.PRODUCT
        }

        TGLog.i(
            "TGAdvertLog",
            "[initApp][env-setting] preChoseEnv : $preChoseEnv"
        )

        return preChoseEnv
    }
}
