/*
 * Shows a device's scheduled work tasks in a list where the user can add, open, toggle, or select
 * and delete tasks, and sends every user action to WorkModeTasksViewModel as a
 * WorkTasksViewIntent. The view model answers through two flows. uiState is read by several
 * separate collectors, each filtered on its own fields so that each piece of UI redraws only when
 * those fields change. uiEffect triggers navigation, toasts, or finishing. Callers open this
 * screen for a result with a DeviceItem and a WorkModeConfig, and on finish the current config
 * goes back under the same extra key.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zaldefen.view.SettingItemSwitchViewEx
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchWithLifecycle
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsActivity
import com.ixdevex.icam.feat.device_setting.databinding.ActivityBatteryWorkTasksBinding
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.JvmStatic

/**
 * 计划任务 Activity
 *
 */
@AndroidEntryPoint
class BatteryWorkTasksActivity : Hilt_BatteryWorkTasksActivity<ActivityBatteryWorkTasksBinding, WorkModeTasksViewModel>() {

    /**
     * Starts the screen with startActivityForResult, so the caller gets the edited config back in
     * its onActivityResult. The default context is the top activity at call time.
     */
    companion object {
        @JvmStatic
        fun start(
            context: Activity = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            workModeConfig: WorkModeConfig,
        ) {
            // The key "arg_work_mode_config" is also read in onActivityResult and written on
            // finish, so all three uses must keep the same string.
            val intent = Intent(context, BatteryWorkTasksActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
                .putExtra("arg_work_mode_config", workModeConfig)
            context.startActivityForResult(intent, REQUEST_CODE)
        }

        private const val REQUEST_CODE = 1
    }

    /**
     * The Hilt-provided view model is scoped to this activity and outlives configuration changes.
     */
    override val viewModel by viewModels<WorkModeTasksViewModel>()

    /**
     * Each read returns a new lambda that inflates the screen's view binding from the given
     * inflater.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityBatteryWorkTasksBinding
        get() = { inflater ->
            ActivityBatteryWorkTasksBinding.inflate(inflater)
        }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK result that carries data is used, and a missing config extra is
        // ignored. requestCode is not checked, so any such result with a config counts as a
        // returned details edit.
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<WorkModeConfig>("arg_work_mode_config")?.let {
                viewModel.sendViewIntent(WorkTasksViewIntent.DetailsResult(workModeConfig = it))
            }
        }
    }

    override fun onCollectUiEffect() {
        // Effects are one-shot actions and are collected only while the lifecycle allows, through
        // launchWithLifecycle.
        viewModel.uiEffect.onEach {
            when (it) {
                is WorkTasksUiEffect.NavTaskDetails -> {
                    // updatePosition goes along with the config, so the task being edited can be
                    // matched to its row when the result comes back.
                    WorkTaskDetailsActivity.start(
                        deviceItem = it.deviceItem,
                        workModeConfig = it.config,
                        updatePosition = it.updatePosition
                    )
                }
                is WorkTasksUiEffect.Finish -> {
                    // The result must be set before finish() so that the caller receives the
                    // current config.
                    setResult(Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "arg_work_mode_config",
                                it.config
                            )
                        }
                    )
                    finish()
                }
                is WorkTasksUiEffect.Toast -> {
                    showToast(it.msg)
                }
            }
        }.launchWithLifecycle(lifecycle = lifecycle)
    }

    override fun onCollectUiState() {
        // This collector watches taskList as well as isMaintained, because the select-all icon
        // depends on which tasks are checked.
        viewModel.uiState.distinctUntilChanged { old, new ->
            old.isMaintained == new.isMaintained
                    && old.taskList == new.taskList
        }.onEach {
            // In maintenance mode the left icon is a close icon and the right icon toggles
            // select-all, checked only when every task is checked. Otherwise the left icon is a
            // back arrow and the right icon is delete.
            titleBar.setLeftIcon(if (it.isMaintained) R.drawable.ic_brirolin_global_icon_close_lockbell else R.drawable.ic_back_arrow)
            titleBar.setRightIcon(if (it.isMaintained) {
                if (it.taskList.isCheckedAll()) {
                    R.drawable.ic_select_all_checked
                } else {
                    R.drawable.ic_select_all_unchecked
                }
            } else {
                R.drawable.ic_brirolin_global_icon_delete
            })
        }.launchWithLifecycle(lifecycle = lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new ->
            old.taskList == new.taskList
        }.onEach {
            // The adapter gets a new list only when the task list differs by equals.
            mTaskAdapter.submitList(it.taskList)
        }.launchWithLifecycle(lifecycle = lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new ->
            old.isLoading == new.isLoading
                    && old.taskList == new.taskList
        }.onEach {
            // For example, an empty list while still loading keeps the list visible and the hint
            // hidden. The hint shows only after loading ends with no tasks. INVISIBLE keeps the
            // layout space of the hidden view.
            val isShowEmpty = !it.isLoading && it.taskList.isEmpty()
            viewBinding.emptyHint.visibility = if (isShowEmpty) View.VISIBLE else View.INVISIBLE
            viewBinding.taskList.visibility = if (isShowEmpty) View.INVISIBLE else View.VISIBLE

        }.launchWithLifecycle(lifecycle = lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new ->
            old.isMaintained == new.isMaintained
                    && old.taskList == new.taskList
        }.onEach {
            val isMaintained = it.isMaintained
            val taskList = it.taskList
            val bottomBtnLabelId = if (isMaintained) R.string.message_delete_selected else R.string.add
            // In maintenance mode with nothing checked, the button reads as delete-selected, is
            // disabled, and is drawn at 0.4 alpha on a red background. Outside maintenance mode it
            // is always enabled and reads as add.
            val isBottomBtnEnable = if (isMaintained) taskList.haveChecked() else true
            val bottomBtnAlpha = if (isBottomBtnEnable) 1f else 0.4f
            val bottomBtnBg =
                if (isMaintained) R.drawable.global_rounded_btn_red_background else R.drawable.global_rounded_btn_background
            viewBinding.submit.apply {
                setText(bottomBtnLabelId)
                isEnabled = isBottomBtnEnable
                alpha = bottomBtnAlpha
                setBackgroundResource(bottomBtnBg)
            }

        }.launchWithLifecycle(lifecycle = lifecycle)

        // This collector is keyed only on isLoading, so the loading indicator is shown or hidden
        // once per change.
        viewModel.uiState.distinctUntilChanged { old, new ->
            old.isLoading == new.isLoading
        }.onEach {
            if (it.isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }.launchWithLifecycle(lifecycle = lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mTaskAdapter is lazy, so the first time setupTaskList reads it, the adapter and its
        // listeners are created.
        setupTaskList()
        setupTitleBar()
        setupBottomButton()
    }

    fun setupBottomButton() {
        viewBinding.submit.setOnClickListener {
            viewModel.sendViewIntent(viewIntent = WorkTasksViewIntent.BottomButtonClick)
        }
    }

    fun setupTaskList() {
        viewBinding.taskList.apply {
            adapter = mTaskAdapter
            // Each divider is 10dp and no divider is drawn after the last row.
            setHasFixedSize(true)
            addItemDecoration(
                DividerItemColorDecoration(
                    context = this@BatteryWorkTasksActivity,
                    size = 10.getDp(),
                    drawLastDivider = false
                )
            )
        }
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("viewModel.sendViewIntent(viewIntent = BatteryWorkTasksViewIntent.OnBackground)"),
    )
    /**
     * super is not called, so back does not finish the screen by itself. Whether the screen leaves
     * is decided by the view model's response to OnBackground.
     */
    override fun onBackPressed() {
        viewModel.sendViewIntent(viewIntent = WorkTasksViewIntent.OnBackground)
    }

    /**
     * Binds WorkTaskUiState rows into SettingItemSwitchViewEx views. Each row shows its time range
     * and description, its switch state, and, in maintenance mode, a check mark for selection.
     */
    private val mTaskAdapter by lazy {
        object : BaseQuickAdapter<WorkTaskUiState, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: WorkTaskUiState?,
            ) {
                if (item == null) return
                // The root view of layout_work_tasks_item must be a SettingItemSwitchViewEx, or
                // this cast throws.
                val itemView = holder.itemView as SettingItemSwitchViewEx
                itemView.setText(item.timeRange.toHHmm())
                itemView.setMark(item.getDescription())
                itemView.setDeleteMode(item.isMaintained)
                itemView.setImageCheckState(item.isChecked)
                itemView.setChecked(item.isSwitched)
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int,
            ): QuickViewHolder {

                // The switch listener is attached once per holder and reads holder.layoutPosition
                // when the event fires, so a recycled holder reports the row it currently shows.
                val holder = QuickViewHolder(R.layout.layout_work_tasks_item, parent)

                (holder.itemView as SettingItemSwitchViewEx).setOnCheckedChangeListener { button, isChecked ->
                    viewModel.sendViewIntent(
                        WorkTasksViewIntent.TaskItemSwitchChanged(
                            position = holder.layoutPosition,
                            isSwitched = isChecked
                        )
                    )
                }

                return holder
            }
        }.apply {
            // A row click sends only its adapter position. The view model decides whether that
            // opens details or toggles selection.
            setOnItemClickListener { adapter, view, position ->
                viewModel.sendViewIntent(WorkTasksViewIntent.TaskItemClick(position = position))
            }
        }
    }

    private fun setupTitleBar() {
        // The title bar uses the same color as the status bar, so the two look like one strip.
        statusBarColor = "#DDEDFE".getParseColor()
        titleBar.title = R.string.work_mode_plan.getResStr()
        titleBar.setBackgroundColor(statusBarColor)
        // Left and right clicks are forwarded without checking the mode. Their meaning follows
        // isMaintained, as the icons set in onCollectUiState show.
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                viewModel.sendViewIntent(WorkTasksViewIntent.TitleLeftButtonClick)
            }

            override fun onRightClick(titleBar: TitleBar?) {
                viewModel.sendViewIntent(WorkTasksViewIntent.TitleRightButtonClick)
            }
        })
    }
}
