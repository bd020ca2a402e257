/*
 * Starts the push service once per process and sends the resulting push id to the backend.
 * requireBinding either resubmits an already known device id and channel, or registers an
 * id-update callback and calls PushManager.initPush. The initialized flag is the shared state that
 * chooses between these two paths. The listener is held weakly and receives PushingConfiguration
 * results on the main thread through notifyInitializationStatus.
 */
package com.tg.push.initialization

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.ProcessUtils
import com.tg.appcommon.android.TGLog
import com.tg.push.AliMessageReceiver
import com.tg.push.BasePusher
import com.tg.push.PushManager
import com.tg.push.XiaoMiPushReceiver
import java.lang.ref.WeakReference

object MessagePush {

    const val TAG = "MessagePush_"

    private val mainHandler = Handler(Looper.getMainLooper())
    private var initialized = false

    /**
     * Held weakly, so if the caller keeps no strong reference the listener can be collected and
     * later status updates are only logged as "callback empty".
     */
    private var initializationStatusListener: WeakReference<Consumer<PushingConfiguration>>? = null

    /**
     * 对于来自阿里云和小米的推送信息，调用此方法可以让App在用户点击"通知"时，直接拉起Activity。
     */
    fun enableAliMessageDirectlyLaunch() {
        AliMessageReceiver.directlyLaunchActivity = true
        XiaoMiPushReceiver.directlyLaunchActivity = true
    }

    fun requireBinding(context: Context, listener: Consumer<PushingConfiguration>) {
        // Each call replaces any earlier listener, so only the most recent caller is notified.
        initializationStatusListener = WeakReference(listener)
        val callback = initializationStatusListener?.get()
        if (callback != null) {
            TGLog.i(TAG, "[initialize] callback = $callback")
        }
        // If initialization already ran but the id or the channel is still empty, control falls
        // through and initialization runs again, re-registering the callback.
        if (initialized) {
            TGLog.i(TAG, "[initialize] ready")
            val pushId = PushManager.managerService()?.deviceId ?: ""
            val channel = PushManager.managerService()?.pushChannel ?: ""
            if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(channel)) {
                TGLog.i(TAG, "[initialize] use existing : $channel , $pushId")
                val appContext = context.applicationContext
                // This reuse path runs before the main-process check below, so submitPushId's own
                // check is what filters it.
                submitPushId(appContext, pushId)
                return
            }
        }
        if (!ProcessUtils.isMainProcess(context.applicationContext)) {
            TGLog.i(TAG, "[initialize] ignore non-main-process")
            return
        }
        TGLog.i(TAG, "[initialize] start ...")
        val appContext = context.applicationContext
        PushManager.setOnPushIdUpdateCallback {
            TGLog.i(TAG, "[initialize] on push id updated")
            // Submission errors are caught and logged so they do not escape the id-update
            // callback.
            try {
                submitPushId(appContext, it)
            } catch (e: Exception) {
                e.printStackTrace()
                TGLog.i("MessagePush", "show dialog error message:" + e.message)
            }
        }
        PushManager.initPush(context.applicationContext)
        initialized = true
    }

    /**
     * Configure the Huawei push implementation.
     *
     * @param impl [BasePusher] .
     */
    fun configureHuaweiPushImpl(impl: BasePusher) {
        PushManager.setHuaweiPushImpl(impl)
    }

    /**
     * Submit push id to backend service.
     *
     * @param context Context
     * @param pushId  The Push ID for backend service.
     */
    private fun submitPushId(context: Context, pushId: String) {
        if (!ProcessUtils.isMainProcess(context)) {
            TGLog.i(TAG, "[submitPushId] ignore non-main-process")
            return
        }
        TGLog.i(TAG, "[submitPushId] submit to backend service ...")
        PushManager.updatePushID(pushId)
    }

    fun notifyInitializationStatus(configuration: PushingConfiguration) {
        // Posting to the main looper delivers the result on the main thread, and the listener is
        // read only when the posted task runs.
        mainHandler.post {
            initializationStatusListener?.get()?.let { consumer ->
                TGLog.i(TAG, "[notifyInitializationStatus] $configuration")
                consumer.accept(configuration)
            } ?: TGLog.i(TAG, "[notifyInitializationStatus] callback empty")
        }
    }
}
