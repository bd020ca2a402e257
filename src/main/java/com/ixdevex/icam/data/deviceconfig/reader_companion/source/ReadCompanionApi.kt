package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.CountData
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LastCallTime
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnDuration
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The reading companion's data on the API host: its events and study time.
 */
interface ReadCompanionApi {
    /** The last event of the tags (device_id, uuid, tags, start_time, end_time). */
    @POST("app/learning-assistance/last-call-time")
    suspend fun getLastCallTime(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<LastCallTime>

    /** How many events of the tags there were (device_id, uuid, tags, start_time, end_time). */
    @POST("app/learning-assistance/event-count")
    suspend fun getEventCount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<CountData>

    /** The study time per day (device_id, uuid, start_ts, end_ts). */
    @POST("app/learning-assistance/learn-duration")
    suspend fun getLearnDuration(@Body params: Map<String, @JvmSuppressWildcards Any?>): Response<List<LearnDuration>>
}
