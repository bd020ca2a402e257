/*
 * Declares the suspend calls that fetch a study lamp's report data from the cloud. Each call is
 * keyed by device id and uuid and returns the shared Result wrapper.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.source

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.CountData
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LastCallTime
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnDuration
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearningInfo

/** The cloud's study report of a study lamp. */
interface ReadCompanionNetWorkRepository {
    suspend fun getDoorTypeLastCallTime(deviceId: String, uuid: String): Result<LastCallTime>
    suspend fun getDurationHistory(deviceId: String, uuid: String): Result<LearningInfo>
    suspend fun getEventCount(deviceId: String, uuid: String): Result<CountData>
    /**
     * Returns a list of durations, where each of the other calls returns a single object.
     */
    suspend fun getLearnDuration(deviceId: String, uuid: String): Result<List<LearnDuration>>
}
