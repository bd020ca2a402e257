/*
 * Cloud calls that read and change notification switches, each returning the bean type EnterSitApi
 * replies with, wrapped in a Result. The change takes a fastjson JSONObject, which is itself a Map
 * of fields.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.alibaba.fastjson.JSONObject
import com.ixdevex.icam.data.common.result.Result
import com.tg.data.http.entity.ChangeNotifyBean
import com.tg.data.http.entity.NotifyDataBean

/** The cloud's notification settings of a study lamp. */
interface EnterSitNetWorkRepository {
    suspend fun changeNotifySetting(jsonObject: JSONObject): Result<ChangeNotifyBean>
    /**
     * The read needs both the uuid and the Long device id.
     */
    suspend fun getNotifySetting(uuid: String, deviceId: Long): Result<NotifyDataBean>
}
