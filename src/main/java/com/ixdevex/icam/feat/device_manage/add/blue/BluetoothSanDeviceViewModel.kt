/*
 * Runs a Bluetooth device-search screen: view intents come in, and the view model answers by
 * copying its UI state or by emitting one-shot effects. On resume it emits effects asking the
 * screen to check Bluetooth and scan-permission status. Each reported status updates state and
 * decides whether a scan starts or an "unable to scan" hint shows. At most one scan job collects
 * the repository's scanner flow into the device list, and pause cancels that job. Clicking a
 * listed device emits navigation carrying that device's address.
 */
package com.ixdevex.icam.feat.device_manage.add.blue

import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.limiter
import com.ixdevex.icam.core.mvi.MviViewModel
import com.ixdevex.icam.data.bluetooth.BluetoothRepository
import com.ixdevex.icam.feat.device_manage.R
import com.brirolin.feature.binding.search.SearchedDevice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class BluetoothSanDeviceViewModel @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
) : MviViewModel<
        BluetoothSanDeviceIntent,
        BluetoothSanDeviceUiState,
        BluetoothSanDeviceUiEffect>(BluetoothSanDeviceUiState()) {
    companion object {
        const val SCAN_NAME_FILTER = "AICAM"
        /**
         * Passed with the name filter to the repository's scanner flow as the scan duration; its
         * value equals Int.MAX_VALUE.
         */
        const val MAX_SCAN_DURATION = 2147483647L
    }

    /**
     * Non-null only while a scan coroutine is held; startScanner returns early when it is set, so
     * a second scan never starts, and stopScanner cancels the job and clears it.
     */
    private var scanJob: Job? = null

    /**
     * Both flags are cleared after the first report of their kind, whatever its value, so each
     * dialog can open automatically only on the first report and never on later ones.
     */
    private var isFirstBluetoothState = true
    private var isFirstPermissionState = true

    /**
     * Icon and text pairs stored in state.description; their strings are resolved once, when the
     * view model is built.
     */
    private val unableScanHint = Pair(
        R.drawable.ic_warning,
        getResStr(R.string.bluetooth_scan_unable_description)
    )

    private val scanningHint = Pair(
        R.drawable.ic_brirolin_global_device_searching,
        getResStr(R.string.bluetooth_scan_underway_description)
    )

    override fun onCollectViewIntent() {
        viewIntent.run {
            // These two effects ask the screen to check status; scanning starts only when the
            // resulting status intents reach the merged handler below.
            filterIsObject(BluetoothSanDeviceIntent.OnResume).launchIn(viewModelScope) {
                effect = BluetoothSanDeviceUiEffect.CheckSystemBluetoothState
                effect = BluetoothSanDeviceUiEffect.CheckScanPermissionState()
            }
            // Cancelling here stops the scan while the screen is paused; the next resume checks
            // status again and can restart it.
            filterIsObject(BluetoothSanDeviceIntent.OnPause).launchIn(viewModelScope) {
                stopScanner()
            }

            // dialog interaction
            filterIsObject(BluetoothSanDeviceIntent.OpenBluetoothClick)
                .limiter()
                .launchIn(viewModelScope) {
                    state = state.copy(launchSystemBluetoothDialogShowing = true)
                }
            filterIsObject(BluetoothSanDeviceIntent.OpenPermissionClick)
                .limiter()
                .launchIn(viewModelScope) {
                    state = state.copy(launchScanPermissionDialogShowing = true)
                }
            filterIsObject(BluetoothSanDeviceIntent.LaunchSystemBluetoothClick)
                .limiter()
                .launchIn(viewModelScope) {
                    // The dialog is hidden in state before the effect is sent.
                    state = state.copy(launchSystemBluetoothDialogShowing = false)
                    effect = BluetoothSanDeviceUiEffect.NavBluetoothSystemSetting
                }
            filterIsObject(BluetoothSanDeviceIntent.LaunchScanPermissionClick)
                .limiter()
                .launchIn(viewModelScope) {
                    state = state.copy(launchScanPermissionDialogShowing = false)
                    effect = BluetoothSanDeviceUiEffect.RequestSanPermission()
                }
            filterIsObject(BluetoothSanDeviceIntent.LaunchSystemBluetoothDialogDismissed)
                .launchIn(viewModelScope) {
                    state = state.copy(launchSystemBluetoothDialogShowing = false)
                }
            filterIsObject(BluetoothSanDeviceIntent.LaunchScanPermissionDialogDismissed)
                .launchIn(viewModelScope) {
                    state = state.copy(launchScanPermissionDialogShowing = false)
                }
            // start scan
            merge(
                filterIsInstance<BluetoothSanDeviceIntent.SystemBluetoothState>()
                    .onEach { intent ->
                        state = 
                            state.copy(
                                systemBluetoothState = intent.isOpen,
                                launchSystemBluetoothDialogShowing = isFirstBluetoothState && !intent.isOpen
                            )
                        
                        // Example: a first report with isOpen=false gives
                        // launchSystemBluetoothDialogShowing=true; a second false report gives
                        // false, because the flag is now cleared.
                        isFirstBluetoothState = false
                    },
                filterIsInstance<BluetoothSanDeviceIntent.ScanPermissionState>()
                    .onEach { intent ->
                        val granted = intent.state == PackageManager.PERMISSION_GRANTED
                        // Example: a first report of PERMISSION_DENIED opens the permission
                        // dialog; a later denial leaves it closed.
                        state = 
                            state.copy(
                                scanPermissionState = intent.state,
                                launchScanPermissionDialogShowing = isFirstPermissionState && granted.not()
                            )
                        
                        isFirstPermissionState = false
                    },
            )
                .launchIn(viewModelScope) {
                    // Runs after each status report of either kind, so both conditions are checked
                    // again each time. If both hold, a scan starts, or the call does nothing when
                    // one is already running. Otherwise the scan stops and the unable hint shows.
                    if (isScanReady()) {
                        startScanner()
                    } else {
                        showBluetoothUnavailable()
                    }
                }
            // connect
            filterIsInstance<BluetoothSanDeviceIntent.ItemClick>()
                .limiter()
                .filter { it.position in 0..<state.deviceList.size }
                .launchIn(viewModelScope) { intent ->
                    effect = 
                        BluetoothSanDeviceUiEffect.NavBluetoothDeviceSetWifi(
                            state.deviceList[intent.position].address
                        )
                    
                }
        }
    }

    private fun startScanner() {
        if (scanJob != null) {
            return
        }
        // The inner launchIn(this) makes collection a child of scanJob, so cancelling scanJob also
        // ends collection.
        scanJob = viewModelScope.launch {
            bluetoothRepository
                .getBluetoothScannerFlow(SCAN_NAME_FILTER, MAX_SCAN_DURATION)
                .onStart {
                    // Clears results and shows the scanning hint before the first emission, so an
                    // earlier scan's list is never shown.
                    state = 
                        state.copy(
                            deviceList = emptyList(),
                            description = scanningHint
                        )
                    
                }
                .launchIn(this) {
                    // Each emission replaces the whole list with a copy. An empty list keeps the
                    // scanning hint, and a non-empty one sets description to null.
                    val newList = ArrayList<SearchedDevice>()
                    newList.addAll(it)
                    state = 
                        state.copy(
                            deviceList = newList,
                            description = if (it.isNotEmpty()) null else scanningHint
                        )
                    
                }
        }
    }

    private fun showBluetoothUnavailable() {
        // The scan is stopped first so that later emissions cannot overwrite the unable hint with
        // results or the scanning hint.
        stopScanner()
        state = 
            state.copy(
                deviceList = emptyList<SearchedDevice>(),
                description = unableScanHint
            )
        
    }

    private fun stopScanner() {
        scanJob?.cancel()
        scanJob = null
    }

    /**
     * Both the Bluetooth state and the scan permission must be reported as ready; startScanner is
     * called only when this returns true.
     */
    private fun isScanReady() = state.systemBluetoothState && state.isScanPermissionGranted
}
