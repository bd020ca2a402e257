/*
 * Shows and edits a battery camera's power settings: a work mode list, record duration, humanoid
 * detection, PIR sensitivity, screen alarm, and links to the battery-left and work-task pages.
 * Each user action becomes a BatteryManageViewIntent sent to the view model, which answers through
 * two flows. uiState is collected once per field through distinctUntilChanged, so each view
 * changes only when its own field does. uiEffect carries one-shot navigation, toast and finish.
 * The activity needs a DeviceSettingsInfo extra under "arg_device_setting_info", which start
 * supplies.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.widget.OnCheckedChangeCompatListener
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog
import com.ixdevex.icam.core.widget.dialog.OnDialogClickListener
import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.BatteryWorkTasksActivity
import com.ixdevex.icam.feat.device_setting.databinding.ActivityBatteryManageBinding
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
internal class BatteryManageActivity :
    Hilt_BatteryManageActivity<ActivityBatteryManageBinding, BatteryManageViewModel>() {
    /**
     * Supplies the generated binding's inflate function through the overridden bindingInflater
     * property.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityBatteryManageBinding by lazy<(LayoutInflater) -> ActivityBatteryManageBinding> {
        ActivityBatteryManageBinding::inflate
    }

    /**
     * Set in onCreate and read only when a NavBatteryLeft effect arrives; reading it before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var deviceSettingsInfo: DeviceSettingsInfo

    override val viewModel: BatteryManageViewModel by viewModels()

    /**
     * Holds the work mode dialog while it is shown; that dialog's onDisappear callback resets this
     * to null.
     */
    private var alertDialog: BottomAlertDialog? = null

    /**
     * True only while the screenAlarmOpened collector writes the switch, so that write does not
     * come back as a ScreenAlarmSwitchChanged intent. CompoundButton calls its listener inside the
     * isChecked setter, so the flag is still set when the listener runs.
     */
    private var applyingScreenAlarmState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! and the cast throw if the extra is missing or has another type; start always puts
        // a DeviceSettingsInfo under this key.
        deviceSettingsInfo =
            intent.getParcelableExtra<Parcelable>("arg_device_setting_info")!! as DeviceSettingsInfo

        setupTitleBar()
        setupWorkModeList()
        bindListeners()
    }

    /**
     * Selection is drawn only through itemView.isSelected from item.isChecked, and a click never
     * changes it locally. The highlight moves only when the view model emits a new workModeList.
     */
    private val workModeAdapter: BaseQuickAdapter<WorkModeUiState, QuickViewHolder> by lazy {
        quickAdapter<WorkModeUiState>(R.layout.layout_device_battery_work_mode_item) { holder, _, item ->
            item ?: return@quickAdapter
            holder.setText(R.id.title, item.title)
            holder.itemView.isSelected = item.isChecked
        }.apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) ?: return@setOnItemClickListener

                // Modes flagged needAlertUser ask first, and the position is passed on only if the
                // user confirms; other modes send WorkModeChecked with the clicked position at
                // once.
                if (item.needAlertUser) {
                    showWorkModeAlertDialog(
                        position = position,
                        title = item.dialogTitle,
                        message = item.dialogMessage,
                        showNotPrompt = item.showNotPromptButton
                    )
                } else {
                    viewModel.sendViewIntent(BatteryManageViewIntent.WorkModeChecked(position))
                }
            }
        }
    }

    /**
     * Offers 10, 20 and 30 seconds. Both callbacks go back to the view model as intents; the
     * picker is shown and dismissed only by the recordDurationPickerShowing collector.
     */
    private val recordDurationPicker by lazy {
        RecordDurationPicker().apply {
            durationOptions = listOf(10, 20, 30)
            onDurationClickListener = { value ->
                viewModel.sendViewIntent(BatteryManageViewIntent.RecordDurationPickerResult(value))
            }
            onDisappear = {
                viewModel.sendViewIntent(BatteryManageViewIntent.RecordDurationPickerDisappear)
            }
        }
    }

    /**
     * Built once on first use and reused each time the user turns the switch off.
     */
    private val humanoidShutdownDialog by lazy {
        BottomAlertDialog.Builder()
            .setTitle(getResStr(R.string.device_humanoid_detection_dialog_title))
            .setMessage(getResStr(R.string.device_humanoid_detection_dialog_message))
            .setPositiveButton(getResStr(R.string.close)) {
                it.dismiss()
                viewModel.sendViewIntent(BatteryManageViewIntent.HumanoidDetectSwitchChanged(false))
            }
            .setNegativeButton(getResStr(R.string.dialog_cancel)) {
                it.dismiss()
                // The user had already moved the switch to off, so cancel puts it back on; the
                // switch listener acts only on changes flagged isUser.
                viewBinding.humanoidSwitch.isChecked = true
            }
            .build()
            .apply {
                // Dismissal without pressing a button also restores the switch.
                onDisappear = HumanoidSwitchRestoreAction(this@BatteryManageActivity)
            }
    }

    /**
     * Each control maps to exactly one intent; no setting is changed locally here.
     */
    private fun bindListeners() {
        viewBinding.apply {
            recordDurationContainer.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.RecordDurationClick)
            }
            humanoidSwitch.setOnCheckedChangeCompatListener(object : OnCheckedChangeCompatListener {
                override fun onChecked(view: CompoundButton, isChecked: Boolean, isUser: Boolean) {
                    // Drops changes not flagged as from the user, which keeps the
                    // humanoidDetectOpened collector's writes to isChecked out of the intent
                    // stream as long as the compat listener flags them that way.
                    if (!isUser) return
                    if (isChecked) {
                        viewModel.sendViewIntent(BatteryManageViewIntent.HumanoidDetectSwitchChanged(true))
                    } else {
                        // Switching on applies at once, but switching off only asks first: the
                        // close button sends HumanoidDetectSwitchChanged(false), while cancel
                        // only restores the switch.
                        humanoidShutdownDialog.show(this@BatteryManageActivity)
                    }
                }
            })

            // The three anchors send LOW, MIDDLE and HIGH; which one looks selected is decided by
            // the pirSensitivity collector, not here.
            lowAnchor.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.LOW))
            }

            centreAnchor.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.MIDDLE))
            }

            highAnchor.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.PirSensitivityChanged(PirSensitivity.HIGH))
            }

            workModePlan.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.WorkModePlanClick)
            }

            // This switch uses the plain listener, which has no isUser flag, so the
            // applyingScreenAlarmState guard filters out programmatic writes instead.
            screenAlarmSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (applyingScreenAlarmState) return@setOnCheckedChangeListener
                viewModel.sendViewIntent(BatteryManageViewIntent.ScreenAlarmSwitchChanged(isChecked))
            }

            batteryLeft.setOnClickListener {
                viewModel.sendViewIntent(BatteryManageViewIntent.BatteryLeftClick)
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, a null Intent or a missing "arg_work_mode_config" extra are ignored,
        // and no intent reaches the view model.
        if (resultCode == RESULT_OK && data != null) {
            val result =
                data.getParcelableExtra<WorkModeConfig>("arg_work_mode_config") ?: return
            viewModel.sendViewIntent(BatteryManageViewIntent.WorkTasksResult(result))
        }
    }

    /**
     * Effects are collected with launchWithLifecycle tied to this activity's lifecycle.
     */
    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach { fx ->
            when (fx) {
                BatteryManageUiEffect.Finish -> finish()
                is BatteryManageUiEffect.NavBatteryLeft -> {
                    TGBusiness.getAppModule().navBatteryLeftPage(
                        this,
                        deviceSettingsInfo
                    )
                }

                is BatteryManageUiEffect.NavWorkModePlan -> {
                    BatteryWorkTasksActivity.start(deviceItem = fx.deviceItem, workModeConfig = fx.config)
                }

                is BatteryManageUiEffect.Toast -> showToast(fx.msg)
            }
        }.launchWithLifecycle(lifecycle)
    }

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        val uiState = viewModel.uiState
        // uiState is split into one collector per field. Because distinctUntilChanged always lets
        // the first value through, every block below runs once on the first state, and afterwards
        // only when its compared field changes.
        uiState.distinctUntilChanged { old, new ->
            old.isLoading == new.isLoading
        }.onEach {
            if (it.isLoading) showLoading()
            else hideLoading()
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.recordAndHumanoidVisible == new.recordAndHumanoidVisible
        }.onEach {
            viewBinding.recordArea.isVisible = it.recordAndHumanoidVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.humanoidDetectVisible == new.humanoidDetectVisible
        }.onEach {
            viewBinding.humanoidDetection.isVisible = it.humanoidDetectVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.pirVisible == new.pirVisible
        }.onEach {
            viewBinding.detectionContainer.isVisible = it.pirVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.workModePlanVisible == new.workModePlanVisible
        }.onEach {
            viewBinding.workModePlan.isVisible = it.workModePlanVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.batteryLeftVisible == new.batteryLeftVisible
        }.onEach {
            viewBinding.batteryLeft.isVisible = it.batteryLeftVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.screenAlarmVisible == new.screenAlarmVisible
        }.onEach {
            viewBinding.screenAlarmShow.isVisible = it.screenAlarmVisible
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.workModeList == new.workModeList
        }.onEach {
            workModeAdapter.submitList(it.workModeList)
        }.launchWithLifecycle(lifecycle)
        uiState.distinctUntilChanged { old, new ->
            old.recordDuration == new.recordDuration
        }.onEach {
            // For example, recordDuration 20 shows as "20" followed by the R.string.second text;
            // the concatenation is why SetTextI18n is suppressed.
            viewBinding.recordDuration.text =
                "${it.recordDuration}${getResStr(R.string.second)}"
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.recordDurationPickerShowing == new.recordDurationPickerShowing
        }.onEach {
            if (it.recordDurationPickerShowing) {
                // checkedDuration is set before show so the picker opens on the current value.
                recordDurationPicker.checkedDuration = it.recordDuration
                recordDurationPicker.show(this)
            } else {
                recordDurationPicker.dismiss()
            }
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.humanoidDetectOpened == new.humanoidDetectOpened
        }.onEach {
            // This write fires the switch listener, which the isUser check there filters out.
            viewBinding.humanoidSwitch.isChecked = it.humanoidDetectOpened
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.pirSensitivity == new.pirSensitivity
        }.onEach { state ->
            viewBinding.apply {
                // The comparisons use PirSensitivity's own ordering. If LOW < MIDDLE < HIGH and
                // the current level is MIDDLE, the LOW icon gets the middle style, MIDDLE gets
                // selected, and HIGH gets normal. The LOW-to-MIDDLE line gets the highlight color
                // and the MIDDLE-to-HIGH line gets #DDEDFE.
                lowAnchorIcon.setImageResource(
                    getSensitivityIconRes(PirSensitivity.LOW, state.pirSensitivity)
                )
                centreAnchorIcon.setImageResource(
                    getSensitivityIconRes(PirSensitivity.MIDDLE, state.pirSensitivity)
                )
                highAnchorIcon.setImageResource(
                    getSensitivityIconRes(PirSensitivity.HIGH, state.pirSensitivity)
                )
                lowToCentre.setBackgroundColor(
                    getSensitivityLineColor(PirSensitivity.MIDDLE, state.pirSensitivity)
                )
                centreToHigh.setBackgroundColor(
                    getSensitivityLineColor(PirSensitivity.HIGH, state.pirSensitivity)
                )
            }
        }.launchWithLifecycle(lifecycle)

        uiState.distinctUntilChanged { old, new ->
            old.screenAlarmOpened == new.screenAlarmOpened
        }.onEach {
            // Set before and cleared after the write so the listener's guard sees true only for
            // this programmatic change.
            applyingScreenAlarmState = true
            viewBinding.screenAlarmSwitch.isChecked = it.screenAlarmOpened
            applyingScreenAlarmState = false
        }.launchWithLifecycle(lifecycle)
    }

    private fun setupTitleBar() {
        // The title bar takes the same color as the status bar.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.apply {
            setBackgroundColor(statusBarColor)
            setTitle(getResStr(R.string.menu_battery_manage))
        }
    }

    private fun setupWorkModeList() {
        viewBinding.workModeList.adapter = workModeAdapter
    }

    /**
     * Colors the line that ends at sensitivity: highlighted once the current level reaches it,
     * otherwise the status bar color.
     */
    private fun getSensitivityLineColor(
        sensitivity: PirSensitivity,
        currentSensitivity: PirSensitivity
    ): Int {
        val state = if (sensitivity <= currentSensitivity) {
            getParseColor("#3BBEFF")
        } else {
            getParseColor("#DDEDFE")
        }
        return state
    }

    /**
     * Three states: the current level is selected, levels below it get the middle style, and
     * levels above it get the normal style.
     */
    private fun getSensitivityIconRes(
        sensitivity: PirSensitivity,
        currentSensitivity: PirSensitivity
    ): Int {
        return when {
            sensitivity == currentSensitivity -> R.drawable.shape_sensitivity_level_state_selected
            sensitivity < currentSensitivity -> R.drawable.shape_sensitivity_level_state_middle
            else -> R.drawable.shape_sensitivity_level_state_normal
        }
    }

    /**
     * Confirm sends WorkModeAlertUserAllow with the position and the not-prompt choice; cancel
     * sends nothing, so the work mode stays as it was.
     */
    private fun showWorkModeAlertDialog(
        position: Int,
        title: String,
        message: String,
        showNotPrompt: Boolean
    ) {
        // Captured by both lambdas: the not-prompt checkbox updates it and the confirm button
        // reads it, so the value sent is the one at click time. It stays false when the checkbox
        // is not offered.
        var notPrompt = false
        val builder = BottomAlertDialog.Builder()
            .setTitle(title).setMessage(message).setPositiveButton(
                getResStr(R.string.btn_message_open),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                        viewModel.sendViewIntent(
                            BatteryManageViewIntent.WorkModeAlertUserAllow(
                                position,
                                notPrompt
                            )
                        )
                    }
                }
            )
            .setNegativeButton(
                getResStr(R.string.dialog_cancel),
                object : OnDialogClickListener {
                    override fun onClick(dialog: BottomAlertDialog) {
                        dialog.dismiss()
                    }
                }
            )
        // The not-prompt option is added only when the item asks for it, and it starts unchecked.
        if (showNotPrompt) {
            builder.setNotPromptButton(false) { checked ->
                notPrompt = checked
            }
        }
        val dialog = builder.build().apply {
            onDisappear = {
                alertDialog = null
            }
        }
        alertDialog = dialog
        dialog.show(this)
    }

    /**
     * 静态入口
     */
    companion object {
        /**
         * context defaults to the top activity. Both extras are put, but onCreate reads only
         * "arg_device_setting_info".
         */
        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            deviceSettingsInfo: DeviceSettingsInfo
        ) {
            val intent = Intent(context, BatteryManageActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
                .putExtra("arg_device_setting_info", deviceSettingsInfo)
            context.startActivity(intent)
        }
    }
}
