/*
 * Sends a device's feed requests to the remote data source, mapping timing-task lists between the
 * source's device model and FeedTimingTask in both directions.
 */
package com.ixdevex.icam.data.device_feed

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.model.FeedTimingTask
import com.ixdevex.icam.data.device_feed.model.toDeviceFeedTimingTaskList
import com.ixdevex.icam.data.device_feed.model.toFeedTimingTaskList
import com.ixdevex.icam.data.device_feed.source.FeedRemoteDataSource
import javax.inject.Inject

class DefaultFeedRepository @Inject constructor(
    private val deviceDataSource: FeedRemoteDataSource,
) : FeedRepository {
    override suspend fun getTimingTasks(deviceId: String): Result<List<FeedTimingTask>> {
        // A Failed result passes through unchanged, which type-checks because Failed is
        // Result<Nothing>; only Success data is mapped.
        return when (val result = deviceDataSource.getTimingTasks(deviceId)) {
            is Result.Success -> Result.Success(result.data.toFeedTimingTaskList())
            is Result.Failed -> result
        }
    }

    /**
     * Returns the source's result as it is, so its data and error codes reach callers directly.
     */
    override suspend fun feed(deviceId: String, grams: Int) = deviceDataSource.feed(deviceId, grams)

    override suspend fun getFeedConfig(deviceId: String) = deviceDataSource.getFeedConfig(deviceId)

    override suspend fun updateTimingTasks(
        deviceId: String,
        tasks: List<FeedTimingTask>
    ) = deviceDataSource.updateTimingTasks(deviceId, tasks.toDeviceFeedTimingTaskList())
}
