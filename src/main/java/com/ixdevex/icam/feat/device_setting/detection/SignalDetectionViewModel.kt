/*
 * Checks one device's signal level and exposes the outcome as screen state: Loading first, then
 * Failed or Succeed with the strength and cover image. A check starts when the view model is
 * created and again on each refresh intent. The result is held back until at least two seconds
 * have passed since that check began. The completed intent only emits a one-off Completed effect.
 */
package com.ixdevex.icam.feat.device_setting.detection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepository
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class SignalDetectionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val deviceInfoRepository: DeviceInfoRepository
) : MviViewModel<SignalDetectionViewIntent, SignalDetectionUiState, SignalDetectionUiEffect>(
    initState = { SignalDetectionUiState.Loading }
) {
    // The device must be passed under this key, because the non-null assertion makes construction
    // throw if it is missing.
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!

    companion object {
        /**
         * Minimum time, in milliseconds, that Loading stays visible for each check.
         */
        const val DETECTION_MIN_DURATION = 2000
    }

    init {
        viewModelScope.launch { startDetection() }
    }

    private suspend fun startDetection() {
        setState(SignalDetectionUiState.Loading)

        val startTime = System.currentTimeMillis()

        val detectionResult = deviceInfoRepository.getDeviceSignalLevel(deviceItem.uuid)

        val targetState = when (detectionResult) {
            is Result.Failed -> SignalDetectionUiState.Failed
            is Result.Success -> SignalDetectionUiState.Succeed(
                result = detectionResult.data.getSignalStrength(),
                coverPath = deviceItem.image_path ?: ""
            )
        }

        // Keep the loading state visible for at least DETECTION_MIN_DURATION ms
        val elapsedTime = System.currentTimeMillis() - startTime
        // For example, a 500 ms response waits another 1500 ms, while a 2500 ms response is shown
        // at once.
        if (elapsedTime < DETECTION_MIN_DURATION) {
            delay(DETECTION_MIN_DURATION - elapsedTime)
        }

        setState(targetState)
    }

    override fun onViewIntent(viewIntent: SignalDetectionViewIntent) {
        when (viewIntent) {
            SignalDetectionViewIntent.CompletedClick -> {
                sendUiEffect(SignalDetectionUiEffect.Completed)
            }

            SignalDetectionViewIntent.RefreshClick -> {
                // Each refresh starts a new run, which resets the state to Loading before querying
                // again.
                viewModelScope.launch { startDetection() }
            }
        }
    }
}
