/*
 * Exposes Bluetooth device scanning to the app by passing the name filter and scan duration
 * straight to the injected data source and returning its flow unchanged.
 */
package com.ixdevex.icam.data.bluetooth

import com.ixdevex.icam.data.bluetooth.source.BluetoothRemoteDataSource
import com.brirolin.feature.binding.search.SearchedDevice
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DefaultBluetoothRepository @Inject constructor(
    private val localDataSource: BluetoothRemoteDataSource
) : BluetoothRepository {

    override fun getBluetoothScannerFlow(
        matching: String,
        duration: Long
    ): Flow<List<SearchedDevice>> {
        return localDataSource.createBluetoothScannerFlow(matching, duration)
    }
}
