package com.ixdevex.icam.data.bluetooth;

import com.brirolin.feature.binding.search.SearchedDevice;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * Public contract for bluetooth-related data operations.
 */
public interface BluetoothRepository {

    /**
     * Returns a flow of scanned bluetooth devices.
     *
     * @param ssid          Identifier passed on to the scanner.
     * @param timeoutMillis Scan duration passed on to the scanner.
     * @return A flow that emits lists of discovered devices.
     */
    @NotNull
    Flow<List<SearchedDevice>> getBluetoothScannerFlow(
            @NotNull String ssid,
            long timeoutMillis
    );
}
