/*
 * Adapts the Retrofit-backed EnterSitApi to EnterSitNetWorkRepository, sending notify-setting
 * requests and turning each response into Result.Success with its data or Result.Failed with its
 * code and message.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.alibaba.fastjson.JSONObject
import com.ixdevex.icam.core.remote.network.BrirolinRetrofit
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.EnterSitApi
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.EnterSitNetWorkRepository
import com.tg.data.http.entity.ChangeNotifyBean
import com.tg.data.http.entity.NotifyDataBean
import javax.inject.Inject
import retrofit2.Retrofit

class DefaultEnterSitNetWorkRepository @Inject constructor(
    @BrirolinRetrofit val retrofit: Retrofit
) : EnterSitNetWorkRepository {

    /**
     * Built on first access, so the Retrofit proxy is created once per repository instance.
     */
    val api: EnterSitApi by lazy {
        retrofit.create(EnterSitApi::class.java)
    }

    override suspend fun changeNotifySetting(jsonObject: JSONObject): Result<ChangeNotifyBean> {
        // The JSON object is sent as a plain map, and the response's isSuccessful flag alone
        // decides Success or Failed.
        return api.changeNotifySetting(jsonObject.toMap()).run {
            if (isSuccessful) {
                Result.Success(data)
            } else {
                Result.Failed(code, msg)
            }
        }
    }

    override suspend fun getNotifySetting(
        uuid: String,
        deviceId: Long
    ): Result<NotifyDataBean> {
        // The query uses the keys device_id and uuid, with deviceId passed as a Long.
        return api.getNotifySetting(mapOf("device_id" to deviceId, "uuid" to uuid)).run {
            if (isSuccessful) {
                Result.Success(data)
            } else {
                Result.Failed(code, msg)
            }
        }
    }
}
