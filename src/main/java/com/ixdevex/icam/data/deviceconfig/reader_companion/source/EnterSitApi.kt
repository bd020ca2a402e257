package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.ixdevex.icam.core.remote.Response
import com.tg.data.http.entity.ChangeNotifyBean
import com.tg.data.http.entity.NotifyDataBean
import com.welveto.custom.config.ApiUrl
import retrofit2.http.Body
import retrofit2.http.POST

/** The cloud's notification switches of a device, the same calls TGHttp makes (JSON bodies). */
interface EnterSitApi {
    @POST(ApiUrl.NOTIFY_SETTING)
    suspend fun changeNotifySetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<ChangeNotifyBean>

    @POST(ApiUrl.APP_ALARM_MSG_SWITCHER)
    suspend fun getNotifySetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<NotifyDataBean>
}
