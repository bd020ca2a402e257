/*
 * Fetches reader companion data (last answered call, event counts, learning durations and duration
 * history) for a device and uuid from two Retrofit-backed services. Three requests go through the
 * primary service with query maps that carry a UTC time window. One goes through the H5 service.
 * Each response is checked with isSuccessful: on success its data is logged and wrapped in
 * Result.Success, otherwise its code and msg are returned in Result.Failed.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.ixdevex.icam.core.remote.network.H5Retrofit
import com.ixdevex.icam.core.remote.network.BrirolinRetrofit
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.CountData
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LastCallTime
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnDuration
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearningInfo
import com.tg.appcommon.android.TGLog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

import javax.inject.Inject

import retrofit2.Retrofit

class DefaultReadCompanionNetWorkRepository @Inject constructor(
    @BrirolinRetrofit
    val retrofit: Retrofit,
    @H5Retrofit
    val h5Retrofit: Retrofit,
) : ReadCompanionNetWorkRepository {

    /**
     * Created on first use from the primary Retrofit instance, so the service proxy is built only
     * when one of the three methods using it runs.
     */
    val readCompanionApi: ReadCompanionApi by lazy {
        retrofit.create(ReadCompanionApi::class.java)
    }
    /**
     * Only getDurationHistory uses this service, built lazily from the H5 Retrofit instance.
     */
    val readCompanionH5Api: ReadCompanionH5Api by lazy {
        h5Retrofit.create(ReadCompanionH5Api::class.java)
    }

    /**
     * Asks for answered-call events (tag call_merge) between the UTC dates 30 days ago and today,
     * both sent as yyyy-MM-dd strings.
     */
    override suspend fun getDoorTypeLastCallTime(
        deviceId: String,
        uuid: String
    ): Result<LastCallTime> {
        readCompanionApi.getLastCallTime(
            mapOf(
                "device_id" to deviceId,
                "uuid" to uuid,
                "tags" to TAG_ANSWERED,
                "start_time" to formatDate(-30),
                "end_time" to formatDate(0)
            )
        ).run {
            if (isSuccessful) {
                log("getDoorTypeLastEvent resp: $data")
                return Result.Success(data)
            }
            return Result.Failed(code, msg)
        }
    }

    /**
     * Passes the ids straight to the H5 service with no time window, unlike the other three
     * requests.
     */
    override suspend fun getDurationHistory(deviceId: String, uuid: String): Result<LearningInfo> {
        readCompanionH5Api.getDurationHistory(deviceId, uuid).run {
            if (isSuccessful) {
                log("getDurationHistory resp: $data")
                return Result.Success(data)
            }
            return Result.Failed(code, msg)
        }
    }

    /**
     * Counts enter and bad_posture events in one request by joining both tags with a comma into a
     * single tags value, over the same 30-day UTC date range.
     */
    override suspend fun getEventCount(deviceId: String, uuid: String): Result<CountData> {
        readCompanionApi.getEventCount(
            mapOf(
                "device_id" to deviceId,
                "uuid" to uuid,
                "tags" to "$TAG_ENTER,$TAG_BAD_POSTURE",
                "start_time" to formatDate(-30),
                "end_time" to formatDate(0),
            )
        ).run {
            if (isSuccessful) {
                log("getEnterEventCount resp: $data")
                return Result.Success(data)
            }
            return Result.Failed(code, msg)
        }
    }

    /**
     * Uses epoch-second bounds instead of date strings: the start is UTC midnight seven days ago
     * and the end is the current instant.
     */
    override suspend fun getLearnDuration(deviceId: String, uuid: String): Result<List<LearnDuration>> {
        readCompanionApi.getLearnDuration(
            mapOf(
                "device_id" to deviceId,
                "uuid" to uuid,
                "start_ts" to dayOffsetToEpochSeconds(-7).toString(),
                "end_ts" to dayOffsetToEpochSeconds(0).toString(),
            )
        ).run {
            if (isSuccessful) {
                log("getLearnDuration resp: $data")
                return Result.Success(data)
            }
            return Result.Failed(code, msg)
        }
    }

    /**
     * Shifts the current UTC time by offset days and keeps only the date, so offset -30 gives the
     * UTC calendar date 30 days back whatever the device time zone is. A new formatter is built on
     * each call, so no formatter is shared between calls.
     */
    fun formatDate(offset: Int): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_YEAR, offset)
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return sdf.format(calendar.time)
    }

    fun dayOffsetToEpochSeconds(offset: Int): Long {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.DAY_OF_YEAR, offset)
            // Only negative offsets are rounded down to 00:00:00.000 UTC. An offset of 0 or more
            // keeps the current time of day.
            if (offset < 0) { // 过去的日期取当天0点时间戳
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
        // Integer division by 1000 drops the milliseconds.
        return calendar.timeInMillis / 1000
    }

    fun log(msg: String) {
        TGLog.i("ReadCompanionNetWorkDataSource", msg)
    }

    /**
     * Tag values sent in the tags query parameter. A request can combine several of them,
     * separated by commas.
     */
    companion object {
        const val TAG_ENTER = "enter"
        const val TAG_DOOR_BELL = "doorbell"
        const val TAG_ANSWERED = "call_merge"
        const val TAG_HOMEWORK = "snapshot"
        const val TAG_BAD_POSTURE = "bad_posture"
    }
}
