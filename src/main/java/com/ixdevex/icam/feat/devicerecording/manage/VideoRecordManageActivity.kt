/*
 * Shows a device's SD card status and a list of video resolution options, with a view model
 * holding the state and making the decisions. The activity collects three separate parts of the UI
 * state (loading flag, resolution list, SD info) and redraws only the views tied to each part.
 * User taps are not handled locally: they go back to the view model as view intents. One-shot
 * effects from the view model show a toast or close the screen, and the companion `start` passes
 * the chosen `DeviceItem` under the key "arg_device_item".
 */
package com.ixdevex.icam.feat.devicerecording.manage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.base.app.BaseMviActivity
import com.ixdevex.icam.core.common.ktx.distinctUntilChanged
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.widget.adapter.quickAdapter
import com.ixdevex.icam.feat.devicerecording.R
import com.ixdevex.icam.feat.devicerecording.databinding.ActivityVideoRecordManageBinding
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class VideoRecordManageActivity :
    Hilt_VideoRecordManageActivity<ActivityVideoRecordManageBinding, VideoRecordManageViewModel>() {

    override val viewModel: VideoRecordManageViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityVideoRecordManageBinding by lazy<(LayoutInflater) -> ActivityVideoRecordManageBinding> {
        ActivityVideoRecordManageBinding::inflate
    }

    /**
     * Each row shows the option name and a radio icon chosen by `isChecked`. A click only reports
     * the row position; a new checked state appears only when the view model emits a new
     * `resolutionOptions` list, which the collector in `onCollectUiState` submits here.
     */
    private val mDefinitionOptionsAdapter: BaseQuickAdapter<VideoRecordResolutionItem, QuickViewHolder> by lazy {
        quickAdapter<VideoRecordResolutionItem>(resId = R.layout.item_video_record_resolution_options) { baseViewHolder, i, item ->
            baseViewHolder.setText(R.id.optionsName, item.name)
            baseViewHolder.setImageResource(
                R.id.checkedView,
                if (item.isChecked) R.drawable.ic_brirolin_global_icon_radio_btn_yes else R.drawable.ic_brirolin_global_icon_radio_btn_no
            )
        }.apply {
            setOnItemClickListener { _, _, position ->
                viewModel.sendViewIntent(VideoRecordManageViewIntent.ResolutionOptionsClick(position))
            }
        }
    }

    override fun onCollectUiState() {
        // Each collector maps the state to one property, and the `onEach` block receives that
        // property's value.
        viewModel.uiState.distinctUntilChanged(VideoRecordManageUiState::isLoading).onEach { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }.launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged(VideoRecordManageUiState::resolutionOptions).onEach {
            mDefinitionOptionsAdapter.submitList(it)
        }.launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged(VideoRecordManageUiState::sdInfo).onEach {
            // The format button is re-enabled on every SD state first, so only the `Formating` and
            // `Failure` branches leave it disabled.
            viewBinding.diskFormatting.isEnabled = true
            when (it) {
                is SDInfoUiState.Succeed -> {
                    showSdMemory(it.total, it.free)
                }

                SDInfoUiState.NoCard -> {
                    showSdError(
                        getResStr(R.string.sd_info_undetected_title),
                        getResStr(R.string.sd_info_undetected_description)
                    )
                }

                SDInfoUiState.Formating -> {
                    showSdError(
                        getResStr(R.string.sd_info_formating_title),
                        getResStr(R.string.sd_info_formating_descrition)
                    )
                    viewBinding.diskFormatting.isEnabled = false
                }

                SDInfoUiState.ERROR -> {
                    showSdError(
                        getResStr(R.string.sd_info_error_title),
                        getResStr(R.string.sd_info_error_descrition)
                    )
                }

                SDInfoUiState.Failure -> {
                    showSdError(
                        getResStr(R.string.sd_info_failure_title),
                        getResStr(R.string.sd_info_failure_descrition)
                    )
                    viewBinding.diskFormatting.isEnabled = false
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        // Effects are handled once each as they arrive, unlike the UI state, which is redrawn from
        // its latest value.
        viewModel.uiEffect.onEach {
            when (it) {
                is VideoRecordManageUiEffect.Toast -> {
                    showToast(it.msg)
                }

                VideoRecordManageUiEffect.Finish -> {
                    finish()
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    /**
     * The views are set up only after `super.onCreate`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpTitleBar()
        setUpOptAdapter()
        setUpListener()
    }

    private fun setUpListener() {
        // Tapping the button does not check the SD state here. Whether the button can be tapped is
        // controlled only by the SD info collector.
        viewBinding.diskFormatting.setOnClickListener {
            viewModel.sendViewIntent(VideoRecordManageViewIntent.DiskFormattingClick)
        }
    }

    private fun setUpOptAdapter() {
        viewBinding.resolutionOptions.apply {
            adapter = mDefinitionOptionsAdapter
            // This tells the RecyclerView that its own size does not change with its item content.
            setHasFixedSize(true)
        }
    }

    private fun setUpTitleBar() {
        // The title bar reuses the status bar color, so both show the same color.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setTitle(getResStr(R.string.menu_video_record))
    }

    /**
     * Shows the capacity and the used percentage. For example, total 32 and free 8 give (100 * 24
     * / 32) = 75, shown as "75%". If free is 0 or below, "100%" is shown. If total is 0 and free
     * is positive, `freeSize` keeps its previous text.
     */
    @SuppressLint("SetTextI18n")
    private fun showSdMemory(total: Float, free: Float) {
        viewBinding.sdErrorState.isVisible = false
        viewBinding.sdMemoryDescription.isVisible = true

        viewBinding.totalMemory.isVisible = false
        viewBinding.availableMemory.isVisible = true

        viewBinding.totalSize.text = String.format("%.1fGB", total)
        // Shows the share of used space in percent
        if (free <= 0) {
            viewBinding.freeSize.text = "100%"
        } else if (total != 0f) {
            viewBinding.freeSize.text =
                String.format("%d", (100 * (total - free) / total).toInt()) + "%"
        }
    }

    /**
     * Hides every memory view and shows the error block instead, so memory and error content never
     * appear together.
     */
    private fun showSdError(title: String, desc: String) {
        viewBinding.sdMemoryDescription.isVisible = false
        viewBinding.totalMemory.isVisible = false
        viewBinding.availableMemory.isVisible = false

        viewBinding.sdErrorState.isVisible = true
        viewBinding.errorStateTitle.text = title
        viewBinding.errorStateDesc.text = desc
    }

    companion object {
        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem
        ) {
            context.startActivity(
                Intent(
                    context,
                    VideoRecordManageActivity::class.java
                ).putExtra("arg_device_item", deviceItem)
            )
        }

    }
}
