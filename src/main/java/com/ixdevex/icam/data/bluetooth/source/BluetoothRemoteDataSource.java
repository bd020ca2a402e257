package com.ixdevex.icam.data.bluetooth.source;

import com.brirolin.feature.binding.search.SearchedDevice;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for accessing Bluetooth scanning capabilities from a data source perspective.
 */
public interface BluetoothRemoteDataSource {

    /**
     * Creates a flow that streams Bluetooth scan results.
     *
     * @param filter        Identifier passed on to the scanner.
     * @param timeoutMillis Scan duration passed on to the scanner.
     * @return A flow that emits lists of discovered devices.
     */
    @NotNull
    Flow<List<SearchedDevice>> createBluetoothScannerFlow(@NotNull String filter, long timeoutMillis);
}
