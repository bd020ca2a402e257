/*
 * Feeder details screen for one DeviceItem, which it reads from the intent extra that start()
 * writes. Button taps and copies-chip taps become view intents sent to the view model. The screen
 * does no feeding or navigation logic of its own. It watches three separate slices of the ui state
 * (online flag, loading flag, copies list) and a stream of one-shot effects for navigation and
 * toasts. Both collections are bound to the activity lifecycle.
 */
package com.ixdevex.icam.feat.device_feed.simple

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.bundle.delegates.ParcelableExtras
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.databinding.ActivitySimpleFeederDetailsBinding
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SimpleFeederDetailsActivity : Hilt_SimpleFeederDetailsActivity<ActivitySimpleFeederDetailsBinding, SimpleFeederDetailsViewModel>() {

    override val viewModel: SimpleFeederDetailsViewModel by viewModels()

    /**
     * Uses the same "arg_device_item" key that start() writes. If the extra is absent, an empty
     * DeviceItem() is used, so the title comes out blank instead of crashing.
     */
    private val deviceItem: DeviceItem by ParcelableExtras("arg_device_item", DeviceItem())

    /**
     * Only the tapped position is forwarded. The view model maps it to an option and sends back a
     * new copiesOptions list with the selection moved.
     */
    private val mCopiesAdapter by lazy {
        CopiesAdapter().apply {
            setOnItemClickListener { _, _, position ->
                onCopiesItemClick(position)
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySimpleFeederDetailsBinding
        get() = ActivitySimpleFeederDetailsBinding::inflate

    /**
     * Effects are one-shot events, so each navigation or toast happens once per emission and is
     * not replayed from state.
     */
    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach { uiEffect ->
            when (uiEffect) {
                is SimpleFeederDetailsUiEffect.NavRecords -> {
                    TGBusiness.getAppModule().launchFeedRecords(this, uiEffect.deviceItem)
                }

                is SimpleFeederDetailsUiEffect.NavTiming -> {
                    // The device and feed config come from the effect, not from this activity's
                    // own deviceItem.
                    FeedTimingTasksActivity.start(deviceItem = uiEffect.deviceItem, feedConfig = uiEffect.feedConfig)
                }

                is SimpleFeederDetailsUiEffect.Toast -> {
                    showToast(uiEffect.msg)
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiState() {
        val uiState = viewModel.uiState

        // Each collector watches only its own field, so a loading change does not re-run the alpha
        // update. Offline dims the feed button to 0.4, but its click listener stays attached.
        uiState.distinctUntilChanged(SimpleFeederDetailsUiState::deviceOnline).onEach { deviceOnline ->
            viewBinding.feedButton.alpha = if (deviceOnline) 1.0f else 0.4f
        }.launchInLifecycle(lifecycle)

        uiState.distinctUntilChanged(SimpleFeederDetailsUiState::isLoading).onEach { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }.launchInLifecycle(lifecycle)

        // The adapter is rebound only when the options list changes, for example when a chip tap
        // moves the selection.
        uiState.distinctUntilChanged(SimpleFeederDetailsUiState::copiesOptions).onEach { copies ->
            mCopiesAdapter.submitList(copies)
        }.launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.layer_list_feeder_background)
        // Runs before the click listeners are bound.
        setupTitleBar()
        setupCopiesOptions()
        bindClickListeners()
    }

    private fun setupTitleBar() {
        // Has to run before the title bar reads statusBarColor, so the title bar also gets
        // the transparent color.
        statusBarColor = Color.TRANSPARENT
        titleBar.apply {
            setTitle(deviceItem.name)
            // This reads statusBarColor, so the transparent assignment above must come first.
            setBackgroundColor(statusBarColor)
        }
    }

    private fun bindClickListeners() {
        viewBinding.apply {
            feedButton.setOnClickListener {
                onFeedButtonClick()
            }

            timingsButton.setOnClickListener {
                onTimingButtonClick()
            }

            recordsButton.setOnClickListener {
                onRecordsButtonClick()
            }
        }
    }

    private fun setupCopiesOptions() {
        viewBinding.copiesOptions.apply {
            setHasFixedSize(true)
            adapter = mCopiesAdapter

            // Adds 5dp of transparent spacing between chips, with none after the last one.
            addItemDecoration(
                DividerItemColorDecoration(
                    context = context,
                    size = 5.dp,
                    color = Color.TRANSPARENT,
                    drawLastDivider = false
                )
            )
        }
    }

    /**
     * Every click handler only sends an intent. Checks such as online state are left to the view
     * model.
     */
    private fun onFeedButtonClick() {
        viewModel.sendViewIntent(SimpleFeederDetailsViewIntent.ManualFeedingClick)
    }

    private fun onTimingButtonClick() {
        viewModel.sendViewIntent(SimpleFeederDetailsViewIntent.TimingButtonClick)
    }

    private fun onRecordsButtonClick() {
        viewModel.sendViewIntent(SimpleFeederDetailsViewIntent.RecordsButtonClick)
    }

    private fun onCopiesItemClick(position: Int) {
        viewModel.sendViewIntent(SimpleFeederDetailsViewIntent.CopiesItemClick(position))
    }

    companion object {

        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem
        ) {
            // The extra key must match the ParcelableExtras key above, or the screen falls back to
            // an empty device.
            context.startActivity(
                Intent(context, SimpleFeederDetailsActivity::class.java).putExtra("arg_device_item", deviceItem)
            )
        }
    }
}
