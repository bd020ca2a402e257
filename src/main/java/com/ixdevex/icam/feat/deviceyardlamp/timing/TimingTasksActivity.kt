/*
 * Shows the list of timed tasks for one device, whose UUID arrives as an intent extra. Every user
 * action, and each time the screen resumes, is passed to the view model as an intent. onCreate
 * sets up the title bar, the list and the submit button. onCollectUiState binds selected fields of
 * the ui state flow to views. onCollectUiEffect handles one-shot effects: opening the detail
 * screen, finishing and showing toasts. The view model owns all screen state; this class holds
 * only the views and the adapter.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isInvisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ixdevex.icam.core.base.ktx.addLifecycleObserver
import com.ixdevex.icam.core.common.bundle.delegates.StringExtras
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.filterIsObject
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.mapPairWithChanged
import com.ixdevex.icam.core.common.ktx.mapSingleWithChanged
import com.ixdevex.icam.core.common.ktx.mapTripleWithChanged
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.deviceyardlamp.R
import com.ixdevex.icam.feat.deviceyardlamp.databinding.ActivityLampTimingTasksBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterIsInstance

/**
 * desc   : 定时任务
 */
@AndroidEntryPoint
class TimingTasksActivity : Hilt_TimingTasksActivity<ActivityLampTimingTasksBinding, TimingTasksViewModel>() {

    override val viewModel: TimingTasksViewModel by viewModels<TimingTasksViewModel>()

    override val bindingInflater: (LayoutInflater) -> ActivityLampTimingTasksBinding
        get() = ActivityLampTimingTasksBinding::inflate


    /**
     * 设备UUID
     */
    val uuid: String by StringExtras(ARG_DEVICE_UUID)

    /**
     * 任务列表适配器
     */
    val taskAdapter by lazy {
        // Stable IDs require the adapter to give every task a unique, unchanging item ID. A click
        // sends only the position, so the view model must find the task by its index in the list
        // it last emitted.
        TimingTasksAdapter(diff = TimingTasksDiff(), lifecycle = this).apply {
            setHasStableIds(true)
            setOnItemClickListener { _, _, position ->
                viewModel.intent = TimingTasksViewIntent.OnItemClick(position)
            }
        }
    }


    /**
     * The observer is registered in the constructor, so the device UUID is read only when onResume
     * fires, by which time the launching intent is attached. OnResume is also sent when the user
     * returns from the detail screen.
     */
    init {
        addLifecycleObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                viewModel.intent = TimingTasksViewIntent.OnResume(uuid)
            }
        })
    }


    override fun onCollectUiState() {
        viewModel.uiState.run {
            // The icon resource IDs come from the state, so the view model decides which icons the
            // title bar shows.
            mapPairWithChanged(TimingTasksUiState::titleBarLeftIconRes, TimingTasksUiState::titleBarRightIconRes)
                .launchIn(lifecycle) { leftIcon, rightIcon ->
                    titleBar.apply {
                        setLeftIcon(leftIcon)
                        setRightIcon(rightIcon)
                    }
                }

            mapTripleWithChanged(TimingTasksUiState::submitTextRes, TimingTasksUiState::submitEnabled, TimingTasksUiState::submitBackgroundRes)
                .launchIn(lifecycle) { submitText: Int, submitEnabled: Boolean, submitBackground: Int ->
                    viewBinding.submit.apply {
                        setText(submitText)
                        isEnabled = submitEnabled
                        // Besides disabling clicks, a disabled button is dimmed to 40 percent
                        // opacity.
                        alpha = if (submitEnabled) 1.0F else 0.4F
                        setBackgroundResource(submitBackground)
                    }
                }

            // The list is made INVISIBLE rather than GONE, so it keeps its layout space. The empty
            // hint needs both an empty list and initialized set to true. For example, an empty
            // list with initialized false hides both views, so the hint does not show before the
            // first load.
            mapPairWithChanged(TimingTasksUiState::timingTasks, TimingTasksUiState::initialized).launchIn(lifecycle) { taskItems, showEmptyHint ->
                viewBinding.taskList.isInvisible = taskItems.isEmpty()
                viewBinding.emptyHint.visibility =
                    if (taskItems.isEmpty() && showEmptyHint) View.VISIBLE else View.GONE
                taskAdapter.submitList(taskItems)
            }

            mapSingleWithChanged(TimingTasksUiState::isLoadingShowing).launchIn(lifecycle) { loading: Boolean ->
                if (loading) {
                    // showLoading receives a 1000 ms delay; hideLoading takes none.
                    showLoading(delayMillis = 1000L)
                } else {
                    hideLoading()
                }
            }
        }
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.run {
            filterIsInstance<TimingTasksUiEffect.NavTimingDetail>().launchIn(lifecycle) {
                // The whole task list and the tapped index are passed on, so the detail screen
                // gets every task, not only the selected one.
                TimingDetailsActivity.starter(
                    uuid = uuid,
                    tasks = it.tasks,
                    targetIndex = it.targetIndex
                )
            }

            filterIsObject(TimingTasksUiEffect.Finish).launchIn(lifecycle) {
                finish()
            }

            filterIsInstance<TimingTasksUiEffect.Toast>().launchIn(lifecycle) {
                showToast(it.msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitleBar()
        setupTaskList()
        setupSubmitButton()
    }

    fun setupTitleBar() {
        // The status bar color is set first and then reused as the title bar background, so the
        // two always match.
        statusBarColor = "#DDEDFE".parseColor
        titleBar.apply {
            setBackgroundColor(statusBarColor)
            setTitle(R.string.timing_time_title.resStr)
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    super.onLeftClick(titleBar)
                    viewModel.intent = TimingTasksViewIntent.OnTitleBarLeftClick
                }

                override fun onRightClick(titleBar: TitleBar?) {
                    super.onRightClick(titleBar)
                    viewModel.intent = TimingTasksViewIntent.OnTitleBarRightClick
                }
            })
        }
    }

    fun setupTaskList() {
        viewBinding.taskList.apply {
            setHasFixedSize(true)
            // With no item animator, submitList updates rows without change animations.
            itemAnimator = null
            // Adds a 10 dp divider between rows.
            addItemDecoration(
                DividerItemColorDecoration(
                    context,
                    10.dp,
                )
            )
            adapter = taskAdapter
        }
    }

    fun setupSubmitButton() {
        viewBinding.submit.setOnClickListener {
            viewModel.intent = TimingTasksViewIntent.OnBottomBtnClicked
        }
    }

    companion object {

        /**
         * This key is shared by starter, which writes the UUID, and the uuid delegate, which reads
         * it back.
         */
        const val ARG_DEVICE_UUID = "arg_device_uuid"

        /**
         * 跳转到定时任务列表页
         */
        fun starter(context: Context = ActivityUtils.getTopActivity(), uuid: String) {
            // The default context is the current top activity from ActivityUtils. No new-task flag
            // is added, so callers passing a context must pass an activity.
            val intent = Intent(context, TimingTasksActivity::class.java)
            intent.putExtra(ARG_DEVICE_UUID, uuid)
            context.startActivity(intent)
        }
    }
}
