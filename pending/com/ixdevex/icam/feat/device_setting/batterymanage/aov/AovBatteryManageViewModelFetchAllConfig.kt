package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import kotlinx.coroutines.async

// Starts every config request at once, then waits for each in turn.
fun AovBatteryManageViewModel.fetchAllConfig() {
    viewModelScopeLaunch {
        state = state.copy(isLoading = true)
        try {
            listOf(async { fetchWorkMode() },
                   async { getDetectionConfig() },
                   async { fetchPir() },
                   async { getAovCaptureIntervalConfig() },
                   async { getAutoToLowPowerConfig() },
                   async { getEventFiringIntervalConfig() }).forEach { it.await() }
        } finally {
            // Runs once all six requests complete, or when one throws and cancels the rest.
            state = state.copy(isLoading = false)
        }
    }
}
