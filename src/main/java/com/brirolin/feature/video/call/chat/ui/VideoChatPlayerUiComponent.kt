/*
 * Shows the live video of a call device on the call screen and keeps single or dual-camera player
 * views in step with the call's feature data and the media source's render state. onComponentBind
 * builds a MediaPlayCombination only when supportTumble is false, attaches its main and optional
 * sub video to the binding's containers, and wires the screenshot, lens and camera-switch buttons;
 * otherwise it hides the player controls. LiveData observers on hasFeature, onVideoRendered and
 * selectedPlayerIndex update the shared playerIndex and selectedIndex fields, and
 * refreshPlayerViews turns playerIndex into view visibility. The lifecycle callbacks pause, resume
 * and destroy the combination.
 */
package com.brirolin.feature.video.call.chat.ui

import android.Manifest
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.module.appcommon.R
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.brirolin.feature.media.play.combine.MediaPlayCombination
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.module.base.ui.architecture.LifecycleUiComponent
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.ImageUtils
import com.tg.appcommon.android.LanguageUtils
import com.tg.appcommon.android.PermissionUtil
import com.tg.appcommon.android.ResourcesUtil
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem

/**
 * supportTumble chooses between the full player path and a path that hides the player; the device,
 * binding and view model are kept for the component's whole life.
 */
class VideoChatPlayerUiComponent(
    private val activity: Activity,
    private val device: DeviceItem,
    private val binding: BrirolinActivityDeviceCallBinding,
    private val viewModel: VideoChatComposeViewModel,
    private val supportTumble: Boolean,
) : LifecycleUiComponent(activity) {

    companion object {
        private const val LOG_TAG = "_VideoChat_PlayerUiComponent_"
    }

    /**
     * Created only in onComponentBind on the non-tumble path, so it stays null otherwise and the
     * lifecycle callbacks and screenshot export do nothing through the safe calls.
     */
    private var mediaCombination: MediaPlayCombination? = null
    /**
     * Lens value sent with set2LensesCmd; -1f from the app module hides the lens button, while the
     * button toggles between 0f and 1f.
     */
    private var cameraLensMode = 0f
    /**
     * Which dual-camera view a screenshot is taken from: 0 exports the main video, any other value
     * the sub video; set by selectedPlayerIndex and by swapPlayers.
     */
    private var selectedIndex = 0
    /**
     * -2 marks no channel yet and -1 is treated the same way by the checks below; 0 or 1 picks the
     * visible player view in refreshPlayerViews, and any other value leaves visibility as it is.
     */
    private var playerIndex = -2

    override fun onComponentBind() {
        // Read once here; the hasFeature block reads deviceDualCamera again from the view model
        // when it decides on the layout.
        val isSupportDualCamera = viewModel.mediaSourceViewModel.deviceDualCamera
        // Reset on every bind so a value from an earlier bind is not reused; only dual-camera
        // devices load a stored index from the app module by uuid.
        playerIndex = -2

        if (isSupportDualCamera) {
            playerIndex = TGBusiness.getAppModule().getPlayerIndex(device.uuid)
        }
        TGLog.i(
            LOG_TAG,
            "[isSupportTumble] = $supportTumble [onComponentBind] $this [isSupportDualCamera] = $isSupportDualCamera playerIndex = $playerIndex"
        )

        // Runs on each hasFeature emission; only a true value whose videocallchn differs from the
        // current playerIndex changes anything, so repeated emissions of the same channel are
        // ignored.
        viewModel.callViewModel.hasFeature.observe(this) {
            TGLog.i(LOG_TAG, "PlayerUiComponent_[hasFeature] = $it")
            if (it) {
                // A missing feature maps to -2, the same marker used for an unset index.
                val index = if (viewModel.callViewModel.feature == null) -2 else viewModel.callViewModel.feature!!.videocallchn
                TGLog.i(LOG_TAG, "index = $index playerIndex = $playerIndex")

                if(index != playerIndex) {
                    playerIndex = index
                    // Single-camera devices and negative channels keep the stacked layout; only a
                    // non-negative channel on a dual-camera device switches to one full-screen
                    // view at a time.
                    if (viewModel.mediaSourceViewModel.deviceDualCamera && playerIndex >= 0) {
                        binding.cameraSwitch.visibility =
                            if (isSupportDualCamera && playerIndex >= 0) View.VISIBLE else View.GONE

                        // The text label under the switch button is shown only when the UI
                        // language is Simplified Chinese.
                        binding.bottomAnsweredSwitchCameraTv.visibility =
                            (if (isSupportDualCamera && playerIndex >= 0 && LanguageUtils.isSimChinese(
                                    activity
                                )
                            ) View.VISIBLE else View.GONE)

                        // Both player views get the same full-parent constraints so they overlap,
                        // and refreshPlayerViews then hides one of them.
                        if(index>=0){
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

                            binding.playerViewContainer.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                            )
                            binding.subPlayerViewContainer.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                            )

                            binding.selectedBorder.visibility = View.GONE

                            // The cast needs the cover to sit inside a FrameLayout; the sub cover
                            // copies the main cover's size so both match when the views are
                            // swapped.
                            binding.videoCover.layoutParams =
                                (binding.videoCover.layoutParams as FrameLayout.LayoutParams).apply {
                                    gravity = Gravity.CENTER
                                }
                            binding.subVideoCover.layoutParams =
                                (binding.subVideoCover.layoutParams as FrameLayout.LayoutParams).apply {
                                    width = binding.videoCover.layoutParams.width
                                    height = binding.videoCover.layoutParams.height
                                    gravity = Gravity.CENTER
                                }

                            // Child 0 of each container, if present, is re-sized to fill its
                            // container and centered.
                            binding.playerViewContainer.getChildAt(0)?.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                            )
                            binding.subPlayerViewContainer.getChildAt(0)?.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                            )

                            // Before the first frame the main view is forced. For example, channel
                            // 1 arriving before render gives playerIndex 0 and shows playerView,
                            // while after render it stays 1 and shows subPlayerView.
                            if (playerIndex >= 0) {
                                if (viewModel.mediaSourceViewModel.onVideoRendered.value == true) {
                                    val availablePlayerIndex = viewModel.callViewModel.feature?.videocallchn ?: -2
                                    if (availablePlayerIndex >= 0) {
                                        playerIndex = availablePlayerIndex
                                    }
                                } else {
                                    playerIndex = 0
                                }
                                refreshPlayerViews()
                            }
                        }
                    }
                }

            }
        }

        // Full player path: the combination gets a basic copy of the device and the view model's
        // media source.
        if (!supportTumble) {
            mediaCombination = MediaPlayCombination(
                activity,
                DeviceItem.createBasicDevice(device),
                viewModel.mediaSource()
            ).apply {
                setAudioPlayInCommunicationMode(true)
                // AGC is disabled only when the package name contains "sampleclient" as a
                // case-sensitive match.
                setAudioAgcDisable(activity.packageName.contains("sampleclient", false))
                // With no channel yet (-1 or -2) on a dual-camera device, the main video sits at
                // the bottom of its container and the sub video at the top, so the two feeds
                // stack; otherwise each is centered.
                val gravity = if (isSupportDualCamera) {
                    when (playerIndex) {
                        -1, -2 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        else -> Gravity.CENTER
                    }
                } else {
                    Gravity.CENTER
                }

                val mainLayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    gravity
                )
                DebuggingAssistant.attach(activity, binding.textDoorbellRing, false)
                attachMainVideoToView(binding.playerViewContainer, mainLayoutParams)

                if (isSupportDualCamera) {
                    val gravity = when (playerIndex) {
                        -1, -2 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                        else -> Gravity.CENTER
                    }

                    val subLayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        gravity
                    )
                    attachSubVideoToView(
                        binding.subPlayerViewContainer, subLayoutParams
                    )
                }
                // The three media source listeners and both video views are attached before
                // create(), which is the last call made on the combination here.
                setMediaPlayRenderListener(viewModel.mediaSourceViewModel.mediaRenderListener)
                setMediaPlayTimestampListener(viewModel.mediaSourceViewModel.mediaPlayTimestampListener)
                setMediaSourceDataListener(viewModel.mediaSourceViewModel.mediaSourceDataListener)
                create()
            }

            binding.llScreenshot.setOnClickListener {
                requestScreenshotPermission()
            }

            binding.cameraSwitch.setOnClickListener {
                swapPlayers()
            }

            // Lens state is loaded per device; -1f hides the lens button, and any other value
            // shows it and is sent to the camera at once.
            cameraLensMode = TGBusiness.getAppModule().getSwitchCameraParam(device)
            TGLog.i(LOG_TAG, "uuid = ${device.uuid}")
            if (cameraLensMode != -1f) {
                binding.llSwitchCamera.visible()
                viewModel.camera().set2LensesCmd(cameraLensMode)
            } else {
                binding.llSwitchCamera.gone()
            }

            binding.llSwitchCamera.setOnClickListener {
                // Toggles 1f to 0f and 0f to 1f; any other stored value is sent again unchanged.
                // The value is saved by uuid, so the next bind starts from it.
                cameraLensMode = if (cameraLensMode == 1f) {
                    0f
                } else {
                    if (cameraLensMode == 0f) {
                        1f
                    } else {
                        cameraLensMode
                    }
                }

                viewModel.camera().set2LensesCmd(cameraLensMode)
                TGBusiness.getAppModule().saveSwitchCameraParam(device.uuid, cameraLensMode)
                viewModel.callViewModel.switchDeviceCamera()
            }

            if (isSupportDualCamera) {

                binding.cameraSwitch.visibility = if (playerIndex >= 0) View.VISIBLE else View.GONE

                binding.bottomAnsweredSwitchCameraTv.visibility =
                    (if (playerIndex >= 0 && LanguageUtils.isSimChinese(activity)) View.VISIBLE else View.GONE)

                binding.subPlayerView.visibility = View.VISIBLE

                // Taps only report 0 or 1 to the media source view model; the border moves once it
                // answers through selectedPlayerIndex.
                binding.playerView.setOnClickListener {
                    viewModel.mediaSourceViewModel.onPlayerViewClick(0)
                }
                binding.subPlayerView.setOnClickListener {
                    viewModel.mediaSourceViewModel.onPlayerViewClick(1)
                }
                // 上层来通知当前双摄选中的画面是哪个
                viewModel.mediaSourceViewModel.selectedPlayerIndex.observe(this) {
                    // Values outside 0..1 are ignored. The border's top and bottom are constrained
                    // to the chosen view so it frames it; for example 1 moves it onto
                    // subPlayerView and makes screenshots come from the sub video.
                    if (it in 0..1) {
                        selectedIndex = it
                        val selected = it == 0
                        val layoutParams =
                            binding.selectedBorder.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.apply {
                            topToTop = (if (selected) binding.playerView else binding.subPlayerView).id
                            bottomToBottom =
                                (if (selected) binding.playerView else binding.subPlayerView).id
                        }
                        binding.selectedBorder.layoutParams = layoutParams
                    }
                }

                // Runs on every emission, not only true. A known index is replaced by videocallchn
                // when that is non-negative; an unknown one is read from the feature, and if that
                // is still -1 or -2 the border is shown instead of switching views.
                viewModel.mediaSourceViewModel.onVideoRendered.observe(this) {
                    TGLog.i(LOG_TAG, "[onVideoRendered] playerIndex = $playerIndex")
                    if (playerIndex >= 0) {
                        val availablePlayerIndex = viewModel.callViewModel.feature?.videocallchn ?: -2
                        playerIndex = if(availablePlayerIndex>=0) availablePlayerIndex else playerIndex
                        binding.selectedBorder.visibility = View.GONE
                        refreshPlayerViews()
                    } else {
                        playerIndex = viewModel.callViewModel.feature?.videocallchn ?: -2
                        TGLog.i(LOG_TAG, "[onVideoRendered] playerIndex2 = $playerIndex")
                        if(playerIndex != -1 && playerIndex != -2) {
                            binding.selectedBorder.visibility = View.GONE
                            refreshPlayerViews()
                        }else{
                            binding.selectedBorder.visibility = View.VISIBLE
                        }
                    }
                }

                // Resolves the starting index at bind time with the same rule as the hasFeature
                // observer: an unset index takes videocallchn, then after the first frame a
                // non-negative videocallchn wins, and before it the index falls back to 0.
                if (playerIndex == -2) {
                    playerIndex = viewModel.callViewModel.feature?.videocallchn ?: -2
                }
                if (playerIndex >= 0) {
                    if (viewModel.mediaSourceViewModel.onVideoRendered.value == true) {
                        val availablePlayerIndex = viewModel.callViewModel.feature?.videocallchn ?: -2
                        if (availablePlayerIndex >= 0) {
                            playerIndex = availablePlayerIndex
                        }
                    } else {
                        playerIndex = 0
                    }
                    refreshPlayerViews()
                }

            } else {
                binding.cameraSwitch.visibility = View.GONE
            }
        } else {
            // Tumble path: no combination is created, so the player root and the screenshot and
            // lens buttons are hidden; only the switch button can stay, based on the stored index.
            binding.playerViewRoot.gone()
            binding.llScreenshot.gone()
            binding.llSwitchCamera.gone()
            binding.cameraSwitch.visibility = if (isSupportDualCamera && playerIndex >= 0) View.VISIBLE else View.GONE

            binding.bottomAnsweredSwitchCameraTv.visibility =
                (if (isSupportDualCamera && playerIndex >= 0 && LanguageUtils.isSimChinese(activity)) View.VISIBLE else View.GONE)
        }

        // 观察视频已就绪，显示截图按钮
        viewModel.mediaSourceViewModel.onVideoRendered.observe(this) {
            // Fires on any emitted value, not only true; on the tumble path the button stays
            // hidden as set above.
            if (!supportTumble) {
                binding.llScreenshot.visible()
            }
        }
    }

    /**
     * Pausing and resuming follow the component's visibility; these callbacks do nothing when no
     * combination was created.
     */
    override fun onComponentHidden() {
        TGLog.i(LOG_TAG, "[onComponentHidden] $this")
        mediaCombination?.pause()
    }

    /**
     * destroy is the last call made on the combination; a new one is only built by the next
     * onComponentBind.
     */
    override fun onComponentUnbind() {
        TGLog.i(LOG_TAG, "[onComponentUnbind] $this")
        mediaCombination?.destroy()
    }

    override fun onComponentVisible() {
        TGLog.i(LOG_TAG, "[onComponentVisible] $this")
        mediaCombination?.resume()
    }

    /**
     * Does nothing on single-camera devices. Otherwise 1 becomes 0 and every other value,
     * including -2, becomes 1, and selectedIndex follows so a screenshot captures the view now
     * shown.
     */
    private fun swapPlayers() {
        if (viewModel.mediaSourceViewModel.deviceDualCamera) {
            playerIndex = if (playerIndex == 1) 0 else 1
            selectedIndex = playerIndex
            refreshPlayerViews()
        }
    }

    /**
     * saveScreenshot is passed as the callback to PermissionUtil together with the media image and
     * video permissions and two resource strings for its prompt.
     */
    private fun requestScreenshotPermission() {
        val message = ResourcesUtil.getString(R.string.no_permission_to_work_with_screenvideo)
        val appName = ResourcesUtil.getString(R.string.enable_permission_storage)
        PermissionUtil(activity).checkPermissionFirst(
            { saveScreenshot() }, message, appName, *arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
            )
        )
    }

    /**
     * A null result, when no combination exists, is reported as failure just like false; postValue
     * lets the tip be sent from any thread.
     */
    private fun saveScreenshot() {
        val filePath = ImageUtils.getScreenFileName()
        val result = if (selectedIndex == 0) mediaCombination?.exportMainScreenshot(filePath)
        else mediaCombination?.exportSubScreenshot(filePath)
        if (result == true) {
            viewModel.displayTips.postValue(R.string.picture_saved_successfully)
        } else {
            viewModel.displayTips.postValue(R.string.picture_saved_failed)
        }
    }

    /**
     * Always hides the border first; only playerIndex 0 or 1 changes view visibility, so -1, -2 or
     * larger values leave both views as they were.
     */
    private fun refreshPlayerViews() {
        binding.selectedBorder.visibility = View.GONE
        when (playerIndex) {
            0 -> {
                binding.playerView.visibility = View.VISIBLE
                binding.subPlayerView.visibility = View.GONE
            }

            1 -> {
                binding.playerView.visibility = View.GONE
                binding.subPlayerView.visibility = View.VISIBLE
            }
        }
    }


}
