/*
 * Fetches the global ad configuration over HTTP and caches objects as JSON in a private
 * preferences file. require builds the country and SDK-version parameters and makes sure a user
 * token is loaded first. It sends a GET to the configured host and turns the reply into a Resp for
 * the caller through handleResponse. The save and get overloads share PREFS_NAME, and the keyless
 * versions always use AD_CONFIG_KEY, so a save without a key is read back by a get without a key.
 */
package com.tg.icam.core.feat.advert

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.core.util.Consumer
import com.google.gson.Gson
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.tg.ad.core.common.network.request.AdHttp
import com.tg.ad.core.common.network.request.HttpResponse
import com.tg.ad.core.common.network.response.Resp
import com.brirolin.base.toolkit.AppUtil
import com.tg.appcommon.android.LanguageUtils
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

object TGAdvertConfig {

    const val PREFS_NAME = "iCam365"
    const val AD_CONFIG_KEY = "iCam365_global_ad_config"
    private const val TAG = "TGAdvertLog_AdGlobalConfig"

    /**
     * 请求广告配置，默认请求当前国家码
     */
    @JvmStatic
    fun require(context: Context, consumer: Consumer<Resp<TGADConfigEntity>>) {
        val params = HashMap<String, String>()
        params["country_code"] = LanguageUtils.getCountry(context)
        val code = AppUtil.commitVersionCode(context)
        // An empty commit version code is sent as the fixed "10000" rather than as an empty
        // parameter.
        params["ad_sdk_version"] = if (TextUtils.isEmpty(code)) "10000" else code
        // The stored login is loaded only when no token is set yet, so a token that is already
        // present is never replaced here.
        if (StringUtils.isEmpty(HttpConfigurations.getInstance().userToken)) {
            setUserToken(context)
        }
        // Only exceptions thrown while the request is built or sent are caught; they are logged,
        // and the consumer is never called for them.
        try {
            AdHttp.build(HttpConfigurations.getInstance().host)
                .path("/v2/ad/config")
                .params(params).get {
                    handleResponse(consumer, it)
                }
        } catch (throwable: Exception) {
            TGLog.i(TAG, "Http stackTraceString:" + Log.getStackTraceString(throwable))
        }
    }

    @JvmStatic
    fun setUserToken(context: Context) {
        // The user id and token are copied from preferences only when a non-empty token is stored;
        // otherwise HttpConfigurations keeps whatever it already holds.
        val userToken = PreferenceUtil.getString(context, "pre_token")
        if(!TextUtils.isEmpty(userToken)){
            val userId = PreferenceUtil.getInt(context, "pre_user_id")
            HttpConfigurations.getInstance().setUserId(userId)
            HttpConfigurations.getInstance().userToken = userToken
        }
    }

    /**
     * The consumer always receives exactly one Resp: the parsed entity, or error -1 "error while
     * parse" for a success that does not parse, or the server code and message.
     */
    private fun handleResponse(
        consumer: Consumer<Resp<TGADConfigEntity>>,
        response: HttpResponse,
    ) {
        if (response.isSuccess()) {
            val advertEntity = response.parse(
                TGADConfigEntity::class.java,
            )
            if (advertEntity != null) {
                consumer.accept(
                    Resp.success(
                        advertEntity,
                    ),
                )
                return
            }
            consumer.accept(
                Resp.error(-1, "error while parse"),
            )
        } else {
            consumer.accept(
                Resp.error(
                    if (response.code == null) -1 else response.code!!.toInt(),
                    if (response.message == null) "" else response.message!!,
                ),
            )
        }
    }

    /**
     * 保存全局广告配置
     */
    @JvmStatic
    fun saveAdObject(context: Context, `object`: Any?) {
        saveAdObject(context, AD_CONFIG_KEY, `object`)
    }

    /**
     * 获取全局广告配置
     */
    @JvmStatic
    fun getAdObject(context: Context, clazz: Class<*>?): Any? {
        return getAdObject(context, AD_CONFIG_KEY, clazz)
    }

    @JvmStatic
    fun getAdObject(
        context: Context,
        key: String,
        clazz: Class<*>?,
    ): Any? {
        val preferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val gson = Gson()
        val value = preferences.getString(key, "")
        TGLog.i(TAG, "getAdObject: $value")
        return gson.fromJson(value, clazz)
    }

    @JvmStatic
    fun saveAdObject(
        context: Context,
        key: String,
        `object`: Any?,
    ) {
        val preferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Saving null deletes the key, so a later get for that key finds no stored JSON.
        if (`object` == null) {
            editor.remove(key)
            editor.apply()
            return
        }
        val gson = Gson()
        val json = gson.toJson(`object`)
        TGLog.i(TAG, "saveAdObject: $json")
        editor.putString(key, json)
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for an immediate get.
        editor.apply()
    }
}
