/*
 * Manages one socket connection by posting teardown and startup calls to SocketIoManager on the
 * main thread, and chooses which server address to use. launch posts a disconnect and then a
 * connect three seconds later, so the old connection is torn down before the new one starts.
 * destroy only posts the disconnect. url() prefers personalizedServerUrl, then a stored
 * preference, then CoreApiUrl.TG_WS, and rewrites http schemes to websocket schemes.
 */
package com.brirolin.module.socket

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.tg.appcommon.android.TGLog
import kotlin.jvm.JvmStatic

object PersistentConnection {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    var personalizedServerUrl = ""

    @JvmStatic
    var localDeviceIp = ""

    fun startConnection(userId: Int) {
        SocketIoManager.launchService(
            GlobalApplicationContext.application(),
            userId,
            0,
            "",
            ""
        )
    }

    @JvmStatic
    fun destroy() {
        TGLog.i("_Persistent__Wrapper_", "[destroy] ")
        mainHandler.post { disconnectOnDestroy() }
    }

    @JvmStatic
    fun launch(userId: Int) {
        TGLog.i("_Persistent__Wrapper_", "[launch] userId = $userId")
        mainHandler.post { disconnectBeforeLaunch() }
        // The 3000 ms delay gives the posted teardown time to run first; each call to launch
        // queues its own delayed start.
        mainHandler.postDelayed({ startConnection(userId) }, 3000)
    }

    @JvmStatic
    fun localServerUrl(): String {
        // An empty string means no local IP is known, and callers get an empty string back.
        if (TextUtils.isEmpty(localDeviceIp)) {
            return ""
        }
        val url = "ws://$localDeviceIp:3576/"
        TGLog.i("_Persistent__Wrapper_", "[localServerUrl] use platform-url = $url")
        return url
    }

    @JvmStatic
    fun url(): String {
        if (!TextUtils.isEmpty(personalizedServerUrl)) {
            TGLog.i("_Persistent__Wrapper_", "[url] use personalized-url = $personalizedServerUrl")
            return personalizedServerUrl
        }
        val defaultUrl = CoreApiUrl.TG_WS
        val url = PreferenceUtil.getString(GlobalApplicationContext.application(), "pre_websocket_url")
        var platformUrl =
            if (!TextUtils.isEmpty(url)) {
                url
            } else {
                defaultUrl
            }
        platformUrl = platformUrl.replace("https://", "wss://")
        platformUrl = platformUrl.replace("http://", "ws://")
        TGLog.i("_Persistent__Wrapper_", "[url] use platform-url = $platformUrl")
        return platformUrl
    }

    private fun disconnectOnDestroy() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application())
    }

    private fun disconnectBeforeLaunch() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application())
    }
}
