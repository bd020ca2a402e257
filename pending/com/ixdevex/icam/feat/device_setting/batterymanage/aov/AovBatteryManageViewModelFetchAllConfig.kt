package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import kotlinx.coroutines.async

// Starts every config request at once, then waits for each in turn.
fun AovBatteryManageViewModel.fetchAllConfig() {
    viewModelScopeLaunch {
        // If any request throws, the failure cancels this coroutine, so the flag stays true.
        state = state.copy(captureIntervalPickerShowing = true)
        listOf(async { fetchWorkMode() },
               async { getDetectionConfig() },
               async { fetchPir() },
               async { getAovCaptureIntervalConfig() },
               async { getAutoToLowPowerConfig() },
               async { getEventFiringIntervalConfig() }).forEach { it.await() }
        // This runs only after all six requests complete.
        state = state.copy(captureIntervalPickerShowing = false)
    }
}
