/*
 * Loads a device's recording resolution and SD card status, lets the user switch between two
 * resolution options, and formats the card. The init block starts both reads together under one
 * loading flag. User clicks reach onViewIntent, which routes them to the resolution update or to
 * formatting. All screen data lives in a single state object that is replaced through setState
 * with copies. A resolution change requires the cached mode-and-resolution from a successful read,
 * because the update request copies it and alters only the resolution.
 */
package com.ixdevex.icam.feat.devicerecording.manage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.di.Dispatcher
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.getResStrList
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository
import com.ixdevex.icam.data.devicemanage.maintenance.DeviceMaintenanceRepository
import com.ixdevex.icam.data.devicerecording.config.VideoRecordConfigRepository
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordResolution
import com.ixdevex.icam.feat.devicerecording.R
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@HiltViewModel
class VideoRecordManageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @Dispatcher(disName = DispatchersName.IO) private val dispatcher: CoroutineDispatcher,
    private val videoRecordConfigRepository: VideoRecordConfigRepository,
    private val deviceInfoRepository: DefaultDeviceInfoRepository,
    private val deviceMaintenanceRepository: DeviceMaintenanceRepository
) : MviViewModel<VideoRecordManageViewIntent, VideoRecordManageUiState, VideoRecordManageUiEffect>({
    VideoRecordManageUiState(
        resolutionOptions = buildList {
            // The reversed string array must hold at least two entries: after reversal, index 0
            // labels HD and index 1 labels SD, and fewer entries make the indexing throw while the
            // initial state is built.
            val resolutions = R.array.camera_live_resolution_fhd.getResStrList().reversed()
            add(VideoRecordResolutionItem(name = resolutions[0], resolution = VideoRecordResolution.HD, isChecked = false))
            add(VideoRecordResolutionItem(name = resolutions[1], resolution = VideoRecordResolution.SD, isChecked = false))
        },
    )
}) {
    // The navigation argument is required; if it is absent, the non-null assertion throws when the
    // view model is created.
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!

    // Kept so that each new option click cancels a resolution request still in flight before
    // deciding what to do.
    private var resolutionJob: Job? = null

    // Set only by a successful read or a successful update; until then, resolution clicks return
    // early and are ignored.
    private lateinit var videoRecordModeAndResolution: VideoRecordModeAndResolution

    init {
        viewModelScope.launch {
            setState(state.copy(isLoading = true))

            // Both reads run concurrently on the main thread (each request waits off it), so their
            // state updates never overwrite each other; the loading flag is cleared only after both.
            val recordJob = async { fetchVideoRecord() }
            val sdInfoJob = async { fetchSdInfo() }
            recordJob.await()
            sdInfoJob.await()

            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchSdInfo() {
        deviceInfoRepository
            .getDeviceSDInfo(deviceItem.uuid)
            .also { result ->
                when (result) {
                    is Result.Success -> {
                        val deviceSDInfoEntity = result.data
                        // Worked cases: a positive totalSize shows the card's total and free
                        // sizes; -3 gives Formating, 0 gives NoCard, and any other value such as
                        // -1 gives ERROR.
                        val sdInfo = if (deviceSDInfoEntity.totalSize > 0) {
                            SDInfoUiState.Succeed(
                                total = deviceSDInfoEntity.getSdTotalSizeG(),
                                free = deviceSDInfoEntity.getSdFreeSizeG()
                            )
                        } else {
                            // Non-positive sizes are status codes reported by the device
                            when (deviceSDInfoEntity.totalSize) {
                                -3 -> SDInfoUiState.Formating
                                0    -> SDInfoUiState.NoCard
                                else -> SDInfoUiState.ERROR
                            }
                        }
                        setState(state.copy(sdInfo = sdInfo))
                    }
                    is Result.Failed -> setState(state.copy(sdInfo = SDInfoUiState.Failure))
                    else -> {}
                }
            }
    }

    private fun updateVideoRecordResolution(position: Int) {
        // Cancellation happens before the early returns, so even tapping the already active option
        // stops a pending update.
        resolutionJob?.cancel()
        // If the initial read failed, HD is shown as checked but nothing can be changed, since
        // this returns before any state change.
        if (!::videoRecordModeAndResolution.isInitialized) return
        setState(state.copy(isLoading = true))

        // The tapped row is checked before the request is sent; a failed request later restores
        // the last confirmed resolution through selectResolution. position must be a valid index,
        // as the next line reads that entry.
        markSelectedOption(position)
        val newResolution = state.resolutionOptions[position].resolution

        // Choosing the resolution already confirmed on the device sends no request and just clears
        // the loading flag.
        if (newResolution == videoRecordModeAndResolution.resolution) {
            setState(state.copy(isLoading = false))
            return
        }

        resolutionJob = viewModelScope.launch {
            // The cache is replaced only after success, so on failure it still holds the previous
            // value used for the rollback.
            val resolution = videoRecordModeAndResolution.copy(resolution = newResolution)
            videoRecordConfigRepository.updateVideoRecordModeAndResolution(deviceItem.uuid, resolution).also { result ->
                when (result) {
                    is Result.Success -> videoRecordModeAndResolution = resolution
                    is Result.Failed -> selectResolution(videoRecordModeAndResolution.resolution)
                    else -> {}
                }
            }

            setState(state.copy(isLoading = false))
        }
    }

    private suspend fun fetchVideoRecord() {
        videoRecordConfigRepository
            .getVideoRecordModeAndResolution(deviceItem.uuid)
            .also { result ->
                when (result) {
                    is Result.Success -> {
                        videoRecordModeAndResolution = result.data
                        selectResolution(videoRecordModeAndResolution.resolution)
                    }
                    is Result.Failed -> {
                        // Falls back to checking HD without filling the cache, so later clicks
                        // stay ignored.
                        selectResolution(VideoRecordResolution.HD)
                        sendUiEffect(VideoRecordManageUiEffect.Toast(R.string.read_set_fail.getResStr()))
                    }

                    else -> {}
                }
            }
    }

    // Matches rows by resolution value, unlike markSelectedOption, which matches by list position;
    // at most one row ends up checked either way.
    private fun selectResolution(resolution: VideoRecordResolution) {
        setState(state.copy(resolutionOptions = buildList {
            state.resolutionOptions.forEach { option ->
                add(option.copy(isChecked = option.resolution == resolution))
            }
        }))
    }

    private fun markSelectedOption(position: Int) {
        setState(state.copy(resolutionOptions = buildList {
            state.resolutionOptions.forEachIndexed { index, item ->
                add(item.copy(isChecked = index == position))
            }
        }))
    }

    override fun onViewIntent(viewIntent: VideoRecordManageViewIntent) {
        when (viewIntent) {
            is VideoRecordManageViewIntent.ResolutionOptionsClick -> updateVideoRecordResolution(viewIntent.position)
            VideoRecordManageViewIntent.DiskFormattingClick -> formatSdDisk()
        }
    }

    private fun formatSdDisk() {
        viewModelScope.launch {
            setState(state.copy(isLoading = true))
            deviceMaintenanceRepository.formatSDDisk(deviceItem.uuid).also { result ->
                val isSuccessful = result is Result.Success && result.data.isSuccessful
                if (isSuccessful) {
                    TGLog.d("格式化", result.toString())
                    sendUiEffect(VideoRecordManageUiEffect.Toast(R.string.format_success.getResStr()))
                    // Suspends until the refreshed SD info is in state, so the new sizes are shown
                    // before the loading flag is cleared below.
                    fetchSdInfo()
                } else {
                    sendUiEffect(VideoRecordManageUiEffect.Toast(R.string.format_failed.getResStr()))
                }
            }
            setState(state.copy(isLoading = false))
        }
    }
}
