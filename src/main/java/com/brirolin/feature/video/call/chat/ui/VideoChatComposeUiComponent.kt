/*
 * Top-level UI component of the call screen: on bind it pads the root below the status bar and
 * turns three view model events into finishing the activity or showing and cancelling a background
 * notification. It then binds four child components that share the same activity, device, layout
 * binding and view model.
 */
package com.brirolin.feature.video.call.chat.ui

import android.app.Activity
import com.brirolin.base.toolkit.DisplayUtils
import com.brirolin.base.toolkit.ui
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.feature.video.call.notification.DeviceCallBackgroundNotification
import com.brirolin.module.base.ui.architecture.LifecycleUiComponent
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem

open class VideoChatComposeUiComponent(
    val activity: Activity,
    val device: DeviceItem,
    val requestMoment: Long,
    val binding: BrirolinActivityDeviceCallBinding,
    val vm: VideoChatComposeViewModel,
    private val tumble : Boolean,
    private val extraMap: String,
) : LifecycleUiComponent(activity) {
    /**
     * Observers use this component as lifecycle owner, so they stop when it is destroyed.
     */
    override fun onComponentBind() {
        TGLog.i(TAG, "[onComponentBind] activity = $activity, instance = $this, requestMoment = $requestMoment")
        // 1.适配状态栏高度
        binding.videoChatRoot.setPadding(0, DisplayUtils.statusBarHeight(activity), 0, 0)

        // 2.观察ViewModel事件
        vm.finishActivity.observe(this) { activity.finish() }

        // Unlike finishActivity, this finish is handed to ui together with DELAY_MS, 2000 ms.
        vm.finishActivityWithDelay.observe(this) {
            ui({
                activity.finish()
            }, DELAY_MS)
        }

        // Shows only when the value is true and the activity is not finishing. False, null or a
        // finishing activity all cancel, so a true value that arrives during finish still cancels.
        vm.displayBackgroundNotification.observe(this) {
            if (it == true && !activity.isFinishing) {
                // show notification
                DeviceCallBackgroundNotification.showNotification(activity, device.name)
            } else {
                // cancel notification
                DeviceCallBackgroundNotification.cancelNotification(activity)
            }
        }

        // 3.关联子部件
        bindChildComponents()
    }

    /**
     * Only the player and control children receive tumble, and only the control child also gets
     * requestMoment and extraMap.
     */
    private fun bindChildComponents() {
        val activity = this.activity
        val device = this.device
        val viewModel = this.vm

        bindUiComponent(VideoChatPlayerUiComponent(activity, device, binding, viewModel, tumble))
        bindUiComponent(VideoChatLoadingUiComponent(activity, device, binding, viewModel))
        bindUiComponent(VideoChatControlUiComponent(activity, device, requestMoment, binding, viewModel, tumble, extraMap))
        bindUiComponent(VideoChatDecorationUiComponent(activity, device, binding, viewModel))

    }

    companion object {
        const val TAG = "_VideoChat_VideoChatUiComponent_"
        private const val DELAY_MS = 2000L
    }


}
