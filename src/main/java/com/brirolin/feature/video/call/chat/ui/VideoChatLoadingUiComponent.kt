/*
 * Runs the loading stage of a video call screen. On bind it picks a player layout from the
 * device's dual-camera state and shows a cover image while the stream connects. It hides the
 * loading views once video renders. Observers on the view model's LiveData tie it to cover reload
 * requests, tips, connecting events and rendered events. A failed cover load starts the view
 * model's cover timer, and a successful one finishes it.
 */
package com.brirolin.feature.video.call.chat.ui

import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.magicindicator.buildins.UIUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.media.play.decoration.MediaCoverDisplay
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.module.base.ui.architecture.LifecycleUiComponent
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.android.TGToast
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper

class VideoChatLoadingUiComponent(
    private val activity: Activity,
    private val device: DeviceItem,
    private val binding: BrirolinActivityDeviceCallBinding,
    private val vm: VideoChatComposeViewModel
) : LifecycleUiComponent(activity) {

    companion object {
        private const val TAG = "_VideoChat_LoadingUiComponent_"
        private const val UI_DELAY_MS = 100L
    }

    private var mediaCoverDisplay: MediaCoverDisplay? = null

    /**
     * Both -1 and -2 count as "no index" in every layout check here. Any other value makes both
     * player views fill the parent and centers the covers.
     */
    private var playerIndex: Int = -2

    override fun onComponentBind() {
        TGLog.i(TAG, "[onComponentBind] $this")
        val isSupportDualCamera = vm.mediaSourceViewModel.deviceDualCamera
        // This reset runs on each bind, so a device without dual camera never keeps an index from
        // an earlier bind.
        playerIndex = -2
        if (isSupportDualCamera) {
            playerIndex = TGBusiness.getAppModule().getPlayerIndex(device.uuid)
        }
        TGLog.i(TAG, "device.image_path = ${device.image_path}, uuid = ${device.uuid}, playerIndex = $playerIndex, isSupportDualCamera = $isSupportDualCamera")

        // Both views get width MATCH_PARENT and height MATCH_CONSTRAINT, constrained on all four
        // sides to the parent. They therefore overlap and fill the whole area.
        if (playerIndex != -1 && playerIndex != -2) {
            binding.playerView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            }

            binding.subPlayerView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        // This observer only updates playerIndex and never reapplies the player layout above.
        // Later reads, such as the sub cover gravity in onSuccess, see the new value.
        vm.callViewModel.hasFeature.observe(this) {
            TGLog.i(TAG, "LoadingUiComponent_[hasFeature] = $it")
            if (it) {
                // If the feature is null or has no videocallchn, the index falls back to -2.
                val index = vm.callViewModel.feature?.videocallchn ?: -2
                TGLog.i(TAG, "index = $index playerIndex = $playerIndex")
                if (index != playerIndex) {
                    playerIndex = index
                }
            }
        }
        val videoCover = binding.videoCover
        videoCover.layoutParams = (videoCover.layoutParams as FrameLayout.LayoutParams).apply {
            // Example: with dual camera and playerIndex -1, the main cover sits at bottom center.
            // The sub cover is set to top center in onSuccess, so the two stack vertically.
            gravity = if (isSupportDualCamera && (playerIndex == -1 || playerIndex == -2)) {
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.CENTER
            }
        }

        val coverDisplay = MediaCoverDisplay(
            activity,
            binding.videoCover,
            DeviceItem.createBasicDevice(device),
            device.image_path
        )
        coverDisplay.setCallback(object : MediaCoverDisplay.Callback {
            override fun onFailed() {
                TGLog.i(TAG, "[loadVideoCover][onFailed] retry later")
                // The load runs again whenever loadVideoCover emits, through the observer below.
                vm.startCoverLoadTimer()
            }

            override fun onSuccess(bitmap: Bitmap, isFullSizeGot: Boolean) {
                TGLog.i(
                    TAG,
                    "[loadVideoCover][onSuccess] isSupportDualCamera = $isSupportDualCamera layoutParams = ${binding.subVideoCover.layoutParams}"
                )
                if (isSupportDualCamera) {
                    // The sub cover copies the main cover's width and height and shows the same
                    // bitmap. It gets this only on dual-camera devices.
                    binding.subVideoCover.layoutParams = binding.subVideoCover.layoutParams.apply {
                        (this as FrameLayout.LayoutParams).width =
                            binding.videoCover.layoutParams.width
                        height = binding.videoCover.layoutParams.height
                        gravity = if (playerIndex != -1 && playerIndex != -2) {
                            Gravity.CENTER
                        } else {
                            Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        }
                    }
                    binding.subVideoCover.setImageBitmap(bitmap)
                }
                // Finishing the timer here ends the retry cycle started by onFailed.
                vm.finishCoverLoadTimer()
                binding.coverPlaceholder.gone()
            }
        })
        mediaCoverDisplay = coverDisplay
        vm.loadVideoCover.observe(this) {
            mediaCoverDisplay?.load()
        }

        vm.displayTips.observe(this) {
            displayTips(it)
        }

        // 视频正常显示
        vm.mediaSourceViewModel.onVideoRendered.observe(this) {
            // Hiding is delayed by UI_DELAY_MS (100 ms) after the render event.
            ui({
                binding.loadingLayout.gone()
                // On pic-lock-bell devices the cover stays visible over the video.
                if (!DeviceItemHelper.isPicLockBell(device)) {
                    binding.videoCover.gone()
                }
                if (vm.mediaSourceViewModel.deviceDualCamera) {
                    binding.subVideoCover.gone()
                }
                binding.coverPlaceholder.gone()
            }, UI_DELAY_MS)
        }
        // 加载视频等待动画
        vm.mediaSourceViewModel.onDeviceConnecting.observe(this) {
            // Pic-lock-bell devices never show the loading animation.
            if (!DeviceItemHelper.isPicLockBell(device)) {
                binding.loadingLayout.visible()
            }
        }
        // loading ui 加载
        mediaCoverDisplay?.load()
    }

    private fun displayTips(@StringRes messageRes: Int) {
        // The toast's y offset is 90% of the player container's height, for example 800 px gives
        // 720. Before measurement the height is 0, so half the screen height is used instead.
        var y = (binding.playerViewContainer.measuredHeight * 0.9).toInt()
        y = if (y > 0) y else UIUtil.getScreenHeight(activity) / 2
        ui {
            // If building or showing the system toast throws, TGToast shows the same message.
            try {
                val toast = Toast.makeText(TGApplicationBase.getApplication(), messageRes, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.TOP, 0, y)
                toast.show()
            } catch (ex: Throwable) {
                TGToast.showToast(messageRes)
            }
        }
    }
}
