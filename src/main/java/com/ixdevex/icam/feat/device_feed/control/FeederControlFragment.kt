/*
 * Hosts a feeder control panel that turns taps, picker choices and tease-dialog actions into view
 * intents for FeederControlViewModel, and redraws itself from the model's state flow and one-off
 * effect flow. The host may call bindCamera and setDeviceFeature at any time. Their values are
 * kept in fields and sent in the Init intent from onViewCreated, and once onCreate has run they
 * are also sent at once as update intents. Each part of the UI state is collected in its own flow
 * filtered by distinctUntilChanged, so each view is touched only when the fields it depends on
 * change. The device item must arrive through newInstance's arguments.
 */
package com.ixdevex.icam.feat.device_feed.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zaldefen.view.RecordAudioView
import com.ixdevex.icam.core.base.ktx.addViewLifecycleObserver
import com.ixdevex.icam.core.base.ktx.viewLifecycle
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import androidx.core.content.ContextCompat
import com.ixdevex.icam.core.widget.picker.NumberPicker
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.control.tease.OnTeaseDialogListener
import com.ixdevex.icam.feat.device_feed.control.tease.TeaseDialog
import com.ixdevex.icam.feat.device_feed.databinding.FragmentFeederControlBinding
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.app.camera.Camera
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

/**
 * Feeder control panel; user actions are forwarded to [FeederControlViewModel].
 */
@AndroidEntryPoint
class FeederControlFragment :
    Hilt_FeederControlFragment<FragmentFeederControlBinding, FeederControlViewModel>() {

    /**
     * Kept here so that a camera bound before onCreate still reaches the model through the Init
     * intent.
     */
    private var camera: Camera? = null
    /**
     * Assigned in onViewCreated from the fragment arguments; updateMicrophoneButton and the lazy
     * teaseDialog read it, so neither may run before that point.
     */
    private lateinit var deviceItem: DeviceItem

    fun bindCamera(camera: Camera?) {
        this.camera = camera
        // Before onCreate nothing is sent to the view model; the stored camera reaches it later
        // through Init instead.
        if (created) {
            viewModel.sendViewIntent(FeederControlViewIntent.UpdateCamera(camera))
        }
    }

    private var deviceFeature: DeviceFeature? = null
    var voiceCallListener: RecordAudioView.IRecordAudioListener? = null
    /**
     * Set to true in onCreate and never reset, so it gates every later update intent for this
     * fragment instance.
     */
    private var created = false

    override val viewModel: FeederControlViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeederControlBinding =
        FragmentFeederControlBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null assertion throws when the fragment was built without newInstance, because
        // the arguments then lack ARG_DEVICE_ITEM.
        deviceItem = arguments?.getParcelable<DeviceItem>(ARG_DEVICE_ITEM)!!
        // Carries whatever camera and feature have been stored so far, even null ones.
        viewModel.sendViewIntent(
            FeederControlViewIntent.Init(
                camera = camera,
                feature = deviceFeature
            )
        )
        // Initial microphone button state
        updateMicrophoneButton()
        // Listeners are attached after the initial state is sent, so the first taps already have
        // an initialised model to go to.
        setupListeners()
    }

    // ── UiEffect collection ──

    override fun onCollectUiEffect() {
        // Effects are one-off actions such as toasts and navigation, collected against the view
        // lifecycle rather than the fragment's.
        viewModel.uiEffect
            .onEach { effect ->
                when (effect) {
                    is FeederControlUiEffect.Toast -> {
                        showToast(effect.msg)
                    }

                    is FeederControlUiEffect.NavRecords ->
                        TGBusiness.getAppModule().launchFeedRecords(requireContext(), effect.deviceItem)

                    is FeederControlUiEffect.NavSetting ->
                        TGBusiness.getAppModule().jump2DeviceSettingActivity(
                            requireActivity(), effect.deviceItem, 1
                        )

                    is FeederControlUiEffect.NavTiming -> {
                        // Unlike the other two navigation effects, this call passes no context and
                        // also hands over the feed configuration carried by the effect.
                        FeedTimingTasksActivity.start(
                            deviceItem = effect.deviceItem,
                            feedConfig = effect.feedConfig
                        )
                    }
                }
            }
            .launchInLifecycle(viewLifecycle)
    }

    // ── UiState observation ──

    override fun onCollectUiState() {
        // The comparator lambda treats two states as equal when isLoading matches, so the first
        // state always passes and later ones pass only when loading flips.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.isLoading == new.isLoading }
            .onEach { state ->
                if (state.isLoading) showLoading() else hideLoading()
            }
            .launchInLifecycle(viewLifecycle)

        // Dims the manual feed area to 40% opacity when offline; the click listener stays attached
        // either way.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.deviceOnline == new.deviceOnline }
            .onEach { state ->
                viewBinding.manualFeedContainer.alpha = if (state.deviceOnline) 1.0f else 0.4f
            }
            .launchInLifecycle(viewLifecycle)

        // Feed amount picker visibility
        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.isFeedAmountPickerShowing == new.isFeedAmountPickerShowing &&
                        old.maxFeedAmount == new.maxFeedAmount &&
                        old.selectedAmount == new.selectedAmount
            }
            .onEach { state ->
                if (state.isFeedAmountPickerShowing) {
                    // An already visible picker is left alone: if the state changes selectedAmount
                    // from 3 to 5 while the picker is open, the emission passes the filter but the
                    // picker keeps 3.
                    if (!feedAmountPicker.isShowing()) {
                        feedAmountPicker.min = 1
                        feedAmountPicker.selected = state.selectedAmount
                        feedAmountPicker.max = state.maxFeedAmount
                        feedAmountPicker.show(this)
                    }
                } else {
                    // Also runs on the first emitted state when the picker is hidden, since
                    // distinctUntilChanged always lets the first value through.
                    feedAmountPicker.tryDismiss()
                }
            }
            .launchInLifecycle(viewLifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.isVoiceCallOpened == new.isVoiceCallOpened }
            .onEach { state ->
                if (state.isVoiceCallOpened) {
                    // Opening the call only asks for the microphone permission; recording and the
                    // recording background start in onGranted.
                    requestRecordPermission()
                } else {
                    // Runs for the first emitted state too, so onRecordStop can be called before
                    // any recording started.
                    voiceCallListener?.onRecordStop()
                    viewBinding.microphoneButton.background = microphoneNormalBackground
                }
            }
            .launchInLifecycle(viewLifecycle)

        // Setting button icon and text
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.supportTease == new.supportTease }
            .onEach { state ->
                if (state.supportTease) {
                    // With tease support the setting button opens tease controls, so its icon and
                    // label change to match.
                    viewBinding.settingButton.setImageResource(R.drawable.ic_tease)
                    viewBinding.settingText.text = getResStr(R.string.tease_setting_text)
                } else {
                    viewBinding.settingButton.setImageResource(R.drawable.ic_brirolin_global_icon_setting_empty_inside)
                    viewBinding.settingText.text = getResStr(R.string.device_function_settings)
                }
            }
            .launchInLifecycle(viewLifecycle)

        // Tease dialog visibility
        viewModel.uiState
            .distinctUntilChanged { old, new ->
                old.teaseDialogShowing == new.teaseDialogShowing &&
                        old.laserOn == new.laserOn
            }
            .onEach { state ->
                if (state.teaseDialogShowing) {
                    // The laser flag is pushed even while the dialog is already visible, so a
                    // LaserOnOffClick result shows without reopening it.
                    teaseDialog.laserOn = state.laserOn
                    if (!teaseDialog.isShowing()) {
                        teaseDialog.show(this)
                    }
                } else {
                    teaseDialog.tryDismiss()
                }
            }
            .launchInLifecycle(viewLifecycle)
    }

    // ── Business methods ──

    /**
     * Stores the device feature and forwards it to the view model once the fragment is created.
     */
    fun setDeviceFeature(deviceFeature: DeviceFeature?) {
        // Stored for the Init intent and, after onCreate, forwarded at once as an update.
        this.deviceFeature = deviceFeature
        if (created) {
            viewModel.sendViewIntent(FeederControlViewIntent.UpdateDeviceFeature(deviceFeature))
        }
    }

    private fun requestRecordPermission() {
        // The microphone permission is requested through XXPermissions each time the voice call
        // state turns on.
        XXPermissions.with(requireActivity())
            .permission("android.permission.RECORD_AUDIO")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    voiceCallListener?.onRecordStart()
                    viewBinding.microphoneButton.background = microphoneRecordingBackground
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Only a toast is shown here; the fragment sends no intent back to the model
                    // on denial.
                    showToast(R.string.audio_permission_deny)
                }
            })
    }

    private fun updateMicrophoneButton() {
        // Enabled only when the device is online and is_open equals 1; for example an online item
        // with is_open 0 gives a disabled button. It is computed once from the argument item and
        // is not refreshed from UI state.
        val enabled = if (deviceItem.isOnline()) {
            deviceItem.is_open == 1
        } else {
            false
        }
        viewBinding.microphoneButton.isEnabled = enabled
    }

    // ── UI listeners ──

    private fun setupListeners() {
        // Tied to the view lifecycle, so an OnPause intent is sent on every pause of the view.
        addViewLifecycleObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                viewModel.sendViewIntent(FeederControlViewIntent.OnPause)
            }
        })

        // Each click handler forwards one parameterless intent, leaving all decisions to the view
        // model.
        viewBinding.manualFeedContainer.setOnClickListener { onManualFeedingClick(it) }
        viewBinding.settingButton.setOnClickListener { onSettingButtonClick(it) }
        viewBinding.microphoneButton.setOnClickListener { onMicrophoneButtonClick(it) }
        viewBinding.timingButton.setOnClickListener { onTimingButtonClick(it) }
        viewBinding.recordsButton.setOnClickListener { onRecordsButtonClick(it) }
    }

    private fun onManualFeedingClick(view: View) {
        viewModel.sendViewIntent(FeederControlViewIntent.ManualFeedingClick)
    }

    private fun onSettingButtonClick(view: View) {
        viewModel.sendViewIntent(FeederControlViewIntent.SettingButtonClick)
    }

    private fun onTimingButtonClick(view: View) {
        viewModel.sendViewIntent(FeederControlViewIntent.TimingButtonClick)
    }

    private fun onMicrophoneButtonClick(view: View) {
        viewModel.sendViewIntent(FeederControlViewIntent.MicrophoneButtonClick)
    }

    private fun onRecordsButtonClick(view: View) {
        viewModel.sendViewIntent(FeederControlViewIntent.RecordsButtonClick)
    }

    // ── Lazy UI components ──

    // Microphone button backgrounds: idle, and while the voice call records.
    private val microphoneNormalBackground by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ixfeat_feed_mic_normal) }
    /**
     * Both backgrounds are loaded on first use through requireContext, so they must first be read
     * while the fragment is attached.
     */
    private val microphoneRecordingBackground by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ixfeat_feed_mic_recording) }

    /**
     * One picker per fragment instance; its minimum, selection and maximum are set from state each
     * time it is shown.
     */
    private val feedAmountPicker: NumberPicker by lazy {
        NumberPicker().apply {
            title = getResStr(R.string.feed_copies_picker_title)
            // The chosen amount is sent back as FeedAmountPickerAffirm.
            onAffirmCallback = { amount ->
                viewModel.sendViewIntent(FeederControlViewIntent.FeedAmountPickerAffirm(amount))
            }
            // Sent whenever the picker goes away, so the model can clear its showing flag and the
            // next state emission does not reopen it.
            onDisappear = {
                viewModel.sendViewIntent(FeederControlViewIntent.FeedAmountPickerDisappear)
            }
        }
    }

    private val teaseDialog: TeaseDialog by lazy {
        // PTZ support is read from deviceItem once, on the dialog's first use, and fixed for the
        // dialog's lifetime.
        val supportPtz = DeviceItemHelper.isSupportUniversalPtz(deviceItem)
        TeaseDialog(supportPtz).apply {
            // Every dialog action is turned into a matching view intent; PTZ commands pass their
            // integer data through unchanged.
            onTeaseDialogListener = object : OnTeaseDialogListener {
                override fun onShakeClick() {
                    viewModel.sendViewIntent(FeederControlViewIntent.ShakeClick)
                }

                override fun onCircleClick() {
                    viewModel.sendViewIntent(FeederControlViewIntent.CircleClick)
                }

                override fun onLaserOnOffClick() {
                    viewModel.sendViewIntent(FeederControlViewIntent.LaserOnOffClick)
                }

                override fun onPtzShortCmd(data: Int) {
                    viewModel.sendViewIntent(FeederControlViewIntent.PtzShort(data))
                }

                override fun onPtzLongCmd(data: Int) {
                    viewModel.sendViewIntent(FeederControlViewIntent.PtzLong(data))
                }

                override fun onPtzStopCmd() {
                    viewModel.sendViewIntent(FeederControlViewIntent.PtzStop)
                }

                override fun onPtzReset() {
                    viewModel.sendViewIntent(FeederControlViewIntent.PtzReset)
                }
            }
            // Mirrors the picker: reports the dialog closing so the showing flag can be cleared.
            onDisappear = {
                viewModel.sendViewIntent(FeederControlViewIntent.TeaseDialogDisappear)
            }
        }
    }

    companion object {

        /**
         * Key under which newInstance stores the device item and onViewCreated reads it back.
         */
        private const val ARG_DEVICE_ITEM = "arg_device_item"

        /**
         * Static for Java callers; this is the only shown way to provide the device item that
         * onViewCreated asserts is present.
         */
        @JvmStatic
        fun newInstance(deviceItem: DeviceItem): FeederControlFragment {
            val fragment = FeederControlFragment()
            val args = Bundle()
            args.putParcelable(ARG_DEVICE_ITEM, deviceItem)
            fragment.arguments = args
            return fragment
        }
    }
}
