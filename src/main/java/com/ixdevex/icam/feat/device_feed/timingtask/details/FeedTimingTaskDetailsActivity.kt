/*
 * Edits one timed feeding task for a device. The activity is a thin view: every click and picker
 * result goes to the view model as a view intent, and the screen redraws itself from separate
 * slices of the view model's UI state. Each slice is collected through distinctUntilChanged, so a
 * change to one field only touches the views that depend on it. Both pickers are opened and closed
 * from state flags, not directly from clicks. On the Finish effect, the resulting task list goes
 * back to the caller as the activity result.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zaldefen.view.SettingItemCheckBoxView
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.widget.picker.NumberPicker
import com.ixdevex.icam.core.widget.picker.OnTimePickerListenerAdapter
import com.ixdevex.icam.core.widget.picker.TimePicker
import com.ixdevex.icam.data.device_feed.model.DateItem
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.databinding.ActivityFeedTimingTaskDetailsBinding
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTaskItem
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsUiEffect.Finish
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsUiEffect.Toast
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.DateItemClick
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.FeedAmountClick
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.FeedAmountPickerAffirm
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.FeedAmountPickerDisappear
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.TimeClick
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.TimePickerConfirm
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.TimePickerDisappear
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewIntent.TitleRightButtonClick
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class FeedTimingTaskDetailsActivity :
    Hilt_FeedTimingTaskDetailsActivity<ActivityFeedTimingTaskDetailsBinding, FeedTimingTaskDetailsViewModel>() {

    companion object {
        @JvmStatic
        fun start(
            context: Activity = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem, feedConfig: FeedConfig,
            taskList: ArrayList<FeedTimingTaskItem>,
            updatePosition: Int? = null
        ) {
            // Launches with request code 1, so the caller must read the edited list from
            // "arg_timing_task_list" in its result handler. When updatePosition is left null, the
            // extra is stored as null.
            context.startActivityForResult(Intent(context, FeedTimingTaskDetailsActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
                .putExtra("arg_feed_config", feedConfig)
                .putParcelableArrayListExtra("arg_timing_task_list", taskList)
                .putExtra("arg_update_position", updatePosition),
                1)
        }
    }

    override val viewModel: FeedTimingTaskDetailsViewModel by viewModels()

    /**
     * The date rows show whether each DateItem repeats. A row's checked state is set only from
     * item.isRepeat when it is bound, so a tap changes nothing until the view model publishes a
     * new repeatList.
     */
    private val dateAdapter: BaseQuickAdapter<DateItem, QuickViewHolder> by lazy {
        object : BaseQuickAdapter<DateItem, QuickViewHolder>() {
            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder =
                QuickViewHolder(R.layout.layout_timing_task_date_item, parent).apply {
                    (itemView as SettingItemCheckBoxView).run {
                        // With the checkbox disabled and not clickable, taps reach the adapter's
                        // item click listener, and the box cannot drift out of step with the
                        // state.
                        mCheckBox.isEnabled = false
                        mCheckBox.isClickable = false
                    }
                }

            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: DateItem?
            ) {
                // Null items are skipped, which leaves the recycled row showing its previous text
                // and check.
                if (item == null) return
                (holder.itemView as SettingItemCheckBoxView).run {
                    setText(item.name)
                    setChecked(item.isRepeat)
                }
            }
        }.apply {
            // The adapter position is sent as-is, so it must line up with the index in the view
            // model's repeatList.
            setOnItemClickListener { _, _, position ->
                viewModel.sendViewIntent(DateItemClick(position))
            }
        }
    }

    /**
     * Reporting dismissal keeps isTimePickerShowing in step with the dialog. The collector below
     * only reacts to changes, so a flag left true would not reopen the picker on the next click.
     */
    private val timePicker: TimePicker by lazy {
        TimePicker().apply {
            onDisappear = {
                viewModel.sendViewIntent(TimePickerDisappear)
            }
            onTimePickerListener = object : OnTimePickerListenerAdapter() {
                // The picker hands hour and minute back as strings. Converting them is left to the
                // view model.
                override fun onSubmit(hour: String, minute: String) {
                    viewModel.sendViewIntent(TimePickerConfirm(hour, minute))
                }
            }
        }
    }

    /**
     * The amount picker is configured fresh on every show from state (min, selected, max). Its
     * affirm callback forwards the picked value, and a dismissal resets the showing flag the same
     * way as the time picker.
     */
    private val feedAmountPicker: NumberPicker by lazy {
        NumberPicker().apply {
            onAffirmCallback = {
                viewModel.sendViewIntent(FeedAmountPickerAffirm(it))
            }
            onDisappear = {
                viewModel.sendViewIntent(FeedAmountPickerDisappear)
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityFeedTimingTaskDetailsBinding
        get() = ActivityFeedTimingTaskDetailsBinding::inflate


    private fun setupTitleBar() {
        // The same parsed color is reused as the title bar background, so the status bar and title
        // bar match.
        statusBarColor = "#DDEDFE".parseColor
        with(titleBar) {
            setTitle(R.string.settings_security)
            setBackgroundColor(statusBarColor)
            setLeftIcon(R.drawable.ic_brirolin_global_icon_close_lockbell)
            setRightIcon(R.drawable.ic_brirolin_selected)
            setOnTitleBarListener(object : OnTitleBarListener {
                // Closing from the left icon finishes without setting a result.
                override fun onLeftClick(titleBar: TitleBar?) {
                    finish()
                }

                override fun onRightClick(titleBar: TitleBar?) {
                    // Saving is left to the view model. The activity only finishes with a result
                    // when a Finish effect arrives.
                    viewModel.sendViewIntent(TitleRightButtonClick)
                }
            })
        }
    }

    override fun onCollectUiState() {
        with(viewModel) {
            uiState.distinctUntilChanged(FeedTimingTaskDetailsUiState::time).onEach {
                viewBinding.timingTime.text = it.shortTime()
            }.launchInLifecycle(lifecycle)
            // This is keyed on both time and the flag. If time changes while the flag is true,
            // show is called again with the new hour and minute.
            uiState.distinctUntilChanged(
                FeedTimingTaskDetailsUiState::time,
                FeedTimingTaskDetailsUiState::isTimePickerShowing
            ).onEach { it, isTimePickerShowing ->
                if (!isTimePickerShowing) {
                    // The first emission usually has the flag false before any dialog exists. The
                    // null-safe check avoids dismissing a dialog that was never shown.
                    if (timePicker.dialog?.isShowing == true) timePicker.dismiss()
                } else {
                    // timeArray is destructured into hour then minute, the order the picker's
                    // select fields expect.
                    val (hour, minute) = it.timeArray()
                    timePicker.selectHour = hour
                    timePicker.selectMinute = minute
                    timePicker.show(this@FeedTimingTaskDetailsActivity)
                }
            }.launchInLifecycle(lifecycle)

            uiState.distinctUntilChanged(FeedTimingTaskDetailsUiState::amount).onEach {
                viewBinding.feedAmount.text = it.toString()
            }.launchInLifecycle(lifecycle)
            // This is keyed on amount, flag and max, so a new maximum while the picker is open
            // re-applies the bounds. For example, amount 3 with max 10 opens at 3 within the range
            // 1..10.
            uiState.distinctUntilChanged(
                FeedTimingTaskDetailsUiState::amount,
                FeedTimingTaskDetailsUiState::isFeedAmountPickerShowing,
                FeedTimingTaskDetailsUiState::maxFeedAmount
            ).onEach { it, isFeedAmountPickerShowing, max ->
                if (!isFeedAmountPickerShowing) {
                    feedAmountPicker.tryDismiss()
                } else {
                    // The minimum is fixed at 1 here, not taken from state.
                    feedAmountPicker.min = 1
                    feedAmountPicker.selected = it
                    feedAmountPicker.max = max
                    feedAmountPicker.show(this@FeedTimingTaskDetailsActivity)
                }
            }.launchInLifecycle(lifecycle)

            uiState.distinctUntilChanged(FeedTimingTaskDetailsUiState::repeatList).onEach {
                // submitList replaces the whole list. The adapter rebinds rows from the new
                // DateItem values.
                dateAdapter.submitList(it)
            }.launchInLifecycle(lifecycle)

            uiState.distinctUntilChanged(FeedTimingTaskDetailsUiState::isLoading).onEach {
                if (it) showLoading() else hideLoading()
            }.launchInLifecycle(lifecycle)
        }
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach {
            when (it) {
                is Finish -> {
                    // it.result is copied into a new ArrayList because putParcelableArrayListExtra
                    // only accepts an ArrayList.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putParcelableArrayListExtra(
                            "arg_timing_task_list",
                            ArrayList<FeedTimingTaskItem>().apply {
                                addAll(it.result)
                            }
                        ))
                    // finish follows setResult so that the caller receives RESULT_OK with the
                    // list.
                    finish()
                }
                is Toast -> showToast(it.msg)
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar, date list and click listeners are wired here. Rendering from state
        // happens in the collectors above.
        setupTitleBar()
        setupDateList()
        setupClickListeners()
    }

    fun setupClickListeners() {
        viewBinding.timingTime.setOnClickListener(::onTimeClick)
        // Only the title view opens the amount picker. The feedAmount value text has no listener.
        viewBinding.feedAmountTitle.setOnClickListener(::onFeedAmountClick)
    }

    private fun onFeedAmountClick(v: View) {
        viewModel.sendViewIntent(FeedAmountClick)
    }

    private fun onTimeClick(v: View) {
        viewModel.sendViewIntent(TimeClick)
    }

    fun setupDateList() {
        with(viewBinding.dateList) {
            // dateAdapter is created lazily on this first access, after viewModel is available for
            // its click listener.
            adapter = dateAdapter
            // The list's size is treated as independent of its contents, so adapter updates do not
            // trigger a relayout of the RecyclerView itself.
            setHasFixedSize(true)
        }
    }
}
