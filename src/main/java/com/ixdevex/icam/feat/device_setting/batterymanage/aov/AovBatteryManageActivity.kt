/*
 * Shows and edits a device's battery settings: work mode, capture interval, recording duration,
 * event interval, automatic low-power switching with its threshold, AI detection and PIR
 * sensitivity. Every click or switch change becomes an AovBatteryManageViewIntent sent to the view
 * model, which holds all state. The activity collects the view model's uiState field by field to
 * refresh views and to show or dismiss pickers. It collects uiEffect for one-off navigation,
 * toasts and finishing. Each picker reports its closing back as a "Disappear" intent, so the view
 * model's "showing" flag stays in step with what is on screen.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.widget.OnCheckedChangeCompatListener
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.core.widget.dialog.AppBottomRadioPicker
import com.ixdevex.icam.core.widget.dialog.AppBottomSliderPicker
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener
import com.ixdevex.icam.core.widget.dialog.RadioBean
import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.BatteryWorkTasksActivity
import com.ixdevex.icam.feat.device_setting.databinding.ActivityAovBatteryManageBinding
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
internal class AovBatteryManageActivity : Hilt_AovBatteryManageActivity<ActivityAovBatteryManageBinding, AovBatteryManageViewModel>() {

    /**
     * Entry point for opening this screen; the extras keys used here must match the ones onCreate
     * reads.
     */
    companion object {
        /**
         * The context defaults to the current top activity, so callers outside an activity can
         * omit it.
         */
        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            deviceSettingsInfo: DeviceSettingsInfo
        ) {
            val intent = Intent(context, AovBatteryManageActivity::class.java).apply {
                putExtra("arg_device_item", deviceItem)
                putExtra("arg_device_setting_info", deviceSettingsInfo)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Hands the generated binding's inflate function to the base class, which builds viewBinding
     * from it.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityAovBatteryManageBinding by lazy<(LayoutInflater) -> ActivityAovBatteryManageBinding> {
        ActivityAovBatteryManageBinding::inflate
    }

    override val viewModel: AovBatteryManageViewModel by viewModels()


    /**
     * Set in onCreate from the launching intent and read later when the battery-left page is
     * opened, so no effect may need it before onCreate has run.
     */
    private lateinit var deviceSettingsInfo: DeviceSettingsInfo

    /**
     * Index positions in this list are the contract between the radio picker and the view model:
     * position 0 means 1 s, 1 means 2 s, 2 means 5 s.
     */
    val mCaptureIntervalValues: List<Int> = listOf(1, 2, 5)
    /**
     * Built once on first use; the chosen radio position is mapped back through
     * mCaptureIntervalValues, so picking the third row sends 5 to the view model.
     */
    private val captureIntervalPicker by lazy {
        AppBottomRadioPicker(
            title = getResStr(R.string.capture_interval_dialog_title),
            radioList = mCaptureIntervalValues.map { RadioBean(title = "$it${getResStr(R.string.second)}") },
            positiveButtonTitle = getResStr(R.string.saved),
            onPositiveListener = { position ->
                viewModel.sendViewIntent(AovBatteryManageViewIntent.AovCaptureInterValPickerResult(mCaptureIntervalValues[position]))
            }
        ).apply {
            // Tells the view model the picker has closed by any means, so
            // captureIntervalPickerShowing goes back to false and the next click can show it
            // again.
            onDisappear = {
                this@AovBatteryManageActivity.viewModel.sendViewIntent(AovBatteryManageViewIntent.AovCaptureIntervalPickerDisappear)
            }
        }
    }

    /**
     * Binds each AovWorkModeUiState row from the view model; the checked mark is driven by
     * View.isSelected, so the layout's selector decides how a selected row looks.
     */
    private val workModeAdapter: BaseQuickAdapter<AovWorkModeUiState, QuickViewHolder> by lazy {
        quickAdapter<AovWorkModeUiState>(R.layout.layout_device_battery_work_mode_item) { holder: QuickViewHolder, _: Int, item: AovWorkModeUiState? ->
            if (item == null) return@quickAdapter
            holder.setText(R.id.work_mode_title, item.title)
            holder.setText(R.id.work_mode_desc, item.description)
            holder.getView<View>(R.id.work_mode_checked).isSelected = item.isChecked
        }.apply {
            // A mode that needs user consent is not selected directly; the view model hears about
            // it only after the user confirms in showWorkModeAlertDialog.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener
                if (item.needAlertUser) {
                    showWorkModeAlertDialog(position, item.dialogTitle, item.dialogMessage, item.showNotPromptButton)
                } else {
                    viewModel.sendViewIntent(AovBatteryManageViewIntent.WorkModeChecked(position))
                }
            }
        }
    }

    /**
     * Shown when the user turns auto low power on; the switch already shows "on" while the dialog
     * is up, but the view model is told only if the user confirms.
     */
    private val autoToLowPowerAlertDialog by lazy {
        BottomAlertDialog.Builder()
            .setTitle(getResStr(R.string.auto_to_lowpower_dialog_title))
            .setMessage(getResStr(R.string.auto_to_lowpower_dialog_message))
            .setPositiveButton(
                getResStr(R.string.message_filter_submit),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                        // Only this path sends true to the view model; the state collector then
                        // confirms the switch and reveals the ratio setting.
                        viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerSwitchChanged(true))
                    }
                }
            )
            .setNegativeButton(
                getResStr(R.string.dialog_cancel),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                        // Cancel leaves the view model untouched and turns the switch back off by
                        // hand.
                        viewBinding.autoToLowPowerSwitch.setChecked(false)
                    }
                }
            )
            .build()
            .apply {
                // Covers closing by back press or outside tap, where neither button runs: the
                // switch is reset from the view model's current value, so an unconfirmed "on" is
                // undone.
                onDisappear = {
                    // Restore the switch to the confirmed state when the dialog goes away
                    this@AovBatteryManageActivity.viewBinding.autoToLowPowerSwitch
                        .setChecked(this@AovBatteryManageActivity.viewModel.uiState.value.autoToLowPower)
                }
            }
    }

    /**
     * The positive value goes to the view model, which stores it as autoToLowPowerRatio; the
     * collector below then shows it with a "%" suffix.
     */
    private val autoToLowPowerRatioPicker by lazy {
        AppBottomSliderPicker(
            getResStr(R.string.auto_to_lowpower_ratio_dialog_title),
            getResStr(R.string.auto_to_lowpower_ratio_dialog_message),
            10,
            80,
            10,
            "%",
            getResStr(R.string.saved),
            onPositiveListener = { value ->
                viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerRatioPickerResult(value))
            }
        ).apply {
            // Clears autoToLowPowerRatioPickerShowing in the view model however the picker is
            // closed.
            onDisappear = {
                this@AovBatteryManageActivity.viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerRatioPickerDisappear)
            }
        }
    }

    /**
     * Same pattern as the ratio picker; the result is shown in seconds by the
     * maximumRecordingDuration collector.
     */
    private val maximumRecordingDurationPicker by lazy {
        AppBottomSliderPicker(
            getResStr(R.string.maximum_recording_duration_dialog_title),
            getResStr(R.string.maximum_recording_duration_dialog_message),
            10,
            60,
            10,
            getResStr(R.string.second),
            getResStr(R.string.saved),
            onPositiveListener = { value ->
                viewModel.sendViewIntent(AovBatteryManageViewIntent.MaximumRecordingDurationPickerResult(value))
            }
        ).apply {
            // Clears maximumRecordingDurationPickerShowing so the state collector and the visible
            // picker agree.
            onDisappear = {
                this@AovBatteryManageActivity.viewModel.sendViewIntent(AovBatteryManageViewIntent.MaximumRecordingDurationPickerDisappear)
            }
        }
    }

    /**
     * Same pattern again for the event interval; the chosen value goes to the view model, not
     * straight to the view.
     */
    private val eventFiringIntervalPicker by lazy {
        AppBottomSliderPicker(
            getResStr(R.string.event_firing_interval_dialog_title),
            getResStr(R.string.event_firing_interval_dialog_message),
            5,
            60,
            5,
            getResStr(R.string.second),
            getResStr(R.string.saved),
            onPositiveListener = { value ->
                viewModel.sendViewIntent(AovBatteryManageViewIntent.EventFiringIntervalPickerResult(value))
            }
        ).apply {
            // Clears eventFiringIntervalPickerShowing when the picker goes away.
            onDisappear = {
                this@AovBatteryManageActivity.viewModel.sendViewIntent(AovBatteryManageViewIntent.EventFiringIntervalPickerDisappear)
            }
        }
    }

    /**
     * Holds the work-mode consent dialog only while it is on screen; it is reset to null when the
     * dialog disappears.
     */
    private var alertDialog: BottomAlertDialog? = null

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        // Each block watches one field through distinctUntilChangedBy, so a view is touched only
        // when its own field changes. For example, a new captureInterval rewrites its label but
        // does not re-show a picker.
        viewModel.uiState.apply {
            // Emits on the first state and then only when isLoading flips, so showLoading and
            // hideLoading are not called again for unrelated changes.
            distinctUntilChangedBy { it.isLoading }
                .onEach { state ->
                    if (state.isLoading) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.captureInterval }
                .onEach { state ->
                    viewBinding.captureIntervalValue.setText("${state.captureInterval}${getResStr(R.string.second)}")
                }
                .launchWithLifecycle(lifecycle)

            // The view model decides when the picker is open. Dismissing it fires onDisappear,
            // which sets the flag false; that is a change from true, so dismiss runs once more on
            // an already closed picker.
            distinctUntilChangedBy { it.captureIntervalPickerShowing }
                .onEach { state ->
                    if (state.captureIntervalPickerShowing) {
                        // The current value is preselected by its index. A value outside the list,
                        // such as 3, gives -1 from indexOf.
                        captureIntervalPicker.checkedPosition = mCaptureIntervalValues.indexOf(state.captureInterval)
                        captureIntervalPicker.show(this@AovBatteryManageActivity)
                    } else {
                        captureIntervalPicker.dismiss()
                    }
                }
                .launchWithLifecycle(lifecycle)

            // The whole list is resubmitted whenever the list value differs by equality from the
            // last one.
            distinctUntilChangedBy { it.workModeList }
                .onEach { state ->
                    workModeAdapter.submitList(state.workModeList)
                }
                .launchWithLifecycle(lifecycle)

            // The recording-duration and event-interval rows exist only for WorkMode.USER_DEFINED;
            // any other mode hides both.
            distinctUntilChangedBy { it.currentWorkMode }
                .onEach { state ->
                    val isVisible = state.currentWorkMode == WorkMode.USER_DEFINED
                    viewBinding.maximumRecordingDuration.isVisible = isVisible
                    viewBinding.eventFiringInterval.isVisible = isVisible
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.maximumRecordingDuration }
                .onEach { state ->
                    viewBinding.maximumRecordingDurationValue.setText("${state.maximumRecordingDuration}${getResStr(R.string.second)}")
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.maximumRecordingDurationPickerShowing }
                .onEach { state ->
                    if (state.maximumRecordingDurationPickerShowing) {
                        // The slider starts at the stored value each time it opens, not at
                        // whatever was dragged before a cancel.
                        maximumRecordingDurationPicker.value = state.maximumRecordingDuration
                        maximumRecordingDurationPicker.show(this@AovBatteryManageActivity)
                    } else {
                        maximumRecordingDurationPicker.dismiss()
                    }
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.eventFiringInterval }
                .onEach { state ->
                    viewBinding.eventFiringIntervalValue.setText("${state.eventFiringInterval}${getResStr(R.string.second)}")
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.eventFiringIntervalPickerShowing }
                .onEach { state ->
                    if (state.eventFiringIntervalPickerShowing) {
                        eventFiringIntervalPicker.value = state.eventFiringInterval
                        eventFiringIntervalPicker.show(this@AovBatteryManageActivity)
                    } else {
                        eventFiringIntervalPicker.dismiss()
                    }
                }
                .launchWithLifecycle(lifecycle)

            // Setting the switch here does not loop back into the view model, because its compat
            // listener ignores changes not made by the user.
            distinctUntilChangedBy { it.autoToLowPower }
                .onEach { state ->
                    viewBinding.autoToLowPowerSwitch.setChecked(state.autoToLowPower)
                    // The ratio row is reachable only while auto low power is on.
                    viewBinding.autoToLowPowerSetting.isVisible = state.autoToLowPower
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.autoToLowPowerRatio }
                .onEach { state ->
                    viewBinding.autoToLowPowerRatio.setText("${state.autoToLowPowerRatio}%")
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.autoToLowPowerRatioPickerShowing }
                .onEach { state ->
                    if (state.autoToLowPowerRatioPickerShowing) {
                        autoToLowPowerRatioPicker.value = state.autoToLowPowerRatio
                        autoToLowPowerRatioPicker.show(this@AovBatteryManageActivity)
                    } else {
                        autoToLowPowerRatioPicker.dismiss()
                    }
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChangedBy { it.aiDetectOpened }
                .onEach { state ->
                    viewBinding.aiDetectSwitch.setChecked(state.aiDetectOpened)
                }
                .launchWithLifecycle(lifecycle)

            // Redraws the three-stop sensitivity bar. With MIDDLE chosen: the low icon gets the
            // middle shape, the centre icon the selected shape and the high icon the normal shape;
            // the low-to-centre segment takes the active color and the centre-to-high segment the
            // inactive one.
            distinctUntilChangedBy { it.pirSensitivity }
                .onEach { state ->
                    viewBinding.apply {
                        lowAnchorIcon.setImageResource(getSensitivityIconRes(PirSensitivity.LOW, state.pirSensitivity))
                        centreAnchorIcon.setImageResource(getSensitivityIconRes(PirSensitivity.MIDDLE, state.pirSensitivity))
                        highAnchorIcon.setImageResource(getSensitivityIconRes(PirSensitivity.HIGH, state.pirSensitivity))

                        lowToCentre.setBackgroundColor(getSensitivityColor(PirSensitivity.MIDDLE, state.pirSensitivity))
                        centreToHigh.setBackgroundColor(getSensitivityColor(PirSensitivity.HIGH, state.pirSensitivity))
                    }
                }
                .launchWithLifecycle(lifecycle)
        }
    }

    override fun onCollectUiEffect() {
        // One-off events, as opposed to state, so navigation, toasts and finish happen once per
        // event even though uiState is collected repeatedly.
        viewModel.uiEffect.onEach { uiEffect ->
            when (uiEffect) {
                is AovBatteryManageUiEffect.NavWorkModePlan -> BatteryWorkTasksActivity.start(deviceItem = uiEffect.deviceItem, workModeConfig = uiEffect.config)
                is AovBatteryManageUiEffect.NavBatteryLeft -> {
                    // Uses the settings object read in onCreate, not one carried by the effect.
                    TGBusiness.getAppModule().navBatteryLeftPage(this, deviceSettingsInfo)
                }

                is AovBatteryManageUiEffect.Toast -> showToast(uiEffect.msg)
                AovBatteryManageUiEffect.Finish -> finish()
            }
        }.launchWithLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen cannot run without this extra: the !! throws if the launching intent lacks
        // it.
        deviceSettingsInfo = intent.getParcelableExtra<DeviceSettingsInfo>("arg_device_setting_info")!!

        setupTitleBar()

        setupWorkModeList()

        // Listeners are attached after the adapter and title bar are set up; state collection is
        // started by the base class through onCollectUiState and onCollectUiEffect.
        setupClickListeners()
    }

    /**
     * Receives a returned WorkModeConfig under "arg_work_mode_config" and forwards it to the view
     * model. A non-OK result, null data or a missing config are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val config = data.getParcelableExtra<WorkModeConfig>("arg_work_mode_config")
            if (config != null) {
                viewModel.sendViewIntent(AovBatteryManageViewIntent.WorkTasksResult(config))
            }
        }
    }

    /**
     * Builds a fresh consent dialog per click, because title, message and the "don't prompt"
     * option differ per work mode; position identifies the mode for the view model.
     */
    private fun showWorkModeAlertDialog(position: Int, title: String, message: String, showNotPromptButton: Boolean) {
        // Captured by both the checkbox callback and the positive button, so the view model
        // receives the checkbox state at the moment the user confirms.
        var notPrompt = false
        val builder = BottomAlertDialog.Builder()
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getResStr(R.string.btn_message_open), object : OnDialogClickListener {
                override fun onClick(dialog: BottomAlertDialog) {
                    dialog.dismiss()
                    viewModel.sendViewIntent(AovBatteryManageViewIntent.WorkModeAlertUserAllow(position, notPrompt))
                }
            })
            .setNegativeButton(getResStr(R.string.dialog_cancel), object : OnDialogClickListener {
                override fun onClick(dialog: BottomAlertDialog) {
                    // Cancel sends nothing, so the previously selected work mode stays checked.
                    dialog.dismiss()
                }
            })
        if (showNotPromptButton) {
            // The checkbox starts unchecked, matching notPrompt's initial false.
            builder.setNotPromptButton(false) { notPrompt = it }
        }
        alertDialog = builder
            .build()
            .apply {
                // Drops the reference once the dialog closes, so alertDialog is non-null only
                // while a dialog is showing.
                onDisappear = { alertDialog = null }
            }
        alertDialog?.show(this)
    }

    /**
     * Compares by PirSensitivity's enum order: the chosen level is "selected", levels below it get
     * the "middle" shape and levels above it the "normal" shape.
     */
    private fun getSensitivityIconRes(currentSensitivity: PirSensitivity, checkedSensitivity: PirSensitivity) = when {
        currentSensitivity == checkedSensitivity -> R.drawable.shape_sensitivity_level_state_selected
        currentSensitivity < checkedSensitivity -> R.drawable.shape_sensitivity_level_state_middle
        else -> R.drawable.shape_sensitivity_level_state_normal
    }

    private fun setupTitleBar() {
        // The title bar reuses statusBarColor so both bars share one color; the same color marks
        // inactive sensitivity segments.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.apply {
            setBackgroundColor(statusBarColor)
            setTitle(getResStr(R.string.menu_battery_manage))
        }
    }

    private fun setupWorkModeList() {
        viewBinding.workModeList.adapter = workModeAdapter
    }

    private fun setupClickListeners() {
        viewBinding.apply {
            captureInterval.setOnClickListener(::onCaptureIntervalClick)

            maximumRecordingDuration.setOnClickListener(::onMaximumRecordingDurationClick)

            eventFiringInterval.setOnClickListener(::onEventFiringIntervalClick)

            // The compat listener tells user taps from programmatic setChecked calls; the state
            // collector and the dialog both call setChecked, and returning early on those keeps
            // them from sending intents.
            autoToLowPowerSwitch.setOnCheckedChangeCompatListener(object : OnCheckedChangeCompatListener {
                override fun onChecked(view: CompoundButton, isChecked: Boolean, isFromUser: Boolean) {
                    if (!isFromUser) {
                        return
                    }
                    // Turning on needs confirmation through the dialog, while turning off is sent
                    // at once.
                    if (isChecked) {
                        autoToLowPowerAlertDialog.show(this@AovBatteryManageActivity)
                    } else {
                        viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerSwitchChanged(isChecked))
                    }
                }
            })

            autoToLowPowerSetting.setOnClickListener(::onAutoToLowPowerSettingClick)

            aiDetectSwitch.setOnCheckedChangeListener(::onAiDetectCheckedChange)

            lowAnchor.setOnClickListener(::onLowAnchorClick)

            centreAnchor.setOnClickListener(::onCentreAnchorClick)

            highAnchor.setOnClickListener(::onHighAnchorClick)

            workModePlan.setOnClickListener(::onWorkModePlanClick)

            batteryLeft.setOnClickListener(::onBatteryLeftClick)
        }
    }

    /**
     * A segment is named by its upper end and takes the active color when that end is at or below
     * the chosen level. With HIGH chosen, both segments are active; with LOW chosen, neither is.
     */
    private fun getSensitivityColor(currentSensitivity: PirSensitivity, currentCheckedSensitivity: PirSensitivity) = if (currentSensitivity <= currentCheckedSensitivity) {
        getParseColor("#3BBEFF")
    } else {
        getParseColor("#DDEDFE")
    }

    // region ---------- onClick Event ----------

    private fun onWorkModePlanClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.WorkModePlanClick)
    }

    /**
     * Sends every checked change on this switch to the view model.
     */
    private fun onAiDetectCheckedChange(view: CompoundButton, isChecked: Boolean) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.AiDetectSwitchChanged(isChecked))
    }

    private fun onCaptureIntervalClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.AovCaptureIntervalClick)
    }

    private fun onMaximumRecordingDurationClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.MaximumRecordingDurationClick)
    }

    private fun onEventFiringIntervalClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.EventFiringIntervalClick)
    }

    private fun onAutoToLowPowerSettingClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.AutoToLowPowerSettingClick)
    }

    private fun onBatteryLeftClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.BatteryLeftClick)
    }

    private fun onLowAnchorClick(view: View) {
        // Each anchor sends a fixed level; the bar is redrawn only after the view model updates
        // pirSensitivity.
        viewModel.sendViewIntent(AovBatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.LOW))
    }

    private fun onCentreAnchorClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.MIDDLE))
    }

    private fun onHighAnchorClick(view: View) {
        viewModel.sendViewIntent(AovBatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.HIGH))
    }

    // endregion

}
