/*
 * Backs the home page of an AI-scene device. It reads the DeviceItem passed in saved state and
 * fills the UI state with the device's name, type, card number, online flag, services and cover,
 * plus signal and battery from locally stored settings, then fetches recent event messages. A
 * message response replaces the events list, while an error or unsuccessful response sends a toast
 * effect instead. View intents open, toggle or close the device-info dialog, and
 * loadWorkModeConfig fills in the work mode when it is called. Rx subscriptions go into one
 * CompositeDisposable that is cleared in onCleared, while the work-mode call runs in
 * viewModelScope.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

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
import com.brirolin.module.message.query.DeviceMessageQuery
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.tg.data.bean.DeviceSettingsInfo_
import com.tg.data.helper.ObjectBoxHelper
import io.objectbox.query.QueryBuilder
import com.tg.data.http.entity.MessageDataBean

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class AiSceneHomePageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val batteryWorkRepository: DeviceWorkRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
) : MviViewModel<AiSceneHomepageViewIntent, AiSceneHomepageUiState, AiSceneHomePageEffect>(::AiSceneHomepageUiState) {


    /**
     * Null when the argument is missing, in which case init does nothing: the state keeps its
     * defaults and no messages are loaded.
     */
    private val deviceItem: DeviceItem? = savedStateHandle["arg_device_item"]

    private val disposables = CompositeDisposable()

    // Cached settings of this device, read once from ObjectBox by uuid
    private val settingsInfo: DeviceSettingsInfo? by lazy {
        // Runs once, on first access inside init, on the calling thread. A null anywhere in the
        // chain, such as no box or no matching row, gives null, so signal and battery fall back to
        // 0.
        ObjectBoxHelper.getDeviceSettingsInfo()?.query()?.equal(
            DeviceSettingsInfo_.uuid,
            deviceItem?.uuid ?: "",
            QueryBuilder.StringOrder.CASE_SENSITIVE
        )?.build()?.findFirst()
    }

    private fun applySettingsInfo(info: DeviceSettingsInfo) {
        ObjectBoxHelper.getDeviceSettingsInfo()?.put(info)
    }

    init {
        deviceItem?.run {
            val online = isOnline
            val services = services
            val name = name
            val iccid = iccid
            val device_type = TGBusiness.getAppModule().getDeviceType(deviceItem)
            setState(
                state.copy(
                    deviceName = name,
                    deviceType = device_type,
                    cardNumber = iccid,
                    online = online,
                    signal = settingsInfo?.signalLevel?:0,
                    batteryLevel = settingsInfo?.batteryLevel?:0,
                    deviceServices = services,
                    cover = image_path
                )
            )
            loadMessages()
        }
    }

    fun loadMessages() {
        val params = mutableMapOf<String, Any>()
        // Epoch seconds, so the window below is also in seconds.
        val current = System.currentTimeMillis() / 1000

        params["device_id"] = deviceItem?.id?.toString() ?: ""
        // Covers the last 30 days, 2,592,000 seconds. For example, with current = 1,700,000,000
        // the start is 1,697,408,000. Only the first page of at most 20 messages is requested.
        params["start_timestamp"] = (current - 30 * 24 * 60 * 60).toString()
        params["end_timestamp"] = current.toString()
        params["page"] = 1
        params["limit"] = 20
        // The map is serialized and parsed back into a fastjson object, which is the form
        // queryMessages takes.
        DeviceMessageQuery.queryMessages(JSON.parseObject(JSON.toJSONString(params)))
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<RxResponse<MessageDataBean>> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that onCleared can dispose a pending request.
                    disposables.add(d)
                }

                override fun onNext(t: RxResponse<MessageDataBean>) {
                    if (t.isSuccess) {
                        // A successful response without content or items sets the list to empty.
                        val messages = t.content?.items
                        setState(state.copy(events = messages ?: listOf()))
                    } else {
                        sendUiEffect(
                            AiSceneHomePageEffect.Toast(
                                getResStr(R.string.txt_data_faild)
                            )
                        )
                    }
                }

                // Errors show the same toast as an unsuccessful response and leave the current
                // events unchanged.
                override fun onError(e: Throwable) {
                    sendUiEffect(
                        AiSceneHomePageEffect.Toast(
                            getResStr(R.string.txt_data_faild)
                        )
                    )
                }

                override fun onComplete() {
                }
            })
    }

    override fun onViewIntent(viewIntent: AiSceneHomepageViewIntent) {
        when (viewIntent) {
            is AiSceneHomepageViewIntent.DeviceDialogClick -> {
                // A toggle, so a second click closes an open dialog.
                setState(
                    state.copy(deviceInfoDialogShowing = !state.deviceInfoDialogShowing)
                )
            }
            is AiSceneHomepageViewIntent.DeviceDialogDismiss -> {
                setState(
                    state.copy(deviceInfoDialogShowing = false)
                )
            }

            else -> {}
        }

    }

    fun loadWorkModeConfig() {
        viewModelScope.launch {
            // Only a success updates the state; any other result leaves workMode as it was, with
            // no effect sent.
            val result = batteryWorkRepository.getWorkModeConfig(deviceItem?.uuid ?: "")
            if (result is Result.Success) {
                setState(state.copy(workMode = result.data.mode))
            }
        }
    }

    override fun onCleared() {
        // Disposing pending subscriptions keeps a late response from calling setState after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
