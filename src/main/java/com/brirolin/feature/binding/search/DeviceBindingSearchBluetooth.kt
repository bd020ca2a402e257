/*
 * Searches for nearby Bluetooth LE and classic devices, keeps those whose name the matching rule
 * accepts, and pushes the accumulated list to the listener after each new find. start cancels any
 * earlier run, arms a single timeout and begins a search round. Each round schedules the next one
 * after RETRY_DELAY while the searcher is started. stop clears the started flag, stops the client
 * search and removes every pending retry and timeout, so it also resets state before each start.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/**
 * Bluetooth device searcher of searching iot devices.
 */
class DeviceBindingSearchBluetooth(private val context: Context, private val listener: Consumer<Resp<MutableList<SearchedDevice>>>) : DeviceBindingSearch {
    /**
     * A null rule lets every found device through, because the check in onDeviceFounded rejects
     * only an explicit false.
     */
    var matchingRule: MatchingRule? = DefaultIotDeviceMatchingRule()
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Read when start arms the timeout, so changing it during a run does not move the pending
     * timeout.
     */
    var duration: Long = DEFAULT_DURATION;
    private val searchedDevices = mutableListOf<SearchedDevice>()
    private var started = false
    private val client: BluetoothClient = ClientManager.getClient()

    /**
     * Sends error code 6 only when no device was found; otherwise the listener keeps its last
     * success result.
     */
    private val onTimeout = Runnable {
        TGLog.i(TAG, "[time-out] ")
        stop()
        if (searchedDevices.size < 1) {
            listener.accept(Resp.error(6, "timeout, nothing searched in ${duration} ms"))
        }
    }

    private val onRetry = Runnable {
        if (started) {
            TGLog.i(TAG, "[startInternal][reach-retry-delay] current searched size = ${searchedDevices.size}")
            startSearch()
        } else {
            TGLog.i(TAG, "[startInternal][reach-retry-delay] not started, no more retry.")
        }
    }

    override fun start() {
        TGLog.i(TAG, "[start] ")
        // Clearing earlier callbacks first keeps a second start from leaving two timeouts or two
        // retry chains running.
        stop()
        started = true
        timeoutHandler.postDelayed(onTimeout, duration)
        startSearch()
    }

    override fun stop() {
        TGLog.i(TAG, "[stop] ")
        started = false
        client.stopSearch()
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun startSearch() {
        // With Bluetooth off, the error is reported and stop cancels the timeout armed by start,
        // so no timeout error follows later.
        if (!client.isBluetoothOpened) {
            TGLog.i(TAG, "[startInternal] phone bluetooth not enabled")
            listener.accept(Resp.error(9, "phone bluetooth not enabled"))
            stop()
            return
        }
        TGLog.i(TAG, "[startInternal] ...")

        // Each round asks for 3000 ms of LE scanning and 5000 ms of classic scanning; with the
        // defaults, rounds begin at 0, 12, 24 and so on up to 84 s, eight in all, before the 90 s
        // timeout stops the run.
        client.search(
            SearchRequest.Builder()
                .searchBluetoothLeDevice(LE_SEARCH_DURATION)
                .searchBluetoothClassicDevice(CLASSIC_SEARCH_DURATION)
                .build(),
            object : SearchResponse {
                override fun onSearchStarted() {
                    TGLog.i(TAG, "[startInternal][onSearchStarted] ")
                }

                override fun onDeviceFounded(device: SearchResult?) {
                    device?.let {
                        if (!TextUtils.isEmpty(it.name) && "NULL" != it.name && "" != it.name.trim()) {
                            TGLog.i(TAG, "[startInternal][onDeviceFounded] name: ${device.name}")
                        }
                        if (matchingRule?.match(it.name) != false) {
                            val searchedDevice = SearchedDevice(it.name, it.address)
                            TGLog.i(TAG, "[startInternal][onDeviceFounded] matched: $searchedDevice")
                            var hasFound = false
                            if (searchedDevices.size > 0) {
                                TGLog.i(TAG, "[startInternal][onDeviceFounded]     current searched:")
                                searchedDevices.forEach { d ->
                                    TGLog.i(TAG, "[startInternal][onDeviceFounded]         |__ $d")
                                    // Duplicates are judged by name here, not by address, so two
                                    // devices with the same name are reported once.
                                    if (device.name == d.name) {
                                        hasFound = true
                                    }
                                }
                            }
                            if (!hasFound) {
                                TGLog.i(TAG, "[startInternal][onDeviceFounded]     add to result.")
                                searchedDevices.add(searchedDevice)
                                listener.accept(Resp.success(searchedDevices))
                            }
                        }
                    }
                }

                override fun onSearchStopped() {
                    TGLog.i(TAG, "[startInternal][onSearchStopped] ")
                }

                override fun onSearchCanceled() {
                    TGLog.i(TAG, "[startInternal][onSearchCanceled] ")
                }
            }
        )
        TGLog.i(TAG, "[startInternal] started.")
        // Scheduled right after the search request, so the next round starts RETRY_DELAY after
        // this one began, however long the client takes to finish.
        retryHandler.postDelayed(onRetry, RETRY_DELAY)
    }

    fun enableBluetooth() {
        client.openBluetooth()
    }

    val isBluetoothEnabled: Boolean
        get() = client.isBluetoothOpened

    companion object {
        private const val TAG = "_DeviceBindingSearchBluetooth_"
        private const val LE_SEARCH_DURATION = 3000 // ms
        private const val CLASSIC_SEARCH_DURATION = 5000 // ms, classic search
        private const val RETRY_DELAY = 12_000L
        private const val DEFAULT_DURATION = 90_000L
    }

}
