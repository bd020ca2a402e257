/*
 * Shows and edits a device's video recording settings: record type, recording duration (as a list
 * of choices or as a range slider) and definition. User actions never change the views directly;
 * each becomes a VideoRecordSettingViewIntent assigned to viewModel.intent, and the screen redraws
 * from uiState in onCollectUiState, where each block collects its own one to three state fields.
 * Toast messages come separately through uiEffect. The record type picker is a dialog that is
 * opened and closed from state, and a lifecycle observer dismisses it when the activity is
 * destroyed. The starter puts the device item, feature and settings into the intent extras.
 */
package com.ixdevex.icam.feat.devicerecording.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.zaldefen.view.SettingItemCheckBoxViewEx
import com.ixdevex.icam.core.base.ktx.addLifecycleObserver
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.mapPairWithChanged
import com.ixdevex.icam.core.common.ktx.mapSingleWithChanged
import com.ixdevex.icam.core.common.ktx.mapTripleWithChanged
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoTimeMode
import com.ixdevex.icam.feat.devicerecording.R
import com.ixdevex.icam.feat.devicerecording.databinding.ActivityVideoRecordSettingBinding
import com.brirolin.module.device.feature.DeviceFeature
import com.tg.data.bean.DeviceItem
import com.tg.data.bean.DeviceSettingsInfo
import com.widget.OnRangeChangedListener
import com.widget.RangeSeekBar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

@AndroidEntryPoint
internal class VideoRecordSettingActivity :
    Hilt_VideoRecordSettingActivity<ActivityVideoRecordSettingBinding, VideoRecordSettingViewModel>() {

    /**
     * Created lazily and scoped to this activity, so the same view model survives configuration
     * changes.
     */
    override val viewModel: VideoRecordSettingViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityVideoRecordSettingBinding
        get() = ActivityVideoRecordSettingBinding::inflate

    /**
     * Holds the type dialog currently built from state, if any; it is replaced each time the state
     * asks for the dialog and cleared on destroy.
     */
    private var recordTypeDialog: VideoRecordTypeDialog? = null

    /**
     * Each row is (label, mark, checked); the label already carries the seconds suffix, built in
     * onCollectUiState.
     */
    private val timeListAdapter by lazy {
        object :
            BaseQuickAdapter<Triple<String, String, Boolean>, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: Triple<String, String, Boolean>?,
            ) {
                // A null item leaves the recycled row as it was.
                if (item == null) return
                (holder.itemView as SettingItemCheckBoxViewEx).run {
                    setText(item.first)
                    setMark(item.second)
                    setChecked(item.third)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int,
            ): QuickViewHolder {
                // The checkbox is made non-clickable and disabled, so it cannot toggle itself; its
                // tick comes only from the bound model, and taps are handled by the row click
                // listener.
                return QuickViewHolder(R.layout.item_video_record_options, parent).apply {
                    (this.itemView as SettingItemCheckBoxViewEx).mCheckBox.apply {
                        isClickable = false
                        isEnabled = false
                    }
                }
            }
        }.apply {
            // Only the row position is sent; the view model decides which time entry that index
            // means.
            setOnItemClickListener { _, _, position ->
                viewModel.intent = VideoRecordSettingViewIntent.OnTimeItemClick(position)
            }
        }
    }

    private val definitionListAdapter by lazy {
        object :
            BaseQuickAdapter<Pair<String, Boolean>, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: Pair<String, Boolean>?,
            ) {
                if (item == null) return
                (holder.itemView as SettingItemCheckBoxViewEx).run {
                    setText(item.first)
                    setChecked(item.second)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int,
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_video_record_options, parent).apply {
                    (this.itemView as SettingItemCheckBoxViewEx).mCheckBox.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    // Definition rows carry no mark, so the mark text view is hidden once when the
                    // holder is created.
                    this.getView<View>(R.id.tv_item_text_mark).isGone = true
                }
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                viewModel.intent = VideoRecordSettingViewIntent.OnDefinitionItemClick(position)
            }
        }
    }

    /**
     * Reports through OnTypeMenuDisappear that the type dialog has gone away.
     */
    private val recordTypeDismissListener: () -> Unit = {
        viewModel.intent = VideoRecordSettingViewIntent.OnTypeMenuDisappear
    }

    /**
     * Passes the type chosen in the dialog to the view model as OnTypeItemClick.
     */
    private val recordTypeListener: (Int) -> Unit by lazy {
        { type ->
            viewModel.intent = VideoRecordSettingViewIntent.OnTypeItemClick(type)
        }
    }

    /**
     * Registered in the constructor, so the observer is in place before onCreate runs.
     */
    init {
        addLifecycleObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Dismisses only a dialog that is still added; allowing state loss avoids a
                // failure when the activity state is already saved.
                recordTypeDialog?.takeIf { ela -> ela.isAdded }?.run {
                    this.dismissAllowingStateLoss()
                    recordTypeDialog = null
                }
            }

        })
    }

    /**
     * Listeners and adapters are attached here, before state arrives through the collectors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initRecordTypeClick()
        initTimeList()
        initTimeRangeProgress()
        initDefinitionList()
    }

    override fun onCollectUiEffect() {
        // Blank messages are dropped, so an empty toast never shows.
        viewModel.uiEffect.filterIsInstance<VideoRecordSettingUiEffect.Toast>()
            .filter { it.msg.isNotBlank() }
            .launchIn(lifecycle) {
                showToast(it.msg)
            }
    }

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        viewModel.uiState.run {
            mapSingleWithChanged(VideoRecordSettingUiState::isLoading).launchIn(lifecycle) {
                if (it) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }

            mapPairWithChanged(
                VideoRecordSettingUiState::recordType,
                VideoRecordSettingUiState::recordTypeList,
            ).launchIn(lifecycle) { recordType, recordTypeList ->
                viewBinding.recordType.run {
                    // The row is hidden when there are no types; otherwise its text is the second
                    // element of the entry whose first equals recordType, and if none matches the
                    // previous text stays.
                    isVisible = recordTypeList.isNotEmpty()

                    if (isVisible) {
                        recordTypeList.find { ela -> ela.first == recordType }?.let { ela ->
                            setContent(ela.second)
                        }
                    }
                }
            }

            // Emissions with an empty type list are skipped, so the dialog is never built without
            // items. Any open dialog is dismissed on every emission and a new one is built while
            // isShowing is true, so a change of recordType during display rebuilds the dialog with
            // the new selection.
            mapTripleWithChanged(
                VideoRecordSettingUiState::isTypeDialogShowing,
                VideoRecordSettingUiState::recordType,
                VideoRecordSettingUiState::recordTypeList,
            ).filter { ela -> ela.third.isNotEmpty() }
                .launchIn(lifecycle) { isShowing, recordType, recordTypeList ->
                    recordTypeDialog?.dismiss()

                    if (isShowing) {
                        // Each entry becomes an item marked selected when its first element equals
                        // recordType, with its second and third elements passed through.
                        recordTypeDialog = VideoRecordTypeDialog(recordTypeList.map { ela ->
                            VideoRecordTypeItem(
                                ela.first == recordType,
                                ela.second,
                                ela.third,
                            )
                        }, recordTypeListener)
                        recordTypeDialog?.run {
                            onDisappear = recordTypeDismissListener
                            show(this@VideoRecordSettingActivity)
                        }
                    }
                }

            // The whole time section is hidden for record type 2 or an unsupported time mode; for
            // example recordType 1 with RANGE shows the head and range groups and hides the list.
            mapPairWithChanged(
                VideoRecordSettingUiState::recordType,
                VideoRecordSettingUiState::timeMode,
            ).launchIn(lifecycle) { recordType, timeMode ->
                val isVisible =
                    recordType != 2 && timeMode != RecordVideoTimeMode.NONSUPPORT
                viewBinding.timeHeadGroup.isVisible = isVisible
                viewBinding.timeList.isVisible =
                    isVisible && timeMode == RecordVideoTimeMode.LIST
                viewBinding.timeRangeGroup.isVisible =
                    isVisible && timeMode == RecordVideoTimeMode.RANGE
            }

            mapTripleWithChanged(
                VideoRecordSettingUiState::timeMode,
                VideoRecordSettingUiState::maxTime,
                VideoRecordSettingUiState::timeConfig
            ).launchIn(lifecycle) { timeMode, maxTime, timeConfig ->
                when (timeMode) {
                    RecordVideoTimeMode.LIST -> {
                        // Each config entry becomes a row whose label is its seconds value plus
                        // the localized second string, checked when it equals maxTime; for example
                        // an entry (30, mark) with maxTime 30 gives a checked "30" row with that
                        // mark.
                        timeListAdapter.submitList(timeConfig.map { data ->
                            Triple(
                                "${data.first}${getResStr(R.string.second)}",
                                data.second,
                                data.first == maxTime,
                            )
                        })
                    }

                    RecordVideoTimeMode.RANGE -> {
                        // The slider bounds come from the first and last entries of timeConfig;
                        // for example entries 10 and 60 with maxTime 30 give a 10 to 60 slider at
                        // 30 and the labels 10, 60 and 30 seconds.
                        val min = timeConfig.first().first
                        val max = timeConfig.last().first

                        viewBinding.run {
                            configTime.text = "${maxTime}${getResStr(R.string.second)}"
                            timeRangeForm.text = "$min${getResStr(R.string.second)}"
                            timeRangeUntil.text = "$max${getResStr(R.string.second)}"
                            timeRangeProgress.setRange(min.toFloat(), max.toFloat())
                            timeRangeProgress.setProgress(maxTime.toFloat())
                        }
                    }

                    else -> {}
                }
            }

            mapPairWithChanged(
                VideoRecordSettingUiState::definitionList,
                VideoRecordSettingUiState::definitionIndex,
            ).launchIn(lifecycle) { definitionList, definitionIndex ->
                viewBinding.definitionGroup.isVisible = definitionList.isNotEmpty()
                // An index outside the list leaves every row unchecked.
                if (definitionList.isNotEmpty()) {
                    definitionListAdapter.submitList(definitionList.mapIndexed { index, item ->
                        item to (index == definitionIndex)
                    })
                }
            }
        }
    }

    private fun initTimeRangeProgress() {
        viewBinding.timeRangeProgress.setOnRangeChangedListener(object :
            OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean,
            ) {
                // Only user drags are forwarded, so setProgress calls from the RANGE branch are
                // not sent back as intents; the left value is cut down to a whole number.
                if (isFromUser) {
                    viewModel.intent = 
                        VideoRecordSettingViewIntent.OnTimeRangeTouch(leftValue.toInt())
                    
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}

            override fun onModifyProgress(s: Float): Float {
                // Progress is passed through unchanged.
                return s
            }

            // Only release of the left thumb sends OnTimeRangeStop, after the OnTimeRangeTouch
            // intents sent while dragging.
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                if (isLeft) {
                    viewModel.intent = VideoRecordSettingViewIntent.OnTimeRangeStop
                }
            }

        })
    }

    private fun initDefinitionList() {
        viewBinding.definitionList.run {
            adapter = definitionListAdapter
            setHasFixedSize(true)
        }
    }

    private fun initTimeList() {
        viewBinding.timeList.run {
            adapter = timeListAdapter
            setHasFixedSize(true)
        }
    }

    private fun initTitleBar() {
        // The title bar uses the same color as the status bar so the two read as one band.
        statusBarColor = getParseColor("#E0EDFD")
        titleBar.run {
            setBackgroundColor(statusBarColor)
            title = getResStr(R.string.settings_video)
        }
    }

    private fun initRecordTypeClick() {
        viewBinding.recordType.setOnClickListener {
            onRecordTypeClick(it)
        }
    }

    private fun onRecordTypeClick(v: View) {
        viewModel.intent = VideoRecordSettingViewIntent.OnTypeMenuClick
    }

    companion object {
        /**
         * Keys under which starter stores the device item, feature and settings in the intent.
         */
        const val ARG_DEVICE_ITEM = "arg_device_item"
        const val ARG_DEVICE_FEATURE = "arg_device_feature"
        const val ARG_DEVICE_SETTINGS = "arg_device_settings"

        /**
         * JvmStatic lets Java call starter as a static method; the context defaults to the top
         * activity.
         */
        @JvmStatic
        fun starter(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
            deviceFeature: DeviceFeature,
            deviceSettingsInfo: DeviceSettingsInfo,
        ) {
            context.startActivity(Intent(context, VideoRecordSettingActivity::class.java).apply {
                putExtra(ARG_DEVICE_ITEM, deviceItem)
                putExtra(ARG_DEVICE_FEATURE, deviceFeature)
                putExtra(ARG_DEVICE_SETTINGS, deviceSettingsInfo)
            })
        }
    }
}
