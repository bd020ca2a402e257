/*
 * Retrofit builds this call, which fetches a device's study-duration history from the web-page
 * host with both ids sent as query parameters.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearningInfo
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The reading companion's study history on the web-page host.
 */
interface ReadCompanionH5Api {
    @GET("webview/learning-assistance/duration-history")
    suspend fun getDurationHistory(
        @Query("device_id") deviceId: String,
        @Query("uuid") uuid: String
    ): Response<LearningInfo>
}
