/*
 * Shows an installation guide as a page-snapping list, where each page has a cover image and a
 * description, with a row of dot indicators and a next button below it. Scroll gestures and button
 * taps go to the view model as view intents. Its UI state is collected back into both adapters and
 * into the pager's scroll position. Its one-off effects open signal detection for a device.
 * Callers open the guide for a result through start, and the guide finishes itself, forwarding the
 * result, once a returned result carries a completed flag.
 */
package com.ixdevex.icam.feat.device_setting.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.dpf
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getDpf
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.onEach
import com.ixdevex.icam.core.common.util.findFirstVisibleItemPosition
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivityInstallGuideBinding
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionActivity
import com.noober.background.drawable.DrawableCreator
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class InstallGuideActivity : Hilt_InstallGuideActivity<ActivityInstallGuideBinding, InstallGuideViewModel>() {
    override val viewModel: InstallGuideViewModel by viewModels()

    /**
     * Hands the generated inflate function to the base class as the binding factory.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityInstallGuideBinding by lazy<(LayoutInflater) -> ActivityInstallGuideBinding> {
        ActivityInstallGuideBinding::inflate
    }

    /**
     * Binds each GuidePage's cover drawable resource and description text into one page of the
     * pager.
     */
    private val guidePageAdapter: BaseQuickAdapter<GuidePage, QuickViewHolder> by lazy {
        quickAdapter(R.layout.item_guide_page) { holder: QuickViewHolder, _: Int, item: GuidePage ->
            holder.setImageResource(R.id.cover, item.coverRes)
            holder.setText(R.id.description, item.description)
        }
    }

    private val guideIndicatorAdapter: BaseQuickAdapter<Boolean, QuickViewHolder> by lazy {
        quickAdapter(R.layout.layout_guide_indicator_item) { holder: QuickViewHolder, _: Int, item: Boolean ->
            // Other pages show an outlined dot, the current page a filled one
            val size = 10.dpf
            holder.itemView.background = if (item) DrawableCreator.Builder()
                .setStrokeWidth(2.dpf)
                .setStrokeColor("#8B9FBC".getParseColor())
                .setSizeHeight(size)
                .setSizeWidth(size)
                .setCornersRadius(5.dpf)
                .build()
            else DrawableCreator.Builder()
                .setSolidColor("#0E1012".getParseColor())
                .setSizeHeight(size)
                .setSizeWidth(size)
                .setCornersRadius(5.dpf)
                .build()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initRecyclerViews()
        initClickListeners()
    }

    // Closes the guide once the started flow reports that it was completed
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass: RESULT_OK, non-null data and a true completed flag.
        // Otherwise the guide stays open. The same code and data are passed on to whoever started
        // the guide.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("arg_tap_completed", false)) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onCollectUiState() {
        // Keyed on the page list alone, so a change of position does not resubmit the pages.
        viewModel.uiState.distinctUntilChanged(InstallGuideUiState::guidePages).onEach {
            guidePageAdapter.submitList(it)
        }.launchInLifecycle(lifecycle)

        // Moves the pager whenever the state's position changes, whether the change came from the
        // scroll listener below or from a next click.
        viewModel.uiState.distinctUntilChanged(InstallGuideUiState::currentPosition).onEach {
            viewBinding.guidePage.scrollToPosition(it)
        }.launchInLifecycle(lifecycle)

        // Rebuilds the dots when either the position or the page count changes. For example, three
        // pages at position 1 give [true, false, true], so only the middle dot is filled.
        viewModel.uiState.distinctUntilChanged(
            InstallGuideUiState::currentPosition,
            InstallGuideUiState::guidePages
        ).onEach { currentPosition, guidePages ->
            guideIndicatorAdapter.submitList(List(guidePages.size) { index ->
                index != currentPosition
            })
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach {
            when (it) {
                is InstallGuideUiEffect.NavSignalDetection -> {
                    // The effect carries the device item to hand on to signal detection.
                    SignalDetectionActivity.start(deviceItem = it.deviceItem)
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    private fun initTitleBar() {
        // The status bar colour is set first and then reused, so the title bar matches it exactly.
        statusBarColor = "#DDEDFE".getParseColor()
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setTitle(R.string.menu_install_guide.getResStr())
    }

    private fun initRecyclerViews() {
        viewBinding.guidePage.apply {
            setHasFixedSize(true)
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = guidePageAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Reports only once scrolling settles, so positions passed mid-swipe are not
                    // sent. After the snap helper settles, the first visible item is the page
                    // shown.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        viewModel.sendViewIntent(
                            InstallGuideViewIntent.ScrollTo(recyclerView.layoutManager!!.findFirstVisibleItemPosition())
                        )
                    }
                }
            })
        }

        viewBinding.guideIndicator.apply {
            setHasFixedSize(true)
            // Leaves 10 dp gaps between neighbouring dots.
            addItemDecoration(
                DividerItemColorDecoration(
                    context, 10.dp, orientation = RecyclerView.HORIZONTAL
                )
            )
            adapter = guideIndicatorAdapter
        }
    }

    private fun initClickListeners() {
        viewBinding.next.setOnClickListener {
            viewModel.sendViewIntent(InstallGuideViewIntent.NextClick)
        }
    }

    companion object {
        @JvmStatic
        fun start(
            context: Activity = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            nextType: Int
        ) {
            // Started with request code 1, so the forwarded result reaches the calling activity's
            // onActivityResult. The default context is the topmost activity, so callers may omit
            // it.
            context.startActivityForResult(Intent(context, InstallGuideActivity::class.java).apply {
                putExtra("arg_device_item", deviceItem)
                putExtra("arg_nex_type", nextType)
            }, 1)
        }
    }
}
