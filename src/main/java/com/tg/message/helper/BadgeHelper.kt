/*
 * Fetches and clears the app and message badge counts through the backend Http client, and sends
 * click events through the ad Http client. One shared instance serves every caller. getBadgeNum's
 * response runs through handleBadgeResponse, which writes the two private counts before telling
 * the listener; appBadgeNum and msgBadgeNum read those counts with null as 0. The start time saved
 * by updateStartTime becomes part of the session id that each reportSpm call sends, so it should
 * be stored before events are reported.
 */
package com.tg.message.helper

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.tg.ad.core.common.network.request.AdHttp
import com.tg.ad.core.common.network.request.HttpResponse as AdHttpResponse
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.BadgeBean

@SuppressLint("CustomSplashScreen")
class BadgeHelper {

    /**
     * Holder object whose single instance is built on the first getInstance call and then shared
     * by every caller.
     */
    private object SingletonHolder {
         val helper = BadgeHelper()
    }

    companion object {
        @JvmStatic
        fun getInstance() = SingletonHolder.helper

        const val START_TIME_KEY = "iCam365_app_start_time_config"
        const val APP_NAME = "iCam365"
        const val TAG = "BadgeHelper"

        /**
         * There are three outcomes: a parsed body stores both counts and reports true; a
         * successful response that fails to parse resets both counts to 0 and reports false; a
         * failed response is only logged, leaving the counts as they were and never calling the
         * listener.
         */
        private fun handleBadgeResponse(
            helper: BadgeHelper,
            listener: AppBadgeListener,
            response: HttpResponse) {
            if (response.isSuccess) {
                val result = response.parse(BadgeBean::class.java)
                if (result != null) {
                    TGLog.i(TAG, "BadgeBean parse token:" + result + " appBadgeNum:" + result.appBadgeNum)
                    helper.appBadgeCount = result.appBadgeNum
                    helper.msgBadgeCount = result.unreadMessageNum
                    listener.onResult(true)
                } else {
                    TGLog.i(TAG, "BadgeBean parse error")
                    helper.appBadgeCount = 0
                    helper.msgBadgeCount = 0
                    listener.onResult(false)
                }
            } else {
                TGLog.i(TAG, "code:" + response.code + " message = " + response.message)
            }
        }

        private fun handleClearBadgeResponse(response: HttpResponse) {
            if (response.isSuccess) {
                TGLog.i(TAG, "clearBadgeNum Success")
            } else {
                TGLog.i(TAG, "code:" + response.code + " message = " + response.message)
            }
        }

        private fun handleReportResponse(response: AdHttpResponse) {
            if (response.isSuccess) {

            }
        }
    }

    /**
     * Nullable because it takes the parsed bean value as is; appBadgeNum turns null into 0.
     */
    private var appBadgeCount: Int? = 0

    private var msgBadgeCount: Int? = 0

    val appBadgeNum: Int
        get() = appBadgeCount ?: 0

    val msgBadgeNum: Int
        get() = msgBadgeCount ?: 0

    /**
     * The local app count drops to 0 before the request is sent, so appBadgeNum reads 0 even if
     * the server call fails; the message count is left unchanged.
     */
    fun clearBadgeNum() {
        this.appBadgeCount = 0
        val params: MutableMap<String, Any> = HashMap()
        try {
            Http.create()
                .path("/app/badge/clean-badge-num")
                .params(params).post { response: HttpResponse ->
                    handleClearBadgeResponse(
                        response
                    )
                }
        } catch (e: Exception) {
            // Only errors thrown while building or sending the request land here; server-side
            // failures come back through the callback instead.
            TGLog.i(TAG, "Http stackTraceString:" + Log.getStackTraceString(e))
        }
    }

    /**
     * Sends an empty parameter map; the counts and the listener are updated later, inside the
     * response callback.
     */
    fun getBadgeNum(listener: AppBadgeListener) {
        val params: MutableMap<String, Any> = HashMap()
        try {
            Http.create()
                .path("/app/badge/get-badge-num")
                .params(params).post { response: HttpResponse ->
                    handleBadgeResponse(
                        this@BadgeHelper,
                        listener,
                        response
                    )
                }
        } catch (e: Exception) {
            TGLog.i(TAG, "Http stackTraceString:" + Log.getStackTraceString(e))
        }
    }

    /**
     * Same as the two-argument form, with an empty uuid.
     */
    fun reportSpm(spm: String) {
        reportSpm(spm, "")
    }

    fun updateStartTime(context: Context, startTime: Long) {
        PreferenceUtil.setLong(context, START_TIME_KEY, startTime)
    }

    fun getStartTime(context: Context): Long {
        val startTime = PreferenceUtil.getLong(context, START_TIME_KEY)
        TGLog.i(TAG, "getStartTime startTime:$startTime")
        return startTime
    }

    /**
     * Builds one click event: user_id is the stored pre_user_id as text, session_id joins it with
     * the stored start time (user 42 with start time 1000 gives "42:1000"), and time is in whole
     * seconds (1234567 ms becomes 1234).
     */
    fun reportSpm(spm: String, uuid: String) {
        val id: Int = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), "pre_user_id")
        val userId = id.toString()
        val params: MutableMap<String, Any> = HashMap()
        params["user_id"] = userId
        params["uuid"] = uuid
        params["session_id"] = "$userId:${getStartTime(TGApplicationBase.getApplicationContext())}"
        params["event"] = "click"
        params["time"] = System.currentTimeMillis() / 1000
        params["spm"] = spm
        params["page"] = ""
        params["page_from"] = ""
        params["platform"] = "android"
        try {
            AdHttp
                .build("https://api.vendor.example")
                .path("/stats/app/report_app_event")
                .params(params).post { response: AdHttpResponse -> handleReportResponse(response) }
        } catch (e: Exception) {
            TGLog.i(TAG, "Http stackTraceString:" + Log.getStackTraceString(e))
        }

    }

    /**
     * Receives true only when badge counts were parsed and stored, and false when parsing failed.
     */
    interface AppBadgeListener {
        fun onResult(result: Boolean)
    }

}
