/*
 * Wraps a callback-based Bluetooth device search in a cold flow. Each collection builds a new
 * scanner, keeps only devices whose advertised name contains the matching text, and emits every
 * successful result list. The scanner is stopped when the collector cancels or the channel closes.
 */
package com.ixdevex.icam.data.bluetooth.source

import android.annotation.SuppressLint
import android.content.Context
import com.brirolin.feature.binding.search.DeviceBindingSearchBluetooth
import com.brirolin.feature.binding.search.MatchingRule
import com.brirolin.feature.binding.search.SearchedDevice
import com.tg.appcommon.android.TGLog
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DefaultBluetoothRemoteDataSource @Inject constructor(
    @ApplicationContext val context: Context
) : BluetoothRemoteDataSource {

    @SuppressLint("MissingPermission")
    override fun createBluetoothScannerFlow(
        matching: String,
        duration: Long
    ): Flow<List<SearchedDevice>> = callbackFlow {
        // Failed responses and null data are dropped silently, so the flow emits nothing for them
        // rather than failing.
        val blueToothScanner = DeviceBindingSearchBluetooth(context) { resp ->
            if (resp.success) {
                @Suppress("UNCHECKED_CAST")
                val list = resp.data as List<SearchedDevice>?
                if (list != null) {
                    trySend(list)
                }
            }
        }

        blueToothScanner.duration = duration
        blueToothScanner.matchingRule = object : MatchingRule {
            override fun match(name: String?): Boolean {
                TGLog.i(TAG, name)
                // Devices without a name never match, and case is ignored: for example, "cam"
                // accepts "MyCAM-01". An empty matching string accepts every named device.
                return name?.contains(matching, true) ?: false
            }
        }
        blueToothScanner.start()

        // Suspends until the collector cancels. callbackFlow requires this call, or it throws when
        // the block returns, and the callback stops the scanner so it does not outlive the flow.
        awaitClose {
            blueToothScanner.stop()
        }
    }

    private companion object {
        private const val TAG = "DefaultBluetoothLocalDataSource"
    }
}
