/*
 * Sends the feeder's feed, config and schedule commands to one device through DeviceClient and
 * turns each reply into a Result. Reads parse the reply's bytes only on success, a failed reply
 * keeps its code and message, and writes report only success or failure.
 */
package com.ixdevex.icam.data.device_feed.source

import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTimingTask
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.data.device_feed.model.FeedFood
import com.ixdevex.icam.data.device_feed.model.toByteArray
import com.ixdevex.icam.data.device_feed.model.toDeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.toFeedConfig
import javax.inject.Inject

/**
 * The feeder's commands over the device link. The codes sit beside the toy commands of
 * DefaultGeneralRepository (laser 0x9024/0x9026, tease 0x9028); no file of the tree names them.
 */
class DefaultFeedRemoteDataSource @Inject constructor(
    private val deviceClient: DeviceClient,
) : FeedRemoteDataSource {

    /**
     * Sets and gets alternate in steps of two.
     */
    companion object {
        const val TCI_CMD_SET_FEED_FOOD = 0x9010
        const val TCI_CMD_GET_FEED_CONFIG = 0x9012
        const val TCI_CMD_SET_FEED_TIMING = 0x9014
        const val TCI_CMD_GET_FEED_TIMING = 0x9016
    }

    /**
     * Posts a single feed of amount, encoded by FeedFood; the reply's data is not read.
     */
    override suspend fun feed(deviceId: String, amount: Int): Result<*> =
        deviceClient.post(deviceId, TCI_CMD_SET_FEED_FOOD, FeedFood(amount).toByteArray()).toResult()

    override suspend fun getFeedConfig(deviceId: String): Result<FeedConfig> {
        val response = deviceClient.get(deviceId, TCI_CMD_GET_FEED_CONFIG)
        return if (response.isSuccessful) Result.Success(response.data.toFeedConfig()) else response.toResultFailed()
    }

    override suspend fun getTimingTasks(deviceId: String): Result<List<DeviceFeedTimingTask>> {
        val response = deviceClient.get(deviceId, TCI_CMD_GET_FEED_TIMING)
        // The reply decodes to a DeviceFeedTiming, and only its data list is returned.
        return if (response.isSuccessful) Result.Success(response.data.toDeviceFeedTiming().data) else response.toResultFailed()
    }

    /**
     * The count passed with the list is always tasks.size, so an empty list sends a count of 0.
     */
    override suspend fun updateTimingTasks(deviceId: String, tasks: List<DeviceFeedTimingTask>): Result<*> =
        deviceClient.post(deviceId, TCI_CMD_SET_FEED_TIMING, DeviceFeedTiming(tasks.size, tasks).toByteArray()).toResult()
}
