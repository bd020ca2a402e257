/*
 * Loads and edits two settings for one device: a sit-reminder duration kept on the device and a
 * push switch covering the "enter" and "leave" notification tags, which is read and written
 * through the remote repository. Construction starts two parallel reads whose results fill the UI
 * state, and a shared pending-request counter decides when the loading flag clears. Screen intents
 * either change state directly (picker visibility) or go through updateLongSitTime or
 * setEnterSitMsgPushChange, which update the switch before the write and restore it on failure.
 * The notify bean kept in state is mutated in place and reused to build the write request.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.EnterSitRepositroy
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetWorkEnterSitConfig
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.EnterSitNetWorkRepository
import com.ixdevex.icam.feat.device_setting.R
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.NotifyDataBean
import com.tg.data.http.entity.UndisturbedBean
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class EnterSitSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val deviceRepository: EnterSitRepositroy,
    private val remoteRepository: EnterSitNetWorkRepository,
) : MviViewModel<EnterSitSettingViewIntent, EnterSitSettingUiState, EnterSitSettingUiEffect>({ EnterSitSettingUiState() }) {
    private val logTag = EnterSitSettingViewModel::class.java.simpleName

    // The `!!` makes construction throw if the saved state has no "arg_device_item"; its uuid and
    // id key every request below.
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!

    // Requests in flight; loading ends once this drops to zero.
    private var pendingRequestCount = 0

    // Holds the latest push-switch write so that a newer toggle cancels the older one.
    private var enterSitMsgPushJob: Job? = null

    init {
        fetchData()
    }

    private fun fetchData() {
        // Loading is set once for both reads and cleared by whichever child brings the counter
        // down to zero.
        setState(state.copy(isLoading = true))
        viewModelScope.launch {
            launch {
                // Counts this read as pending before it suspends on the repository call.
                pendingRequestCount++
                when (val result = deviceRepository.getEnterSitConfig(deviceItem.uuid)) {
                    is Result.Success -> {
                        // The cast assumes the success payload is a NetWorkEnterSitConfig whose
                        // sitremindTime is in seconds.
                        val data = result.data as NetWorkEnterSitConfig
                        TGLog.i(logTag, "getEnterSitConfigSuccess = $data")
                        // Leftover seconds are dropped: 5430 gives hour 1 and minute 30, since
                        // 5430 % 3600 = 1830 and 1830 / 60 = 30.
                        val hour = data.sitremindTime / 3600
                        val minute = data.sitremindTime % 3600 / 60
                        // Any positive duration shows the switch as on; zero shows it off.
                        setState(
                            state.copy(
                                longSitSwitchOpened = data.sitremindTime > 0,
                                hour = hour,
                                minute = minute,
                            )
                        )
                    }

                    is Result.Failed -> {
                        // On failure the state keeps its defaults and only an error toast is
                        // shown.
                        sendUiEffect(
                            EnterSitSettingUiEffect.Toast(getResStr(R.string.network_error))
                        )
                        TGLog.w(logTag, "getEnterSitConfigFail->")
                    }
                }
                // Runs after both branches, so a failed read still counts toward ending loading.
                pendingRequestCount--
                if (pendingRequestCount <= 0) {
                    setState(state.copy(isLoading = false))
                }
            }
            launch {
                pendingRequestCount++
                when (val result = remoteRepository.getNotifySetting(
                    deviceItem.uuid,
                    deviceItem.id,
                )) {
                    is Result.Success -> {
                        val data = result.data as NotifyDataBean
                        TGLog.i(logTag, "getNotifySettingSuccess = $data")
                        // The switch shows on unless an "enter" or "leave" item is disabled; a
                        // null item list or one without these tags leaves it on.
                        var isAllEnabled = true
                        if (data.item != null) {
                            data.item.forEach { item ->
                                if (item.tag.equals("enter") && !item.isStatus) isAllEnabled = false
                                if (item.tag.equals("leave") && !item.isStatus) isAllEnabled = false
                            }
                        }
                        // This bean is kept in state and later mutated and reused when building
                        // the write request.
                        setState(
                            state.copy(
                                enterSitSwitchOpened = isAllEnabled,
                                notifyDataBean = data,
                            )
                        )
                    }

                    is Result.Failed -> {
                        TGLog.i(logTag, "getNotifySettingFail = $result")
                        sendUiEffect(
                            EnterSitSettingUiEffect.Toast(getResStr(R.string.network_error))
                        )
                    }
                }
                pendingRequestCount--
                if (pendingRequestCount <= 0) {
                    setState(state.copy(isLoading = false))
                }
            }
        }
    }

    // Builds the changeNotifySetting body from the device id, an is_push flag, the stored push
    // interval (0 when no bean is loaded), the push_params list and the stored undisturbed
    // settings. It also appends "doorbell" to the caller's list when that item is enabled, and
    // sets every item's isStatus to whether its tag is in the list.
    private fun buildNotifySettingJson(pushParams: MutableList<String>): JSONObject {
        val body = hashMapOf<String, Any>()
        body["device_id"] = deviceItem.id.toString()
        // is_push is decided from the list as passed in, before the doorbell step below can add to
        // it.
        body["is_push"] = if (pushParams.isEmpty()) "0" else "1"
        val interval = state.notifyDataBean?.interval ?: 0
        body["push_interval"] = interval.toString()

        state.notifyDataBean?.let { notifyDataBean ->
            notifyDataBean.interval = interval
            notifyDataBean.item?.forEach { item ->
                if ("doorbell" == item.tag && item.isStatus) {
                    pushParams.add("doorbell")
                }
            }
        }

        // Converting the map through a JSON string yields a fastjson JSONObject, so the list and
        // nested object can be put in as values.
        val jsonObject = JSON.parseObject(JSON.toJSONString(body))
        jsonObject["push_params"] = pushParams

        // Items whose tag is not in the list end up disabled in the stored bean.
        state.notifyDataBean?.item?.forEach { item ->
            item.isStatus = pushParams.contains(item.tag)
        }
        state.notifyDataBean?.let {
            val undisturbed: UndisturbedBean = it.undisturbed
            jsonObject["undisturbed"] = JSON.parseObject(JSON.toJSONString(undisturbed))
        }
        return jsonObject
    }

    private var longSitTimeJob: Job? = null
    // Writes hour * 3600 + minute * 60 seconds from state, e.g. 1 h 30 min gives 5400, and updates
    // the switch before the result arrives.
    private fun updateLongSitTime() {
        // Only the newest duration write survives; an earlier one still in flight is cancelled.
        longSitTimeJob?.cancel()
        longSitTimeJob = viewModelScope.launch {
            setState(state.copy(isLoading = true))
            val setting =
                NetWorkEnterSitConfig(state.hour * 3600 + state.minute * 60)
            when {
                setting.sitremindTime == 0 -> setState(state.copy(longSitSwitchOpened = false))
                else -> setState(state.copy(longSitSwitchOpened = true))
            }
            TGLog.i(
                logTag,
                "setLongSitTimeChange = $setting,uuid = ${deviceItem.uuid}"
            )
            when (val result =
                deviceRepository.setEnterSitConfig(deviceItem.uuid, setting)) {
                is Result.Success -> {
                    setState(state.copy(isLoading = false))
                    TGLog.i(logTag, "setLongSitTimeChangeSuccess ")
                }

                is Result.Failed -> {
                    // Only a failed turn-off (duration 0) restores the switch to on; hour and
                    // minute keep the new values.
                    when {
                        setting.sitremindTime == 0 -> setState(state.copy(longSitSwitchOpened = true))
                    }
                    TGLog.i(
                        logTag,
                        "setLongSitTimeChangeFail msg = ${result.msg} ,code =${result.code} "
                    )
                    sendUiEffect(
                        EnterSitSettingUiEffect.Toast(
                            getResStr(R.string.change_wifi_failed)
                        )
                    )
                    setState(state.copy(isLoading = false))
                }
            }
        }
    }


    // Updates the switch and the enter/leave items before the request, then restores the switch if
    // the write fails.
    private fun setEnterSitMsgPushChange(newValue: Boolean) {
        val oldValue = state.enterSitSwitchOpened
        TGLog.w(
            logTag,
            "setEnterSitMsgPushChange->newValue =$newValue,oldValue=$oldValue"
        )

        // Cancelling an in-flight job runs its finally block, which releases that job's pending
        // count.
        enterSitMsgPushJob?.cancel(null)
        setState(state.copy(enterSitSwitchOpened = newValue, isLoading = true))
        enterSitMsgPushJob = viewModelScope.launch {
            val pushParams = mutableListOf<String>()
            // Items are changed in place, so both the filter below and the bean in state see the
            // new status.
            state.notifyDataBean?.item?.forEach { item ->
                if ("enter" == item.tag) {
                    item.isStatus = newValue
                }
                if ("leave" == item.tag) {
                    item.isStatus = newValue
                }
            }
            // The list holds every enabled tag, including ones this toggle did not touch.
            state.notifyDataBean?.item?.filter { it.isStatus }?.forEach {
                pushParams.add(it.tag)
            }

            val jsonObject = buildNotifySettingJson(pushParams)
            try {
                when (val result = remoteRepository.changeNotifySetting(jsonObject)) {
                    is Result.Success -> Unit
                    is Result.Failed -> {
                        setState(state.copy(enterSitSwitchOpened = oldValue))
                        sendUiEffect(
                            EnterSitSettingUiEffect.Toast(
                                getResStr(R.string.change_wifi_failed)
                            )
                        )
                    }
                }
            } finally {
                // Balances the increment made in onViewIntent before this method is called.
                pendingRequestCount--
                if (pendingRequestCount <= 0) {
                    setState(state.copy(isLoading = false))
                }
            }
        }
    }

    override fun onViewIntent(viewIntent: EnterSitSettingViewIntent) {
        when {
            viewIntent is EnterSitSettingViewIntent.EnterSittingMsgPushSwitchChanged -> {
                TGLog.i(
                    logTag,
                    "data-flow-onViewIntent->state =${state.enterSitSwitchOpened},isChecked =${viewIntent.isChecked}"
                )
                // A change equal to the current state sends nothing and adds no pending count.
                if (viewIntent.isChecked != state.enterSitSwitchOpened) {
                    pendingRequestCount++
                    setEnterSitMsgPushChange(viewIntent.isChecked)
                }
            }

            viewIntent is EnterSitSettingViewIntent.LongSitSwitchChanged -> {
                if (viewIntent.isChecked != state.longSitSwitchOpened) {
                    // Only turning the switch off acts here, by writing a zero duration; turning
                    // it on sends nothing until a picker confirm sets a time.
                    if (!viewIntent.isChecked) {
                        setState(state.copy(hour = 0, minute = 0))
                        updateLongSitTime()
                    }
                }
            }

            viewIntent == EnterSitSettingViewIntent.TimeClick -> {
                setState(state.copy(isPickerShowing = true))
            }

            viewIntent is EnterSitSettingViewIntent.TimePickerConfirm -> {
                // A confirmed time is written immediately, and a 0:00 pick turns the switch off
                // through updateLongSitTime.
                setState(state.copy(hour = viewIntent.hour.toInt(), minute = viewIntent.minute.toInt()))
                updateLongSitTime()
            }

            viewIntent == EnterSitSettingViewIntent.TimePickerDisappear -> {
                setState(state.copy(isPickerShowing = false))
            }
        }
    }
}
