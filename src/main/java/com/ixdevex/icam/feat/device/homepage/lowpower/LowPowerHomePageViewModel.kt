/*
 * Builds the state of the low-power device homepage from a device item passed in through saved
 * state. At creation it first fills the UI state with cached battery and signal values from a
 * local ObjectBox settings record, then refreshes them through repository coroutines and writes
 * the fresh values back to that record. In parallel it uses RxJava queries for the SIM carrier and
 * the last 30 days of device messages, and fetches the work mode only for devices that are not
 * shared. Every update goes through setState(state.copy(...)), so each result changes only its own
 * fields. Rx subscriptions are collected so that onCleared can dispose of them.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.work.DeviceWorkRepository
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepository
import com.ixdevex.icam.feat.device.R
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.feature.device.query.DeviceAdditionalQuery
import com.brirolin.module.message.query.DeviceMessageQuery
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.bean.DeviceSettingsInfo_
import com.tg.data.helper.ObjectBoxHelper
import io.objectbox.query.QueryBuilder
import com.tg.data.http.entity.MessageDataBean
import com.tg.data.http.entity.SimCard
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LowPowerHomePageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val batteryWorkRepository: DeviceWorkRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
) : MviViewModel<LowPowerHomepageViewIntent, LowPowerHomepageUiState, LowPowerHomepageEffect>(initState = { LowPowerHomepageUiState() }) {

    // When this is null, init skips all loading and the screen keeps the default UiState.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")

    // Holds the subscriptions from loadMessages and loadSimCard so that onCleared can dispose of
    // both.
    private val disposables = CompositeDisposable()

    // Runs the query on first access, which happens in init, and keeps the result for later reads.
    // It returns the first record whose uuid matches exactly, or null when the box getter returns
    // null or no record matches.
    private val deviceSettingsInfo by lazy<DeviceSettingsInfo?> {
        ObjectBoxHelper.getDeviceSettingsInfo()?.query()?.equal(
            DeviceSettingsInfo_.uuid, deviceItem?.uuid ?: "", QueryBuilder.StringOrder.CASE_SENSITIVE
        )?.build()?.findFirst()
    }

    init {
        deviceItem?.let {
            val isOnline = it.isOnline
            val services = it.services
            val name = it.name
            val iccid = it.iccid
            val type = TGBusiness.getAppModule().getDeviceType(deviceItem)
            // With no cached record, battery and signal show 0 until a network result replaces
            // them.
            val battery = deviceSettingsInfo?.batteryLevel ?: 0
            val signalLevel = deviceSettingsInfo?.signalLevel ?: 0

            // The cached values are set before any request starts, so the screen shows something
            // at once.
            setState(
                state.copy(
                    deviceName = name,
                    deviceType = type,
                    cardNumber = iccid,
                    online = isOnline,
                    signal = signalLevel,
                    batteryLevel = battery,
                    deviceServices = services,
                )
            )

            // Battery and signal are loaded in separate coroutines and may finish in either order.
            // Each copies state only after its call returns, so it keeps the field set by the
            // other.
            viewModelScope.launch {
                val batteryLevelIntResult = deviceInfoRepository.getBatteryInfo(it.uuid)
                if (batteryLevelIntResult is Result.Success) {
                    setState(
                        state.copy(
                            batteryLevel = (batteryLevelIntResult.data).electricQuantity
                        )
                    )
                    // Stores the fresh value in the cached record so the next screen opens with
                    // it. When no record exists, nothing is saved and no new record is created.
                    deviceSettingsInfo?.apply {
                        batteryLevel = state.batteryLevel
                        saveDeviceSettingsInfo(this)
                    }
                } else if (batteryLevelIntResult is Result.Failed) {
                }
            }
            viewModelScope.launch {
                val deviceSignalResult = deviceInfoRepository.getDeviceSignalLevel(it.uuid)
                if (deviceSignalResult is Result.Success) {
                    setState(
                        state.copy(
                            signal = (deviceSignalResult.data).signalLevel
                        )
                    )
                    deviceSettingsInfo?.apply {
                        this.signalLevel = state.signal
                        saveDeviceSettingsInfo(this)
                    }
                } else if (deviceSignalResult is Result.Failed) {
                }
            }

            // cardNumber was set from the device's ICCID just above, so the SIM lookup runs only
            // for devices that have one.
            if (state.cardNumber != null) {
                viewModelScope.launch {
                    loadSimCard(state.cardNumber!!)
                }
            }
            //load messages
            loadMessages()
            // Shared devices do not request the work mode, so workMode keeps its default for them.
            if (!it.isShare) {
                loadWorkModeConfig()
            }
        }
    }

    // Asks for the device's messages from the last 30 days in seconds, where day30 is 2,592,000.
    // For example, an end of 3,000,000 gives a start of 408,000. The parameter map is converted to
    // a fastjson object through a JSON string round trip.
    private fun loadMessages() {
        val objectMap = mutableMapOf<String, Any>()
        val currentTimeMillis = System.currentTimeMillis()
        val endTimeSeconds = currentTimeMillis / 1000
        val day30 = 60 * 60 * 24 * 30L
        val startTimeSeconds = endTimeSeconds - day30
        objectMap["device_id"] = deviceItem?.id?.toString() ?: ""
        objectMap["start_timestamp"] = startTimeSeconds.toString()
        objectMap["end_timestamp"] = endTimeSeconds.toString()
        // Requests only the first page, with up to 20 messages.
        objectMap["page"] = 1
        objectMap["limit"] = 20
        DeviceMessageQuery.queryMessages(JSON.parseObject(JSON.toJSONString(objectMap)))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RxResponse<MessageDataBean>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(response: RxResponse<MessageDataBean>) {
                    // A successful reply replaces the whole events list, and a null content gives
                    // an empty list.
                    if (response.isSuccess) {
                        setState(
                            state.copy(
                                events = response.content?.items ?: emptyList()
                            )
                        )
                    } else {
                        // A non-success reply and a stream error both show the same failure toast.
                        sendUiEffect(LowPowerHomepageEffect.Toast(msg = getResStr(R.string.txt_data_faild)))
                    }
                }

                override fun onError(e: Throwable) {
                    sendUiEffect(LowPowerHomepageEffect.Toast(msg = getResStr(R.string.txt_data_faild)))
                }

                override fun onComplete() {
                }
            })
    }

    // Looks up the SIM by ICCID on the io scheduler and handles the result on the main thread.
    // Only a successful reply sets cardProvider to its carrier, and errors leave the state
    // unchanged.
    fun loadSimCard(iccid: String) {
        DeviceAdditionalQuery.querySimCard(iccid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<RxResponse<SimCard>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: RxResponse<SimCard>) {
                    if (t.isSuccess) {
                        setState(
                            state.copy(
                                cardProvider = t.content.carrier
                            )
                        )
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    // A click flips the flag; a dismiss clears it.
    override fun onViewIntent(viewIntent: LowPowerHomepageViewIntent) {
        when (viewIntent) {
            is LowPowerHomepageViewIntent.DeviceDialogClick -> {
                setState(
                    state.copy(
                        deviceInfoDialogShowing = !state.deviceInfoDialogShowing
                    )
                )
            }

            is LowPowerHomepageViewIntent.DeviceDialogDismiss ->
                setState(
                    state.copy(
                        deviceInfoDialogShowing = false
                    )
                )

            else -> {}
        }
    }

    // Writes the record to the ObjectBox settings box, and does nothing when the box getter
    // returns null.
    fun saveDeviceSettingsInfo(deviceSettingsInfo: DeviceSettingsInfo) {
        ObjectBoxHelper.getDeviceSettingsInfo()?.put(deviceSettingsInfo)
    }

    // A successful result sets workMode from its mode. A failed result leaves the current value.
    private fun loadWorkModeConfig() {
        viewModelScope.launch {
            val workModeIntegerResult = batteryWorkRepository.getWorkModeConfig(deviceItem?.uuid ?: "")
            if (workModeIntegerResult is Result.Failed) {
            } else if (workModeIntegerResult is Result.Success) {
                setState(
                    state.copy(
                        workMode = workModeIntegerResult.data.mode
                    )
                )
            }
        }
    }

    // Disposes of the pending Rx subscriptions so their callbacks cannot update state after the
    // ViewModel is cleared.
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
