/*
 * Handles camera IO control callbacks for the slow-feeding switch on FeedTimingTasksActivity.
 * Error replies are only logged, the slow-feeding state reply is moved onto the UI thread and
 * written into the switch, and connection-state changes are ignored.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import com.brirolin.base.toolkit.TGThreadPool
import com.tg.app.camera.Camera
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraListener

class SlowFeedingListener(
    private val activity: FeedTimingTasksActivity
) : OnICameraListener {

    @Deprecated("Deprecated in Java")
    override fun receiveIOCtrlData(type: Int, data: ByteArray?) {
        when (type) {
            Camera.IOTYPE_ERROR_RESP -> {
                // An error reply holds the failed command type in bytes 0–3 and its result code in
                // bytes 4–7, both little-endian.
                val command = Packet.byteArrayToInt_Little(data, 0)
                val result = Packet.byteArrayToInt_Little(data, 4)
                TGLog.i(FeedTimingTasksActivity.TAG, "receiveIOCtrlData result: $result")
                if (command == SlowFeedingHelper.IOTYPE_SET_SLOW_FEED) {
                    TGLog.i(FeedTimingTasksActivity.TAG, "receiveIOCtrlData command: $command result: $result")
                }
            }
            SlowFeedingHelper.IOTYPE_GET_SLOW_FEED_RESP -> {
                // The state reply is one little-endian int at offset 0.
                val state = Packet.byteArrayToInt_Little(data, 0)
                TGLog.i(FeedTimingTasksActivity.TAG, "receiveIOCtrlData state: $state")
                // The callback's thread is not assumed, and Android views may only be changed on
                // the main thread, so the update is posted there.
                TGThreadPool.executeOnUiThread {
                    syncSlowFeedingState(activity, state)
                }
            }
            else -> {}
        }
    }

    override fun receiveUpdateConnectStates(state: Int) {}

    companion object {
        private fun syncSlowFeedingState(activity: FeedTimingTasksActivity, state: Int) {
            // Only 1 checks the switch; any other value unchecks it.
            activity.viewBinding.itemSlowFeeding.isChecked = state == 1
        }
    }
}
