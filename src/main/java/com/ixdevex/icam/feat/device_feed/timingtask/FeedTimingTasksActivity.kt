/*
 * Shows the timed feeding tasks for one device and, when the device allows it, a slow-feeding
 * switch. User actions are sent to the view model as FeedTimingTasksViewIntent values: title
 * buttons, item clicks, the bottom button and lists returned from the details screen. The view
 * model answers through uiState and uiEffect. uiState is split into several flows that each redraw
 * one part of the screen, and uiEffect drives navigation, toasts and closing. The slow-feeding
 * switch does not go through the view model: SlowFeedingHelper sends commands to the camera, and
 * SlowFeedingListener writes the device's reply back into the switch.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.data.device_feed.model.FeedConfig
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.databinding.ActivityFeedTimingTaskBinding
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsActivity
import com.brirolin.module.device.feature.DeviceFeature
import com.brirolin.module.device.feature.DeviceFeatureObjectBox
import com.brirolin.module.device.feature.DeviceFeature_
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach
import io.objectbox.query.QueryBuilder

@AndroidEntryPoint
class FeedTimingTasksActivity :
    Hilt_FeedTimingTasksActivity<ActivityFeedTimingTaskBinding, FeedTimingTasksViewModel>() {

    override val viewModel: FeedTimingTasksViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityFeedTimingTaskBinding
        get() = ActivityFeedTimingTaskBinding::inflate

    companion object {
        /**
         * Also used as the log tag by SlowFeedingListener.
         */
        const val TAG: String = "FeedTimingTasksActivity"

        /**
         * 启动定时喂食任务列表界面
         *
         * @param context    启动此界面的上下文。
         * @param deviceItem 设备项，包含设备相关信息。
         * @param feedConfig 喂食配置，用于指定喂食的具体设置和参数。
         */
        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            feedConfig: FeedConfig
        ) = context.startActivity(
            Intent(context, FeedTimingTasksActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
                .putExtra("arg_feed_config", feedConfig)
        )
    }

    /**
     * Built on first use in initTaskList; a click reports only the adapter position, not the item
     * itself.
     */
    private val mTaskAdapter by lazy {
        TaskAdapter(this).apply {
            setOnItemClickListener { _, _, position ->
                viewModel.sendViewIntent(FeedTimingTasksViewIntent.TaskItemClick(position))
            }
        }
    }
    /**
     * The listener below is lazy, so onDestroy passes destroy the same instance that
     * initSlowFeeding gave to createCamera.
     */
    private val slowFeedingHelper = SlowFeedingHelper()
    /**
     * Holds a reference to this activity so camera replies can update its switch.
     */
    private val listener by lazy { SlowFeedingListener(this) }
    /**
     * Stays null when the uuid is empty, the feature store is unavailable or no row matches;
     * initSlowFeeding treats null as support not ruled out.
     */
    private var deviceFeature: DeviceFeature? = null

    /**
     * Sets the base class's statusBarColor first and reuses that value as the bar background so
     * both match. Each title button only forwards an intent, so what it does is decided by the
     * view model.
     */
    private fun setupTitleBar() = titleBar.let { bar ->
        statusBarColor = "#DDEDFE".getParseColor()

        bar.title = R.string.feed_timing_button_text.getResStr()
        bar.setBackgroundColor(statusBarColor)
        bar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) =
                viewModel.sendViewIntent(FeedTimingTasksViewIntent.TitleLeftButtonClick)

            override fun onRightClick(titleBar: TitleBar?) =
                viewModel.sendViewIntent(FeedTimingTasksViewIntent.TitleRightButtonClick)
        })
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK, or an OK result without the task list extra, is dropped
        // and the view model hears nothing.
        if (resultCode != Activity.RESULT_OK) return
        // The details screen returns the whole edited list, which is copied into a List before
        // being sent as DetailsResult.
        val tasks = data?.getParcelableArrayListExtra<FeedTimingTaskItem>(
            "arg_timing_task_list"
        )?.toList() ?: return
        viewModel.sendViewIntent(FeedTimingTasksViewIntent.DetailsResult(tasks))
    }

    override fun onCollectUiEffect() {
        // Each effect is handled as it arrives. NavTaskDetails hands the details screen a new
        // ArrayList copy of the tasks plus the position to update. Any effect type not listed is
        // ignored.
        viewModel.uiEffect.onEach { effect ->
            when (effect) {
                is FeedTimingTasksUiEffect.NavTaskDetails -> FeedTimingTaskDetailsActivity.start(
                    ActivityUtils.getTopActivity(),
                    effect.deviceItem, effect.feedConfig, ArrayList(effect.tasks),
                    effect.updatePosition
                )
                is FeedTimingTasksUiEffect.Toast -> showToast(effect.msg)
                is FeedTimingTasksUiEffect.Finish -> finish()
                else -> {}
            }
        }.launchInLifecycle(lifecycle)
    }

    /**
     * Each block watches only the state fields named in its distinctUntilChanged call, so it
     * re-runs when those fields change rather than on every state update.
     */
    override fun onCollectUiState() {
        // In maintenance mode the left button shows a close icon instead of the back arrow.
        viewModel.uiState.distinctUntilChanged(
            FeedTimingTasksUiState::isMaintained, FeedTimingTasksUiState::tasks
        ).onEach { isMaintained, tasks ->
            titleBar.setLeftIcon(
                if (isMaintained) R.drawable.ic_brirolin_global_icon_close_lockbell
                else R.drawable.ic_back_arrow
            )
            // Outside maintenance mode this shows delete. Inside it shows a select-all box,
            // checked only when isCheckedAll() holds for the current tasks.
            titleBar.setRightIcon(
                if (!isMaintained) R.drawable.ic_brirolin_global_icon_delete
                else if (tasks.isCheckedAll())
                    R.drawable.ic_select_all_checked
                else R.drawable.ic_select_all_unchecked
            )
        }.launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged(FeedTimingTasksUiState::tasks)
            .onEach { mTaskAdapter.submitList(it) }.launchInLifecycle(lifecycle)

        // The empty hint appears only once a fetch has finished with no tasks. Example: isFetched
        // false with an empty list keeps the list visible and the hint invisible, so the hint does
        // not flash before data arrives.
        viewModel.uiState.distinctUntilChanged(
            FeedTimingTasksUiState::isFetched, FeedTimingTasksUiState::tasks
        ).onEach { isRequested, tasks ->
            viewBinding.let { binding ->
                val showEmpty = isRequested && tasks.isEmpty()
                binding.taskList.visibility = if (showEmpty) View.INVISIBLE else View.VISIBLE
                binding.emptyHint.visibility = if (!showEmpty) View.INVISIBLE else View.VISIBLE
            }
        }.launchInLifecycle(lifecycle)

        // In normal mode the button reads add and is always enabled. In maintenance mode it reads
        // delete selected on a red background and is enabled only when haveChecked() finds a
        // checked task; otherwise it is disabled at 0.4 alpha.
        viewModel.uiState.distinctUntilChanged(
            FeedTimingTasksUiState::isMaintained, FeedTimingTasksUiState::tasks
        ).onEach { isMaintained, tasks ->
            val text = if (isMaintained) R.string.message_delete_selected else R.string.add
            val hasChecked = if (isMaintained) tasks.haveChecked() else true
            val alpha = if (hasChecked) 1.0f else 0.4f
            val background = if (isMaintained) {
                R.drawable.global_rounded_btn_red_background
            } else R.drawable.global_rounded_btn_background

            viewBinding.submit.also { button ->
                button.setText(text)
                button.isEnabled = hasChecked
                button.alpha = alpha
                button.setBackgroundResource(background)
            }
        }.launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged(FeedTimingTasksUiState::isLoading)
            .onEach { if (it) showLoading() else hideLoading() }.launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list, title bar and button are wired before initSlowFeeding, which may start talking
        // to the camera.
        initTaskList()
        setupTitleBar()
        initSubmitButton()
        initSlowFeeding()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the helper with the same lazy listener instance passed to createCamera.
        slowFeedingHelper.destroy(listener)
    }

    private fun initSlowFeeding() {
        // Throws if the device item extra is missing, so the screen has to be opened with the key
        // that start uses.
        val deviceItem = intent.getParcelableExtra<DeviceItem>("arg_device_item")!!

        if (!StringUtils.isEmpty(deviceItem.uuid)) {
            // Looks up the stored features by exact, case-sensitive uuid and keeps the first
            // match.
            DeviceFeatureObjectBox.getDeviceFeature()?.apply {
                deviceFeature = query().equal(DeviceFeature_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst()
            }
        }

        // Only an explicit false hides the row. Example: an empty uuid leaves deviceFeature null,
        // null == false is false, so the row is shown and the camera is contacted.
        if (deviceFeature?.isSupportSlowFeeding == false) {
            viewBinding.itemSlowFeeding.visibility = View.GONE
        } else {
            TGLog.i(TAG, "receiveIOCtrlData isSupportSlowFeeding: ${deviceFeature?.isSupportSlowFeeding}")
            viewBinding.itemSlowFeeding.visibility = View.VISIBLE
            // createCamera registers the listener before getSlowFeed asks for the current state.
            // The reply arrives later through SlowFeedingListener, which sets the switch.
            slowFeedingHelper.createCamera(this, deviceItem, listener)
            slowFeedingHelper.getSlowFeed()
            // The change listener is attached only on this path, so a hidden row never sends
            // commands.
            viewBinding.itemSlowFeeding.setOnCheckedChangeListener { button, isChecked ->
                onSlowFeedingChecked(button, isChecked)
            }
        }
    }

    private fun initSubmitButton() = viewBinding.submit.setOnClickListener {
        viewModel.sendViewIntent(FeedTimingTasksViewIntent.BottomButtonClick)
    }

    private fun initTaskList() = viewBinding.taskList.let { taskList ->
        taskList.adapter = mTaskAdapter
        taskList.setHasFixedSize(true)
        // Spaces rows with a divider of 10 dp, converted to pixels by getDp.
        taskList.addItemDecoration(
            DividerItemColorDecoration(
                this, 10.getDp()
            )
        )
    }

    private fun onSlowFeedingChecked(button: CompoundButton, isChecked: Boolean) {
        // Sends the new state straight to the device through the helper, and the view model keeps
        // no copy of it.
        slowFeedingHelper.setSlowFeed(isChecked)
    }
}
