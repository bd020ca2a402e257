/*
 * Starts the core library in one synchronized pass. initialize first sets the global application
 * context and TGLog, then logs device details. It records the caller's stack to the log and to a
 * statistics event, selects the backend environment, and applies HTTP settings. When the user
 * protocol is agreed, it also asks for remote configuration. Finally it chains an uncaught
 * exception handler onto the existing one, registers activity lifecycle callbacks, and routes
 * media capture logging through TGLog. The started and stopped activity counters are shared by the
 * lifecycle callbacks and logAppForegroundState.
 */
package com.brirolin.core.initialization

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.util.Pair

import com.brirolin.ai.iot.core.media.capture.logging.Logging
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.ProcessUtils
import com.brirolin.core.backend.service.ep.Env
import com.brirolin.core.backend.service.ep.Environment
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.trouble.shooting.logging.LiveTimeLogging
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog
import com.tg.data.media.MediaDecoderConfig

import java.util.Locale

/**
 * TG 核心库初始化入口
 */
object TGCore {

    /**
     * 初始化
     */
    @JvmStatic
    @Synchronized
    fun initialize(configuration: Configurations) {
        // These steps run before the first TGLog call below, so the logging that follows has the
        // application and debug flag in place.
        GlobalApplicationContext.setApplication(configuration.application)
        RuntimeLogging.enableDebugMode(configuration.debugMode)
        TGLog.init(configuration.application)
        TGLog.i(TAG, "[initialize] VERSION = 2025.0619.0711.21314(fix-deskey)")
        TGLog.i(TAG, "[initialize]   |__ SDK_INT = ${Build.VERSION.SDK_INT}")
        TGLog.i(TAG, "[initialize]   |__ SDK_RELEASE = ${Build.VERSION.RELEASE}")
        TGLog.i(TAG, "[initialize]   |__ LANGUAGE = ${Locale.getDefault().language}")
        TGLog.i(TAG, "[initialize]   |__ PRODUCT = ${Build.PRODUCT}")
        TGLog.i(TAG, "[initialize]     |__ MANUFACTURER = ${Build.MANUFACTURER}")
        TGLog.i(TAG, "[initialize]     |__ BRAND = ${Build.BRAND}")
        TGLog.i(TAG, "[initialize]     |__ MODEL = ${Build.MODEL}")

        // drop(1) and the Thread filter remove the frames that belong to the stack-walking call
        // itself. What remains is initialize followed by its callers, and at most five of these
        // frames are kept.
        val stackTrace = Thread.currentThread().stackTrace
        val invokeStack = stackTrace.drop(1)
            .filter { it.className != Thread::class.java.name }
            .take(5).joinToString("\n") { "[initialize]     |__ ${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})" }
        TGLog.i(TAG, "[initialize] invoke stack: \n${invokeStack}")
        // Example: "[initialize]     |__ A.b(A.kt:3)\n[initialize]     |__ C.d(C.kt:9)" becomes
        // "A.b(A.kt:3), C.d(C.kt:9)", which fits on one statistics field.
        val stack = invokeStack.replace("\n", ", ")
            .replace("[initialize]     |__ ", "")
        Statistics.create("client_lifecycle", "调用库初始化").ext("堆栈 $stack").enqueue()

        // 配置环境参数
        TGLog.i(TAG, "[initialize] configuration = $configuration")
        // A null env falls back to Env.PRODUCT. Either way, Environment is configured before the
        // EnvironmentProxy host and hub setup that follows.
        if (configuration.env != null) {
            TGLog.i(TAG, "[initialize] use custom Environment = ${configuration.env}")
            Environment.configure(configuration.env!!)
        } else {
            TGLog.i(TAG, "[initialize] use Environment PRODUCT as default")
            Environment.configure(Env.PRODUCT)
        }
        EnvironmentProxy.configureDefaultHost()
        EnvironmentProxy.configureHub()

        HttpLoggingInterceptor.init(configuration.application)

        // hub sdk
        CameraHub.getInstance().initSDK(configuration.application)
        // 初始化网络框架配置
        HttpConfigurations.getInstance().setGoogleChannel(configuration.googleChannel)
        // The Builder already fills an empty package name from the Application, so this is skipped
        // only if the property was cleared after build().
        if (!TextUtils.isEmpty(configuration.packageName)) {
            HttpConfigurations.getInstance().setPackageName(configuration.packageName)
        }
        HttpConfigurations.getInstance().setAppId(configuration.appId)
        HttpConfigurations.getInstance().setLanguage(configuration.language)
        // Each request reported by Http becomes one statistics event, with first as ext and second
        // as extSub; a null part is sent as "".
        Http.setOnRequestListener { data: Pair<String, String> ->
            Statistics.create(
                "client_basic",
                "请求平台接口"
            ).ext(data.first ?: "").extSub(data.second ?: "").enqueue()
        }
        // 用户协议
        if (configuration.userProtocolAgreed) {
            // When the flag is false, no remote configuration is requested here, so the caller
            // must invoke initializeOnUserProtocolAgreed itself once the user agrees.
            initializeOnUserProtocolAgreed(configuration.application)
        }
        BizLogWrapper.setInstance(LiveTimeLogging)
        // Each call wraps whatever default handler is current at that moment, so repeated
        // initialize calls stack the wrappers.
        registerUncaughtExceptionHandler()
        registerLifecycleCallbacks(configuration.application)
        // Each level maps to the same TGLog level, so media capture messages follow TGLog's own
        // setup.
        MediaCaptureLogging.setImpl(object: Logging {
            override fun d(tag: String, message: String) {
                TGLog.d(tag, message)
            }

            override fun e(tag: String, message: String) {
                TGLog.e(tag, message)
            }

            override fun i(tag: String, message: String) {
                TGLog.i(tag, message)
            }

            override fun w(tag: String, message: String) {
                TGLog.w(tag, message)
            }
        })
        MediaDecoderConfig.initNativeLog()
    }

    /**
     * 自定义错误拦截
     */
    private val uncaughtHandler: TGCoreUncaughtExceptionHandler = TGCoreUncaughtExceptionHandler()

    /**
     * The core handler only logs, so it runs first and the original handler (which on Android
     * normally ends the process) runs after. A null original handler means only the logging
     * happens.
     */
    private fun forwardUncaughtException(originHandler: Thread.UncaughtExceptionHandler?, thread: Thread?, tr: Throwable?) {
        uncaughtHandler.uncaughtException(thread, tr)
        originHandler?.uncaughtException(thread, tr)
    }

    /**
     * 在用户[执行了用户协议][Configurations.Builder.setUserProtocolAgreed]时, 由[initialize]调用
     */
    @Deprecated(message = "No need to invoke")
    @JvmStatic
    @Synchronized
    fun initializeOnUserProtocolAgreed(application: Application) {
        TGLog.i(TAG, "[initializeAfterProtocolAgreed] ")
        // The callback's string is reported as the open API domain.
        EnvironmentProxy.requireRemoteConfiguration { reportOpenApiDomain(application, it) }
    }

    @JvmStatic
    fun registerUncaughtExceptionHandler() {
        TGLog.i(TAG, "[registerUncaughtExceptionHandler] ")
        val originHandler = Thread.getDefaultUncaughtExceptionHandler()
        TGLog.i(TAG, "[registerUncaughtExceptionHandler] originHandler = $originHandler")
        // originHandler is captured now, so a handler installed by someone else later replaces
        // this chain instead of joining it.
        Thread.setDefaultUncaughtExceptionHandler { thread, tr ->
            forwardUncaughtException(originHandler, thread, tr)
        }
    }

    private fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                TGLog.i(TAG, "[onActivityCreated] $activity")
            }

            override fun onActivityStarted(activity: Activity) {
                // Example: A starts (1,0) foreground; B starts (2,0); A stops (2,1) still
                // foreground; B stops (2,2) background. Both counters only ever grow.
                startedActivityCount++
                TGLog.i(TAG, "[onActivityStarted] $activity")
                logAppForegroundState()
                Statistics.create("client_lifecycle", "页面状态切换").ext("创建 ${activity::class.java.getSimpleName()}").enqueue()
            }

            override fun onActivityResumed(activity: Activity) {
                TGLog.i(TAG, "[onActivityResumed] $activity")
                Statistics.create("client_lifecycle", "页面状态切换").ext("显示 ${activity::class.java.getSimpleName()}").enqueue()
            }

            override fun onActivityPaused(activity: Activity) {
                TGLog.i(TAG, "[onActivityPaused] $activity")
                Statistics.create("client_lifecycle", "页面状态切换").ext("隐藏 ${activity::class.java.getSimpleName()}").enqueue()
            }

            override fun onActivityStopped(activity: Activity) {
                stoppedActivityCount++
                TGLog.i(TAG, "[onActivityStopped] $activity")
                logAppForegroundState()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                TGLog.i(TAG, "[onActivitySaveInstanceState] $activity")
            }

            override fun onActivityDestroyed(activity: Activity) {
                TGLog.i(TAG, "[onActivityDestroyed] $activity")
                Statistics.create("client_lifecycle", "页面状态切换").ext("销毁 ${activity::class.java.getSimpleName()}").enqueue()
            }
        })
    }

    /**
     * Changed only by the lifecycle callbacks; the foreground state depends on the difference
     * between the two counters, never on either value alone.
     */
    private var startedActivityCount : Int = 0

    private var stoppedActivityCount : Int = 0

    private var applicationStatus : Int = -1

    private fun logAppForegroundState() {
        // Equal counts mean every started activity has also stopped, which is why the test uses >=
        // rather than >.
        if (stoppedActivityCount >= startedActivityCount) {
            TGLog.i(TAG, "[checkApplicationStatus] APP-BACKGROUND")
        } else {
            TGLog.i(TAG, "[checkApplicationStatus] APP-FOREGROUND")
        }
    }

    /**
     * 上报 OPENAPI 域名, 由[initializeOnUserProtocolAgreed]提供实参
     */
    private fun reportOpenApiDomain(application: Application, it: String?) {
        // Only the main process sends this event, so other processes of the same app report
        // nothing.
        if (ProcessUtils.isMainProcess(application)) {
            Statistics.create("client_lifecycle", "库完成初始化")
                .ext("OPENAPI域名为 $it")
                .enqueue()
        }
    }


    private const val TAG: String = "TGCore_"

    private const val UNKNOWN: String = "Unknown"
}
