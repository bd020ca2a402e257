/*
 * Binds the call screen's header and timer views to the view model's LiveData streams. Observers
 * are registered when the component binds, with the component as lifecycle owner. Each observer
 * makes its view visible and fills it as values arrive. Only the session-end countdown is ever
 * hidden again, and only when its value is empty.
 */
package com.brirolin.feature.video.call.chat.ui

import android.app.Activity
import com.zaldefen.helper.SignalHelper
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.module.base.ui.architecture.LifecycleUiComponent
import com.brirolin.module.device.call.R
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.ResourcesUtil
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem

/**
 * 视频通话装饰UI组件,用于处理视频通话中的UI
 */
class VideoChatDecorationUiComponent(
    private val activity: Activity,
    private val device: DeviceItem,
    private val binding: BrirolinActivityDeviceCallBinding,
    private val vm: VideoChatComposeViewModel
) : LifecycleUiComponent(activity) {

    companion object {

        private const val TAG = "_VideoChat_DecorationUiComponent_"
    }

    override fun onComponentBind() {
        TGLog.i(TAG, "[onComponentBind] $this")
        // Hidden on bind; this component shows it again once the call time is set.
        binding.chattingDurationTv.gone()
        binding.cameraPlayerTopInfo.showUI(device.uuid, true)
        // 会话将于()后结束
        vm.countingViewModel.updateSessionEndsCountdown.observe(this) { it ->
            if (it.isEmpty()) {
                binding.sessionEndsCountDownTv.gone()
            } else {
                binding.sessionEndsCountDownTv.visible()
                binding.sessionEndsCountDownTv.text =
                    activity.getString(R.string.device_call_count_down) + " " + it
            }
        }

        vm.countingViewModel.updateChatTimeCounting.observe(this) {
            // Nothing in this component hides the duration view after this point.
            binding.chattingDurationTv.visible()
            binding.chattingDurationTv.text = it // 通话时间
        }

        vm.decorationViewModel.updateBatteryStatus.observe(this) {// 电池
            binding.cameraPlayerTopInfo.battery.visible()
            // The pair's second element goes to setBattery first, and its first element goes
            // second.
            binding.cameraPlayerTopInfo.setBattery(it.second, it.first)
        }

        vm.decorationViewModel.updateSignalStatus.observe(this) {// 信号
            binding.cameraPlayerTopInfo.signalView.visible()
            // Only the pair's second element is used, together with the device's 4G flag.
            SignalHelper.setSignalImage(
                device.is4GDevice,
                binding.cameraPlayerTopInfo.signalView,
                it.second
            )
        }

        vm.decorationViewModel.updateSpeed.observe(this) {// 网络速度
            binding.cameraPlayerTopInfo.speedView.visible()
            // The raw speed value is shown only after formatting by getBitrateString.
            binding.cameraPlayerTopInfo.speedView.text =
                StringUtils.getBitrateString(it)
        }

        vm.decorationViewModel.updateFrameRate.observe(this) {// 帧率
            binding.cameraPlayerTopInfo.frameRateView.visible()
            // The frame rate is appended directly to the label, with no separator.
            binding.cameraPlayerTopInfo.frameRateView.text =
                ResourcesUtil
                    .getString(R.string.setting_frame_rate) + it
        }
    }

}
