/*
 * Shows the settings screen for one device that arrives in the launching intent, with three
 * setting lists, a device header and a bottom button. Clicks are not handled here but sent to the
 * view model as view intents. The view model answers through two streams: one-off UI effects,
 * which this activity turns into navigation, deletion, stop-sharing or toasts, and a UI state
 * whose fields are each watched on their own, so a change to one field redraws only its part of
 * the screen. Most navigation goes through a helper built lazily from this activity and the same
 * device item.
 */
package com.ixdevex.icam.feat.device_setting.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.bundle.delegates.ParcelableExtras
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivityDeviceSettingBinding
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity
import com.ixdevex.icam.feat.device_setting.main.compat.SettingCompatHelper
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageActivity
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
internal class DeviceSettingActivity : Hilt_DeviceSettingActivity<ActivityDeviceSettingBinding, DeviceSettingViewModel>() {

    override val bindingInflater: (LayoutInflater) -> ActivityDeviceSettingBinding =
        ActivityDeviceSettingBinding::inflate
    override val viewModel by viewModels<DeviceSettingViewModel>()

    companion object {
        // The context defaults to the current top activity. The device is stored under
        // "arg_device_item", the same key read by the deviceItem delegate below, so the two keys
        // must stay equal.
        @JvmStatic
        fun start(context: Context = ActivityUtils.getTopActivity(), deviceItem: DeviceItem) {
            context.startActivity(
                Intent(
                    context, DeviceSettingActivity::class.java
                ).putExtra("arg_device_item", deviceItem)
            )
        }
    }

    /**
     * Reads the device from this activity's intent, with a new DeviceItem() given as the fallback
     * value.
     */
    private val deviceItem by ParcelableExtras("arg_device_item", DeviceItem())

    /**
     * Lazy, so the helper is first built when an effect needs it, after the intent extras can be
     * read.
     */
    private val settingCompatHelper by lazy { SettingCompatHelper(this, deviceItem) }

    /**
     * There is one adapter per list in the UI state, so each list is submitted and diffed
     * separately.
     */
    private val chieflyItemAdapter by lazy { SettingItemAdapter() }
    private val secondlyItemAdapter by lazy { SettingItemAdapter() }
    private val otherItemAdapter by lazy { SettingItemAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        statusBarColor = getParseColor("#DDEDFE")
        // This uses the value assigned on the line above, so that assignment must come first for
        // the title bar to match the status bar.
        titleBar.setBackgroundColor(statusBarColor)
        viewBinding.apply {
            chieflyRv.setHasFixedSize(true)
            chieflyRv.adapter = chieflyItemAdapter
            secondlyRv.setHasFixedSize(true)
            secondlyRv.adapter = secondlyItemAdapter
            otherRv.setHasFixedSize(true)
            otherRv.adapter = otherItemAdapter
        }
        // Both click targets only report the click; the view model decides which effect, if any,
        // follows.
        viewBinding.deviceInfo.setOnClickListener {
            viewModel.sendViewIntent(DeviceSettingViewIntent.DeviceInfoClick)
        }
        viewBinding.bottomMenu.setOnClickListener {
            viewModel.sendViewIntent(DeviceSettingViewIntent.BottomMenuClick)
        }
    }

    override fun onCollectUiEffect() {
        // Each effect is handled once as it arrives. Most branches pass the helper a numeric jump
        // code and a localized title.
        viewModel.uiEffect.onEach {
            when (it) {
                DeviceSettingUiEffect.NavDeviceInfo -> {
                    // The device info jump is the only one given an empty title.
                    settingCompatHelper.settingDoJump(0, "")
                }
                DeviceSettingUiEffect.NavShare -> {
                    settingCompatHelper.settingDoJump(6, getResStr(R.string.device_item_share))
                }
                is DeviceSettingUiEffect.NavService -> {
                    settingCompatHelper.openService(it.url)
                }
                DeviceSettingUiEffect.NavInstallGuide -> {
                    InstallGuideActivity.start(deviceItem = deviceItem, nextType = 1)
                }
                DeviceSettingUiEffect.NavBatteryManage -> {
                }
                DeviceSettingUiEffect.NavVideoRecordManage -> {
                    VideoRecordManageActivity.start(deviceItem = deviceItem)
                }
                DeviceSettingUiEffect.NavNotificationSetting -> {
                    settingCompatHelper.settingDoJump(15, getResStr(R.string.new_notification))
                }
                DeviceSettingUiEffect.NavCallSetting -> {
                    settingCompatHelper.settingDoJump(
                        305,
                        getResStr(R.string.door_lock_call_setting)
                    )
                }
                DeviceSettingUiEffect.NavVolumeSetting -> {
                    settingCompatHelper.settingDoJump(27, getResStr(R.string.settings_volume))
                }
                DeviceSettingUiEffect.NavRestartDevice -> {
                    settingCompatHelper.settingDoJump(29, getResStr(R.string.device_reboot))
                }
                DeviceSettingUiEffect.NavMore -> {
                    settingCompatHelper.settingDoJump(30, getResStr(R.string.txt_more_setting))
                }
                is DeviceSettingUiEffect.DeleteDevice -> {
                    settingCompatHelper.deleteDevice()
                }
                is DeviceSettingUiEffect.StopSharing -> {
                    settingCompatHelper.stopSharingDevice()
                }
                is DeviceSettingUiEffect.Toast -> {
                    showToast(it.msg)
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiState() {
        viewModel.uiState.apply {
            // Each selector emits only when its field differs from the last value. For example, a
            // state change that touches only signal updates the signal text and leaves the three
            // lists alone.
            distinctUntilChanged(DeviceSettingUiState::name).onEach {
                viewBinding.deviceName.text = it
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::signal).onEach {
                // The raw signal value is shown as a percentage, so 80 is displayed as "WIFI强度
                // 80%".
                viewBinding.signal.text = "WIFI强度 $it%"
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::batteryStatusInfo).onEach {
                // The icon depends on both the battery mode and the charge level, not on the level
                // alone.
                val icon = BatteryIconUtils.getBatteryIconRes(it.mode, it.electricQuantity)
                viewBinding.electricQuantity.setImageResource(icon)
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::chieflyItems).onEach {
                chieflyItemAdapter.submitList(it)
                // An empty main list uses INVISIBLE, which keeps its space in the layout. The two
                // lists below use GONE, which collapses them.
                viewBinding.chieflyRv.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::secondlyItems).onEach {
                secondlyItemAdapter.submitList(it)
                viewBinding.secondlyRv.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::otherItems).onEach {
                otherItemAdapter.submitList(it)
                viewBinding.otherRv.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }.launchInLifecycle(lifecycle)

            // When isOwner is true, the bottom button shows the delete-device label and the
            // setting guide is hidden. When it is false, the button shows the stop-sharing label
            // and the guide is shown.
            distinctUntilChanged(DeviceSettingUiState::isOwner).onEach {
                viewBinding.bottomMenu.text = if (it) "删除设备" else "取消分享"
                viewBinding.settingGuide.visibility = if (it) View.GONE else View.VISIBLE
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged(DeviceSettingUiState::isLoading).onEach {
                // The loading indicator follows isLoading directly, and it is toggled only when
                // the flag changes.
                if (it) showLoading() else hideLoading()
            }.launchInLifecycle(lifecycle)
        }
    }
}
