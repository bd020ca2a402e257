/*
 * Drives the 4G device activation screen: it parses the navigation argument into a device UUID and
 * type, then polls the bind repository on a fixed schedule until binding succeeds, is rejected or
 * time runs out. Alongside it, a coroutine advances the hint banner every 8 seconds, paused and
 * restarted by the banner drag intents. One-shot navigation effects go through dispatchUiEffect,
 * which holds them while the page is paused and releases them on the next OnResume.
 */
package com.tg.app.activity.device.add.activate4g

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.di.Dispatcher
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.devicemanage.bind.DeviceBindRepository
import com.tg.ad.core.common.ktx.getResStr
import com.tg.ad.core.common.ktx.resStr
import com.tg.app.R
import com.tg.app.helper.TGGlobalConfigHelper
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class Activate4gDeviceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @Dispatcher(disName = DispatchersName.Unconfined) private val dispatcher: CoroutineDispatcher,
    private val deviceBindRepository: DeviceBindRepository
) : MviViewModel<Activate4gDeviceViewIntent, Activate4gDeviceUiState, Activate4gDeviceUiEffect>(
    { Activate4gDeviceUiState() }
) {
    companion object {
        const val BANNER_SCROLL_DELAY_MS = 8 * 1000L
    }
    // A missing argument throws here, so the screen must always be opened with this key.
    private val uuidAndType = savedStateHandle.get<String>("arg_uuid_and_type")!!
    private var deviceUUID = ""
    private var deviceType = ""
    // The leading 0 makes the first bind attempt immediate; the configured intervals, or the
    // fallback list, are in seconds, so the fallback gives six attempts spread over 180 s.
    private val pollIntervals = mutableListOf(0).apply {
        addAll(TGGlobalConfigHelper.getInstance().bindWaitingTimeFor4gIntervals
            ?: arrayListOf(10, 20, 30, 60, 60))
    }
    // Lazy caching keeps the original total, because polling later empties the list with removeAt.
    private val pollTotalTime by lazy { pollIntervals.sum() }

    // Only one autoscroll job is kept, so restarting cancels the previous timer.
    private var bannerJob: Job? = null
    // 页面不可见时暂存的 UiEffect
    private val pendingEffects = mutableListOf<Activate4gDeviceUiEffect>()
    // 页面可见标志位：由 OnResume/OnPause 意图维护
    private var resumed = false
    // Integer division gives whole minutes, so 180 s shows 3 and 150 s would show 2.
    init {
        var startScanLoading = resStr(R.string.avtivate_4g_loading_content, pollTotalTime / 60)

        // For an argument shaped "A&pair=B&4g", the split gives "A" and "B&4g", and the inner
        // split then yields UUID "A&B" and type "4g".
        if (uuidAndType.length == 33 && uuidAndType.contains("&pair=") && uuidAndType.endsWith("&4g")) {
            val split = uuidAndType.split("&pair=")
            if (split.size >= 2) {
                deviceUUID = split[0]
                deviceType = split[1]
                if (!StringUtils.isEmpty(deviceType) && deviceType.contains("&")) {
                    val type = deviceType.split("&")
                    if (type.size >= 2) {
                        deviceUUID = deviceUUID + "&" + type[0]
                        deviceType = type[1]
                    }
                }
            }
            TGLog.i("DeviceProgressFragment", "deviceUUID: $deviceUUID, deviceType: $deviceType")
        } else if (uuidAndType.contains("&")) {
            val split = uuidAndType.split("&")
            if (split.size >= 2) {
                deviceUUID = split[0]
                deviceType = split[1]
            }
        }

        val banner = arrayListOf(
            HintBannerItem(
                getResStr(R.string.avtivate_4g_banner_title),
                getResStr(R.string.avtivate_4g_banner1)
            ),
            HintBannerItem(
                getResStr(R.string.avtivate_4g_banner_title),
                getResStr(R.string.avtivate_4g_banner2)
            ),
            HintBannerItem(
                getResStr(R.string.avtivate_4g_banner_title),
                getResStr(R.string.avtivate_4g_banner3)
            ),
            HintBannerItem(
                getResStr(R.string.avtivate_4g_banner_title),
                getResStr(R.string.avtivate_4g_banner4)
            ),
            HintBannerItem(
                getResStr(R.string.avtivate_4g_banner_title),
                getResStr(R.string.avtivate_4g_banner5)
            )
        )

        setState(state.copy(
            banner = banner,
            content = startScanLoading
        ))

        // 自动轮播由 ViewModel 持有
        startBannerAutoscroll()
        startBindDevicePoll()
    }

    // Each tick adds one to bannerPosition without wrapping, so the index keeps growing.
    private fun startBannerAutoscroll() {
        bannerJob?.cancel()
        bannerJob = viewModelScope.launch {
            while (true) {
                delay(BANNER_SCROLL_DELAY_MS)
                setState(state.copy(bannerPosition = state.bannerPosition + 1))
            }
        }
    }

    // Effects sent before the first OnResume are queued, because resumed starts as false.
    private fun dispatchUiEffect(effect: Activate4gDeviceUiEffect) {
        if (resumed) {
            sendUiEffect(effect)
        } else {
            pendingEffects.add(effect)
        }
    }

    // Flushing runs only after resumed is set to true, so every queued effect is sent in arrival
    // order and none is queued again.
    private fun flushPendingEffects() {
        pendingEffects.forEach { dispatchUiEffect(it) }
        pendingEffects.clear()
    }

    override fun onViewIntent(viewIntent: Activate4gDeviceViewIntent) {
        when (viewIntent) {
            // Stopping the autoscroll while the user drags keeps the timer from moving the banner
            // under their finger.
            Activate4gDeviceViewIntent.OnBannerDragging -> stopBannerAutoscroll()
            is Activate4gDeviceViewIntent.OnBannerIdle -> {
                // Taking the user's settled position and restarting the timer gives a full 8
                // seconds before the next automatic advance.
                setState(state.copy(bannerPosition = viewIntent.firstPosition))
                startBannerAutoscroll()
            }
            Activate4gDeviceViewIntent.OnResume -> {
                resumed = true
                flushPendingEffects()
            }
            Activate4gDeviceViewIntent.OnPause -> {
                resumed = false
            }
        }
    }

    private fun stopBannerAutoscroll() {
        bannerJob?.cancel()
    }

    // Each pass removes and waits out the head interval before binding, so the attempt count
    // equals the list size; when the list runs out, a failure effect tagged "sim" is sent.
    private fun startBindDevicePoll() {
        viewModelScope.launch {
            while (true) {
                if (pollIntervals.isEmpty()) {
                    dispatchUiEffect(
                        Activate4gDeviceUiEffect.NavAddedFailure(deviceUUID, "sim")
                    )
                    return@launch
                }
                delay(pollIntervals.removeAt(0) * 1000L)
                val result = deviceBindRepository.bindDevice(
                    deviceUUID, deviceType, "scan"
                )
                when (result) {
                    is Result.Success -> {
                        // A composed "A&B" UUID is replaced by the UUID the server returns, while
                        // a plain UUID is kept.
                        if (!StringUtils.isEmpty(deviceUUID) && deviceUUID.contains("&")) {
                            val uuidCl = deviceUUID.split("&")
                            if (uuidCl.size >= 2) deviceUUID = result.data.uuid
                        }
                        TGLog.i("DeviceProgressFragment", "viewModelScopeLaunch-deviceUUID: $deviceUUID, deviceType: $deviceType")
                        dispatchUiEffect(
                            Activate4gDeviceUiEffect.NavDeviceSetName(deviceUUID, result.data)
                        )
                        return@launch
                    }
                    is Result.Failed -> {
                        // Code 51934 leaves the loop for the already-bound path, 51935 ends
                        // polling with ILLEGAL_UUID, and any other failure waits for the next
                        // interval.
                        if (result.code == 51934) {
                            // 设备已被绑定
                            break
                        } else if (result.code == 51935) {
                            dispatchUiEffect(Activate4gDeviceUiEffect.ILLEGAL_UUID)
                            return@launch
                        }
                    }
                }
            }
            // Only reached through the break, this keeps the part before "&", so "A&B" is reported
            // as "A".
            if (!StringUtils.isEmpty(deviceUUID) && deviceUUID.contains("&")) {
                val uuidCl = deviceUUID.split("&")
                if (uuidCl.size >= 2) deviceUUID = uuidCl[0]
            }
            dispatchUiEffect(Activate4gDeviceUiEffect.NavBeenBound(deviceUUID))
        }
    }
}
