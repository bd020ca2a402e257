/*
 * Drives a yard lamp detector screen. An initialize intent stores the device uuid and loads its
 * detector status, and a check intent changes that status through the repository. Both streams run
 * in viewModelScope, and the uuid stored by the first is read by the second.
 */
package com.ixdevex.icam.feat.deviceyardlamp.detector

import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.mvi.MviViewModel
import com.ixdevex.icam.data.device_yardlamp.LampSettingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class DetectorViewModel @Inject constructor(
    private val lampSettingRepository: LampSettingRepository,
) : MviViewModel<DetectorViewIntent, DetectorUiState, DetectorUiEffect>(DetectorUiState()) {

    /**
     * Set by each OnInitialize intent and read by updateDetectorSetting when it sends an update.
     */
    private var deviceUuid: String = ""
    override fun onCollectViewIntent() {
        viewIntent
            .filterIsInstance<DetectorViewIntent.OnInitialize>()
            .onEach { deviceUuid = it.uuid }
            .map {
                state = state.copy(isLoadingShowing = true)
                lampSettingRepository.getLampDetectorSetting(it.uuid)
            }.launchIn(viewModelScope) {
                if (it.isSuccessful) {
                    state = state.copy(status = it.data.status, isLoadingShowing = false)
                } else {
                    // Loading is cleared on both outcomes, and a failure shows the repository
                    // message as a toast.
                    state = state.copy(isLoadingShowing = false)
                    effect = DetectorUiEffect.Toast(it.msg)
                }
            }

        // mapLatest cancels an update still waiting for its response when a newer check intent
        // arrives.
        viewIntent
            .filterIsInstance<DetectorViewIntent.OnCheckStatus>()
            .mapLatest { updateDetectorSetting(it.isOpened) }
            .launchIn(viewModelScope)
    }


    // Applies the new status optimistically and restores the previous one if the request fails.
    suspend fun updateDetectorSetting(isOpen: Boolean) {
        val initial = state.status
        // Status is stored as 1 for open and 0 for closed, so isOpen true sets and sends 1.
        state = state.copy(status = if (isOpen) 1 else 0)
        val response = lampSettingRepository.updateLampDetectorStatus(
            deviceUuid,
            if (isOpen) 1 else 0
        )
        if (!response.isSuccessful) {
            state = state.copy(status = initial)
            effect = DetectorUiEffect.Toast(response.msg)
        }

    }
}
