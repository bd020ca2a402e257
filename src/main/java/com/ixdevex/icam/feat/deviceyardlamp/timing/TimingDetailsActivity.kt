/*
 * Edits one timed lamp task. The caller passes a device id, the whole task list and the index to
 * edit as intent extras, and onCreate forwards them to the view model as an initialize intent.
 * Every user action (row taps, time and weekday clicks, title-bar buttons, picker results) becomes
 * a view-intent object assigned to viewModel.intent. The screen is redrawn only from uiState
 * fields collected one by one. Pickers open and close from state flags, and one-shot effects show
 * toasts or finish the screen.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.bundle.delegates.IntExtras
import com.ixdevex.icam.core.common.bundle.delegates.ParcelableArrayListExtras
import com.ixdevex.icam.core.common.bundle.delegates.StringExtras
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.mapPairWithChanged
import com.ixdevex.icam.core.common.ktx.mapSingleWithChanged
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.widget.picker.OnTimePickerListenerAdapter
import com.ixdevex.icam.core.widget.picker.OnWeekPickerListener
import com.ixdevex.icam.core.widget.picker.TimePicker
import com.ixdevex.icam.core.widget.picker.WeekPicker
import com.ixdevex.icam.core.widget.picker.WeekPickerItem
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.feat.deviceyardlamp.R
import com.ixdevex.icam.feat.deviceyardlamp.databinding.ActivityLampTimingDetailsBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterIsInstance

@AndroidEntryPoint
internal class TimingDetailsActivity :
    Hilt_TimingDetailsActivity<ActivityLampTimingDetailsBinding, TimingDetailsViewModel>() {

    companion object {
        const val ARG_DEVICE_UUID = "arg_device_uuid"
        const val ARG_TARGET_INDEX = "arg_target_index"
        const val ARG_TIMING_TASKS = "arg_timing_tasks"

        /**
         * Copies the tasks into an ArrayList because putParcelableArrayListExtra takes only that
         * type; the default context is whatever activity ActivityUtils reports as topmost.
         */
        fun starter(
            context: Context = ActivityUtils.getTopActivity(),
            uuid: String,
            tasks: List<LampTimingTask>,
            targetIndex: Int
        ) {
            val intent = Intent(context, TimingDetailsActivity::class.java)
            intent.putExtra(ARG_DEVICE_UUID, uuid)
            intent.putParcelableArrayListExtra(ARG_TIMING_TASKS, ArrayList(tasks))
            intent.putExtra(ARG_TARGET_INDEX, targetIndex)
            context.startActivity(intent)
        }
    }

    private val uuid by StringExtras(ARG_DEVICE_UUID)
    /**
     * Falls back to -1 when the extra is absent; the value goes to the view model unchanged, so
     * any handling of -1 happens there.
     */
    private val targetIndex by IntExtras(ARG_TARGET_INDEX, -1)
    private val tasks by ParcelableArrayListExtras<LampTimingTask>(ARG_TIMING_TASKS)
    override val viewModel: TimingDetailsViewModel by viewModels()
    override val bindingInflater: (LayoutInflater) -> ActivityLampTimingDetailsBinding =
        ActivityLampTimingDetailsBinding::inflate

    /**
     * Keeps the picker currently on screen so the next emission of its state can dismiss it before
     * a new one is built.
     */
    private var weekPicker: WeekPicker? = null
    private var timePicker: TimePicker? = null


    override fun onCollectUiEffect() {
        with(viewModel) {
            uiEffect.filterIsInstance<TimingDetailsUiEffect.Toast>().launchIn(lifecycle) {
                showToast(it.msg)
            }
            // Finish is matched as a single object instance, while Toast above is matched by type
            // because it carries a message.
            uiEffect.filterIsObject(TimingDetailsUiEffect.Finish).launchIn(lifecycle) {
                finish()
            }
        }
    }

    override fun onCollectUiState() {
        with(viewModel) {
            // Runs only when timingTask changes; both rows are driven by the one isLightUp flag,
            // so exactly one of them shows as checked.
            uiState.mapSingleWithChanged(TimingDetailsUiState::timingTask).launchIn(lifecycle) {
                with(viewBinding) {
                    lightUp.isChecked = it.isLightUp
                    lightOff.isChecked = !it.isLightUp
                    timingTime.text = it.formTime.formatting
                    selectWeekDesc.text = it.weeksDescription
                }
            }
            // Re-runs when either the showing flag or the task changes; the old picker is always
            // dismissed first, so a false flag just closes it and a true flag reopens it with
            // fresh values.
            uiState.mapPairWithChanged(TimingDetailsUiState::isTimePickerShowing, TimingDetailsUiState::timingTask)
                .launchIn(lifecycle) { shouldShowPicker, task ->
                    timePicker?.dismiss()
                    if (shouldShowPicker) {
                        TimePicker().also { picker ->
                            picker.onDisappear = { viewModel.intent = TimingDetailsViewIntent.OnTimerPickerDismiss }
                            picker.onTimePickerListener = object : OnTimePickerListenerAdapter() {
                                override fun onSubmit(hour: String, minute: String) {
                                    viewModel.intent = TimingDetailsViewIntent.OnTimerConfirm(hour, minute)
                                }
                            }
                            // Preselects from the formatted time, e.g. "07:30" gives hour "07" and
                            // minute "30"; the destructuring needs at least two parts, so the text
                            // must contain a colon.
                            val (hour, minute) = task.formTime.formatting.split(":")
                            picker.selectHour = hour
                            picker.selectMinute = minute
                            timePicker = picker

                            picker.show(this@TimingDetailsActivity)
                        }
                    }
                }
            uiState.mapPairWithChanged(
                TimingDetailsUiState::isWeekPickerShowing,
                TimingDetailsUiState::pickerWeeks,
            ).launchIn(lifecycle) { shouldShowPicker, weeks ->
                weekPicker?.dismiss()
                if (shouldShowPicker) {
                    WeekPicker(weeks).also { picker ->
                        picker.onDisappear = { viewModel.intent = TimingDetailsViewIntent.OnWeekPickerDismiss }
                        picker.onWeekPickerListener = object : OnWeekPickerListener {
                            // Cancel sends nothing; only onAffirm and onDisappear report back to
                            // the view model.
                            override fun onCancel() = Unit

                            override fun onAffirm(weeks: List<WeekPickerItem>, checkedWeeks: List<WeekPickerItem>) {
                                // Sends both the full item list and the checked subset so the view
                                // model can rebuild the weekday selection.
                                viewModel.intent = TimingDetailsViewIntent.OnWeekPickerConfirm(weeks, checkedWeeks)
                            }
                        }
                        weekPicker = picker
                        picker.show(this@TimingDetailsActivity)
                    }
                }
            }
            uiState.mapSingleWithChanged(TimingDetailsUiState::isLoadingShowing).launchIn(lifecycle) {
                // The 1000 ms delay is passed to the base showLoading; a false flag hides the
                // indicator.
                if (it) showLoading(delayMillis = 1000L) else hideLoading()
            }
        }
    }

    /**
     * Click listeners are wired before the initialize intent is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initCheckBoxes()
        bindClickListeners()
        viewModel.intent = TimingDetailsViewIntent.OnInitialize(uuid, tasks, targetIndex)
    }

    private fun initTitleBar() {
        // The status bar color is reused as the title bar background so the two match.
        statusBarColor = "#DDEDFE".parseColor
        titleBar.setTitle(R.string.settings_security)
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setLeftIcon(R.drawable.ic_brirolin_global_icon_close_lockbell)
        titleBar.setRightIcon(R.drawable.ic_brirolin_selected)
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(barView: TitleBar?) {
                finish()
            }

            // The right icon's action is left entirely to the view model through OnRightClick.
            override fun onRightClick(barView: TitleBar?) {
                viewModel.intent = TimingDetailsViewIntent.OnRightClick
            }
        })
    }

    private fun bindClickListeners() = with(viewBinding) {
        timingTime.setOnClickListener { viewModel.intent = TimingDetailsViewIntent.OnTimingTimeClick }
        selectWeekTitle.setOnClickListener { viewModel.intent = TimingDetailsViewIntent.OnSelectWeekClick }
    }

    /**
     * The inner checkboxes are made inert so taps reach the row's listener and the checked state
     * comes only from uiState, never from the box toggling itself.
     */
    private fun initCheckBoxes() {
        with(viewBinding) {
            lightUp.apply {
                mCheckBox.isClickable = false
                mCheckBox.isEnabled = false
                setOnClickListener { viewModel.intent = TimingDetailsViewIntent.OnTimingType(true) }
            }
            lightOff.apply {
                mCheckBox.isClickable = false
                mCheckBox.isEnabled = false
                setOnClickListener { viewModel.intent = TimingDetailsViewIntent.OnTimingType(false) }
            }
        }
    }
}
