/*
 * Builds the settings screen state for one device read from the saved state, then keeps it current
 * as data and user actions arrive. At init it assembles three item lists from the display config
 * and from whether the device is shared, publishes them in one state, and launches fetches for the
 * pilot lamp config (owner only), signal level and battery info; each fetch writes its own part of
 * the state only on success. Item clicks and the two view intents become UI effects for
 * navigation, deleting or stopping sharing. The pilot lamp switch is flipped before the request
 * finishes, and pilotLampConfig holds the last confirmed value so a failed write can turn it back.
 */
package com.ixdevex.icam.feat.device_setting.main

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.pilotlamp.DevicePilotLampConfigRepository
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.PilotLampConfig
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepository
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.main.SettingItem.GeneralSettingItem
import com.ixdevex.icam.feat.device_setting.main.SettingItem.SwitchSettingItem
import com.ixdevex.icam.feat.device_setting.main.compat.ServiceStatusBeanCompat
import com.ixdevex.icam.feat.device_setting.main.compat.ServiceStatusBeanCompatUtils
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.ServiceStatusData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * MVI view model for the device settings page; intents arrive through onViewIntent, state changes
 * go through setState and one-off actions through sendUiEffect.
 */
@HiltViewModel
internal class DeviceSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val devicePilotLampConfigRepository: DevicePilotLampConfigRepository,
) : MviViewModel<DeviceSettingViewIntent, DeviceSettingUiState, DeviceSettingUiEffect>({
    /**
     * Starts from a default state; the real lists and name are filled in by the single setState at
     * the end of init.
     */
    DeviceSettingUiState()
}) {

    // Throws at construction if the caller did not put a DeviceItem under this key, so every other
    // member can rely on it being non-null.
    private val deviceItem = savedStateHandle.get<DeviceItem>("arg_device_item")!!

    // An unshared device is treated as owned by the user; this flag decides isOwner, the
    // owner-only items and whether the pilot lamp is fetched.
    private val notShared = deviceItem.isShare.not()

    // Declared above init so it is already built when init reads its display flags.
    private val displayConfig = SettingMenuDisplayConfig(deviceItem)

    // 指示灯状态
    private var pilotLampConfig: PilotLampConfig? = null

    // The pilot lamp switch is the only switch item of otherItems.
    private val pilotLampIndex get() = state.otherItems.indexOfFirst { it is SwitchSettingItem }

    // Runs after the properties above are set, so deviceItem, notShared and displayConfig are all
    // available here.
    init {
        val chieflyItems = buildList<GeneralSettingItem> {
            // 分享（创建后未加入列表）
            if (displayConfig.shareDisplay) {
                GeneralSettingItem(
                    iconRes = R.drawable.ic_menu_share,
                    title = "分享",
                    onClickListener = ::onShareClick
                )
            }

            // 服务列表：根据deviceItem是否使用useServiceIcon选择性塞不同的构造方法即可
            if (displayConfig.serverListDisplay) {
                // Server items come from one of two sources chosen by getServerItems, and are
                // added in the order that source returns them.
                addAll(getServerItems())
            }
        }

        val secondlyItems = buildList<GeneralSettingItem> {
            if (displayConfig.installGuideDisplay) {
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_install_guide,
                        title = "安装指引",
                        onClickListener = ::onInstallGuideClick
                    )
                )
            }
            // 电池管理
            if (displayConfig.batteryManageDisplay) {
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_battery_manage,
                        title = "电池管理",
                        onClickListener = ::onBatteryManageClick
                    )
                )
            }
            // 录像管理
            if (displayConfig.recordVideoManageDisplay) {
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_record_manage,
                        title = "录像管理",
                        onClickListener = ::onVideoRecordManageClick
                    )
                )
            }
        }

        // The pilot lamp updates find the switch by its type, so the volume item may come first.
        val otherSettingItems = buildList<SettingItem> {
            // Volume comes first when shown, which shifts the pilot lamp switch from index 0 to
            // index 1.
            if (displayConfig.volumeSettingDisplay) {
                // 音量设置
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_volume,
                        title = getResStr(R.string.settings_volume),
                        onClickListener = ::onVolumeSettingClick
                    )
                )
            }
            // The pilot lamp switch exists only here. Its fetch and its listener are gated the
            // same way, so the switch is always in the list when they run.
            if (notShared) {
                // Starts unswitched; the real value is written in later by fetchPilotLampConfig
                // when the request succeeds.
                add(
                    SwitchSettingItem(
                        iconRes = R.drawable.ic_menu_pilot_lamp,
                        title = "指示灯",
                        isSwitched = false,
                        onCheckedChangeListener = ::onPilotLampCheckedChange
                    )
                )
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_notifation_manage,
                        title = "通知设置",
                        onClickListener = ::onNotificationSettingClick
                    )
                )
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_call,
                        title = "呼叫设置",
                        onClickListener = ::onCallSettingClick
                    )
                )
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_restart,
                        title = "重启摄像机",
                        onClickListener = ::onRestartDeviceClick
                    )
                )
                add(
                    GeneralSettingItem(
                        iconRes = R.drawable.ic_menu_more,
                        title = "更多",
                        onClickListener = ::onMoreClick
                    )
                )
            }
        }

        // All three lists and the owner flag are published together, before any fetch starts, so
        // each fetch updates a state that already holds the lists.
        setState(
            state.copy(
                name = deviceItem.name,
                chieflyItems = chieflyItems,
                secondlyItems = secondlyItems,
                otherItems = otherSettingItems,
                isOwner = notShared
            )
        )

        if (notShared) {
            fetchPilotLampConfig()
        }

        // 获取摄像机网络
        fetchDeviceSignalInfo()
        // 获取电池信息
        fetchDeviceBatteryInfo()
    }

    // Only two intents are handled; item clicks come through the listeners bound into the items
    // instead.
    override fun onViewIntent(viewIntent: DeviceSettingViewIntent) {
        when (viewIntent) {
            DeviceSettingViewIntent.DeviceInfoClick -> {
                sendUiEffect(DeviceSettingUiEffect.NavDeviceInfo)
            }

            // Reads isOwner from state, which init set from notShared, so owners get delete and
            // shared users get stop sharing for the same uuid.
            DeviceSettingViewIntent.BottomMenuClick -> {
                if (state.isOwner) {
                    sendUiEffect(DeviceSettingUiEffect.DeleteDevice(deviceItem.uuid))
                } else {
                    sendUiEffect(DeviceSettingUiEffect.StopSharing(deviceItem.uuid))
                }
            }
        }
    }

    // 分享
    private fun onShareClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavShare)
    }

    // 音量设置
    private fun onVolumeSettingClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavVolumeSetting)
    }

    // 更多
    private fun onMoreClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavMore)
    }

    // 呼叫设置
    private fun onCallSettingClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavCallSetting)
    }

    // 指示灯
    private fun onPilotLampCheckedChange(button: CompoundButton, checked: Boolean) {
        setPilotLampConfig(checked)
    }

    // 重启摄像机
    private fun onRestartDeviceClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavRestartDevice)
    }

    // 通知设置
    private fun onNotificationSettingClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavNotificationSetting)
    }

    // 电池管理
    private fun onBatteryManageClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavBatteryManage)
    }

    // 录像管理
    private fun onVideoRecordManageClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavVideoRecordManage)
    }

    // 安装指引
    private fun onInstallGuideClick(view: View) {
        sendUiEffect(DeviceSettingUiEffect.NavInstallGuide)
    }

    // 跳转服务页面
    private fun onServiceStatusCompatClick(
        serviceStatus: ServiceStatusBeanCompat,
        view: View
    ) {
        // Passes on the url from the compat bean that was captured when its item was built.
        sendUiEffect(DeviceSettingUiEffect.NavService(serviceStatus.url))
    }

    // 跳转服务页面
    private fun onServiceStatusDataClick(
        serverStatus: ServiceStatusData,
        view: View
    ) {
        sendUiEffect(DeviceSettingUiEffect.NavService(serverStatus.url))
    }

    // 获取摄像机网络状态
    private fun fetchDeviceSignalInfo() {
        // A failed result is ignored, so the signal field keeps its previous value.
        viewModelScope.launch {
            val result = deviceInfoRepository.getDeviceSignalLevel(deviceItem.uuid)
            if (result is Result.Success) {
                setState(state.copy(signal = result.data.signalLevel))
            }
        }
    }

    // 获取指示灯配置
    private fun fetchPilotLampConfig() {
        viewModelScope.launch {
            val result = devicePilotLampConfigRepository.getPilotLampConfig(deviceItem.uuid)
            if (result is Result.Success) {
                pilotLampConfig = result.data
                // Stores the fetched config first, so a later toggle can compare against it; the
                // switch is found by type, e.g. index 1 when volume is shown.
                updateOtherItemsUiState(pilotLampIndex) { (it as? SwitchSettingItem)?.isSwitched = pilotLampConfig!!.isOpened }
                TGLog.i("DeviceSettingViewModel", "指示灯：${pilotLampConfig!!.isOpened}")
            }
        }
    }

    // 获取电池信息
    private fun fetchDeviceBatteryInfo() {
        // Like the signal fetch, a failure leaves batteryStatusInfo untouched.
        viewModelScope.launch {
            val result = deviceInfoRepository.getBatteryInfo(deviceItem.uuid)
            if (result is Result.Success) {
                setState(state.copy(batteryStatusInfo = result.data))
            }
        }
    }

    // 设置摄像机指示灯开关状态
    private fun setPilotLampConfig(pilotLampOpened: Boolean) {
        // Skips a request when the switch already matches the confirmed config; with no config
        // yet, every change is sent.
        if (pilotLampConfig != null && pilotLampOpened == pilotLampConfig!!.isOpened) return
        // The loading flag stays on until the coroutine below ends, whether the write succeeds or
        // fails.
        setState(state.copy(isLoading = true))
        // Shows the new value at once, before the server answers.
        updateOtherItemsUiState(pilotLampIndex) { (it as? SwitchSettingItem)?.isSwitched = pilotLampOpened }
        // Keeps any other fields of the known config and changes only isOpened; with no config it
        // builds a fresh one.
        val newPilotLampConfig = pilotLampConfig?.copy(isOpened = pilotLampOpened)
            ?: PilotLampConfig(isOpened = pilotLampOpened)
        viewModelScope.launch {
            when (val result = devicePilotLampConfigRepository.setPilotLampConfig(
                deviceItem.uuid,
                newPilotLampConfig
            )) {
                is Result.Failed -> {
                    sendUiEffect(DeviceSettingUiEffect.Toast("设置失败"))
                    // Rolls the switch back to the last confirmed value, or off when nothing was
                    // ever confirmed.
                    updateOtherItemsUiState(pilotLampIndex) { (it as? SwitchSettingItem)?.isSwitched = (pilotLampConfig?.isOpened ?: false) }
                }

                is Result.Success -> {
                    // Only a successful write replaces the confirmed config, so the rollback above
                    // always has the last value the server accepted.
                    pilotLampConfig = newPilotLampConfig
                }
            }
            // Clears loading after either branch.
            setState(state.copy(isLoading = false))
        }
    }

    // 复制指定位置的设置项，更新后替换回列表
    private fun updateOtherItemsUiState(
        changedIndex: Int,
        stateUpdater: (SettingItem) -> Unit
    ) {
        // Works on a new list and a new item instead of changing the current ones, so the previous
        // state object stays as it was.
        val curUiState = state
        val newUiStateList = buildList<SettingItem> {
            addAll(state.otherItems)
            // Takes the item out and later puts its copy back at the same index, so the list keeps
            // its order and length.
            val removeAtItem = removeAt(changedIndex)
            // The copy carries the same listener, so the new item still calls back into this view
            // model.
            val copiedItem = when (removeAtItem) {
                is GeneralSettingItem -> GeneralSettingItem(
                    iconRes = removeAtItem.iconRes,
                    title = removeAtItem.title,
                    onClickListener = removeAtItem.onClickListener
                )

                is SwitchSettingItem -> SwitchSettingItem(
                    iconRes = removeAtItem.iconRes,
                    title = removeAtItem.title,
                    onCheckedChangeListener = removeAtItem.onCheckedChangeListener,
                    isSwitched = removeAtItem.isSwitched
                )
            }
            // The updater changes the copy, never the item still held by the old state.
            stateUpdater(copiedItem)
            add(changedIndex, copiedItem)
        }
        val newUiState = curUiState.copy(
            otherItems = newUiStateList
        )
        setState(newUiState)
    }

    // Picks data-based items when the device uses service icons, otherwise the compat list.
    private fun getServerItems(): List<SettingItem.GeneralSettingItem> {
        return when (deviceItem.useServiceIcon) {
            true -> buildServerItemsFromData()
            false -> buildServerItemsFromCompat()
        }
    }

    private fun buildServerItemsFromCompat(): List<SettingItem.GeneralSettingItem> {
        return ServiceStatusBeanCompatUtils.getServerStatusBeanCompatList(deviceItem)
            .map {
                // The icon and title come from serverTypeDisplays by server type; a type with no
                // entry gives a null icon and an empty title.
                GeneralSettingItem(
                    iconRes = serverTypeDisplays[it.serverType]?.second,
                    title = serverTypeDisplays[it.serverType]?.first ?: "",
                    onClickListener = { view -> onServiceStatusCompatClick(it, view) }
                )
            }
    }

    private fun buildServerItemsFromData(): List<SettingItem.GeneralSettingItem> {
        // Each item uses the icon url and message of its service entry, and its click sends that
        // entry's url.
        return deviceItem.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_SETTING)
            .map {
                GeneralSettingItem(
                    iconUrl = it.icon,
                    title = it.msg,
                    onClickListener = { view -> onServiceStatusDataClick(it, view) }
                )
            }
    }
}
