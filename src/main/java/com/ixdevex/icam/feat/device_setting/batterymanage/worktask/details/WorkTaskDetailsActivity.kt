/*
 * Runs the screen for editing one work-mode schedule: a from/to time range plus a set of days of
 * the week. Every user action, from the title bar buttons, time rows, day rows and time picker,
 * goes to the view model as a view intent, and the activity keeps no copy of the edited values.
 * The view model's uiState is split into separate streams, each keyed on one field, so each part
 * of the screen is redrawn only when its own field changes. uiEffect either returns the finished
 * config as a result or shows a toast. Callers open the screen through start, which launches it
 * for a result and passes the device, the current config and an optional position as extras.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zaldefen.view.SettingItemCheckBoxView
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.widget.picker.OnTimePickerListenerAdapter
import com.ixdevex.icam.core.widget.picker.TimePicker
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.DayOfWeekUiState
import com.ixdevex.icam.feat.device_setting.databinding.ActivityBatteryWorkTaskDetailsBinding
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class WorkTaskDetailsActivity : Hilt_WorkTaskDetailsActivity<ActivityBatteryWorkTaskDetailsBinding, WorkTaskDetailsViewModel>() {

    override val bindingInflater: (LayoutInflater) -> ActivityBatteryWorkTaskDetailsBinding
        get() = ActivityBatteryWorkTaskDetailsBinding::inflate

    override val viewModel: WorkTaskDetailsViewModel by viewModels()

    /**
     * Built on first use and then reused for both time rows. Its submit callback sends the chosen
     * hour and minute strings, and its disappear callback reports that the picker has closed.
     */
    private val timePicker by lazy {
        TimePicker().apply {
            // The picker stream below reacts only when timePickerShowing changes. This report lets
            // the view model set the flag back to false, so a later true can open the picker
            // again.
            onDisappear = {
                viewModel.sendViewIntent(WorkTaskDetailsViewIntent.TimePickerDisappear)
            }
            onTimePickerListener = object : OnTimePickerListenerAdapter() {
                override fun onSubmit(hour: String, minute: String) {
                    viewModel.sendViewIntent(WorkTaskDetailsViewIntent.TimePickerConfirm(hour, minute))
                }
            }
        }
    }

    private val dayOfWeekAdapter by lazy {
        object : BaseQuickAdapter<DayOfWeekUiState, QuickViewHolder>() {
            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_work_task_day_of_week_item, parent).apply {
                    // The row handles clicks; the check box only shows the state.
                    (itemView as SettingItemCheckBoxView).mCheckBox.apply {
                        isEnabled = false
                        isClickable = false
                    }
                }
            }

            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DayOfWeekUiState?) {
                // A null item leaves the row as it was.
                val data = item ?: return
                val view = holder.itemView as SettingItemCheckBoxView
                view.setText(data.name)
                view.setChecked(data.isChecked)
            }
        }.apply {
            // Only the row index is sent, so the adapter's order must match the view model's
            // dayOfWeekOptionList, which is submitted as a whole below.
            setOnItemClickListener { _, _, position ->
                viewModel.sendViewIntent(WorkTaskDetailsViewIntent.DayOfWeekClick(position))
            }
        }
    }

    private fun setupTitleBar() {
        // statusBarColor is set first because the next lines reuse it as the title bar background,
        // so the two match.
        statusBarColor = "#DDEDFE".getParseColor()
        titleBar.apply {
            title = R.string.work_mode_plan.getResStr()
            setBackgroundColor(statusBarColor)
            setLeftIcon(R.drawable.ic_brirolin_global_icon_close_lockbell)
            setRightIcon(R.drawable.ic_brirolin_selected)
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    finish()
                }

                // The right icon confirms the edit. The activity only forwards the tap, and
                // closing happens later through a Finish effect.
                override fun onRightClick(titleBar: TitleBar?) {
                    viewModel.sendViewIntent(WorkTaskDetailsViewIntent.TitleRightButtonClick)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTitleBar()
        setupDaysList()
        bindClickListeners()
    }

    private fun setupDaysList() {
        viewBinding.daysList.apply {
            adapter = dayOfWeekAdapter
            setHasFixedSize(true)
        }
    }

    private fun bindClickListeners() {
        viewBinding.fromTime.setOnClickListener { viewModel.sendViewIntent(WorkTaskDetailsViewIntent.FromTimeClick) }
        viewBinding.toTime.setOnClickListener { viewModel.sendViewIntent(WorkTaskDetailsViewIntent.ToTimeClick) }
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach {
            when (it) {
                is WorkTaskDetailsUiEffect.Finish -> {
                    // The result uses the same key that start uses for the incoming config, so the
                    // caller reads the edited config under the key it sent.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("arg_work_mode_config", it.config)
                    })
                    finish()
                }

                is WorkTaskDetailsUiEffect.Toast -> showToast(it.msg)
            }
        }.launchWithLifecycle(lifecycle)
    }

    override fun onCollectUiState() {
        viewModel.uiState.apply {
            // Each stream compares only its own field with the previous state. The first state
            // always passes, which gives the initial render, and later states pass only when that
            // field differs.
            distinctUntilChanged { old, new -> old.isLoading == new.isLoading }
                .onEach {
                    if (it.isLoading) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.fromTime == new.fromTime }
                .onEach {
                    viewBinding.fromTime.text = it.fromTime.toHHmm()
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.toTime == new.toTime }
                .onEach {
                    viewBinding.toTime.text = it.toTime.toHHmm()
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.timePickerShowing == new.timePickerShowing }
                .onEach {
                    // Any target other than FROM_TIME edits toTime.
                    val time = if (it.timePickerTarget == TimePickerTarget.FROM_TIME) {
                        it.fromTime
                    } else {
                        it.toTime
                    }
                    if (it.timePickerShowing) {
                        // The formatted time is split at the colon, so 07:30 gives hour "07" and
                        // minute "30". These preset the picker before it opens.
                        time.toHHmm().split(":").apply {
                            timePicker.selectHour = get(0)
                            timePicker.selectMinute = get(1)
                        }
                        timePicker.show(this@WorkTaskDetailsActivity)
                    } else {
                        timePicker.dismiss()
                    }
                }
                .launchWithLifecycle(lifecycle)

            distinctUntilChanged { old, new -> old.dayOfWeekOptionList == new.dayOfWeekOptionList }
                .onEach {
                    // The whole list is replaced. The equality check above means toggling one day
                    // sends a new list only when the new list differs from the old one.
                    dayOfWeekAdapter.submitList(it.dayOfWeekOptionList)
                }
                .launchWithLifecycle(lifecycle)
        }
    }

    companion object {

        @JvmStatic
        fun start(
            context: Activity = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            workModeConfig: WorkModeConfig,
            updatePosition: Int? = null
        ) {
            // Uses request code 1, and context defaults to the top activity when none is given.
            // The config comes back through the RESULT_OK intent set in onCollectUiEffect.
            context.startActivityForResult(
                Intent(context, WorkTaskDetailsActivity::class.java)
                    .putExtra("arg_device_item", deviceItem)
                    .putExtra("arg_work_mode_config", workModeConfig)
                    .putExtra("arg_update_position", updatePosition),
                1
            )
        }
    }
}
