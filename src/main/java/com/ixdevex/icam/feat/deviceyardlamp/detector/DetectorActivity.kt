/*
 * Shows one device's on/off setting as two rows, open and close, and lets the user change it.
 * starter opens it with a uuid extra. onCreate sets up the title bar and rows, then sends
 * OnInitialize(uuid) to the view model. Row taps send OnCheckStatus intents. The checked state,
 * the loading indicator and toasts all come back from the view model's uiState and uiEffect.
 */
package com.ixdevex.icam.feat.deviceyardlamp.detector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.common.bundle.delegates.StringExtras
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchIn
import com.ixdevex.icam.core.common.ktx.mapSingleWithChanged
import com.ixdevex.icam.feat.deviceyardlamp.databinding.ActivityLampDetectorBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterIsInstance

@AndroidEntryPoint
class DetectorActivity: Hilt_DetectorActivity<ActivityLampDetectorBinding, DetectorViewModel>() {

    companion object {
        const val ARG_DEVICE_UUID = "arg_device_uuid"

        fun starter(
            context: Context = ActivityUtils.getTopActivity(),
            uuid: String,
        ) {
            // The uuid goes under ARG_DEVICE_UUID, the key the uuid delegate reads back.
            context.startActivity(Intent(context, DetectorActivity::class.java).also {
                it.putExtra(ARG_DEVICE_UUID, uuid)
            })
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityLampDetectorBinding =
        ActivityLampDetectorBinding::inflate

    override val viewModel: DetectorViewModel by viewModels()

    // uuid 获取
    private val uuid: String by StringExtras(ARG_DEVICE_UUID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitleBar()
        bindSwitches()

        // Sent last, after the rows and their listeners are bound; the row intents carry only the
        // wanted state, not the uuid.
        viewModel.intent = DetectorViewIntent.OnInitialize(uuid)
    }

    override fun onCollectUiEffect() {
        // filterIsInstance keeps only Toast effects for this collector.
        viewModel.uiEffect
            .filterIsInstance<DetectorUiEffect.Toast>()
            .launchIn(lifecycle) {
                showToast(it.msg)
            }
    }

    override fun onCollectUiState() {
        // Status 1 checks only open, 0 checks only close, and any other value leaves both
        // unchecked.
        viewModel.uiState
            .mapSingleWithChanged(DetectorUiState::status)
            .launchIn(lifecycle) { status ->
                viewBinding.open.setChecked(status == 1)
                viewBinding.close.setChecked(status == 0)
            }

        viewModel.uiState
            .mapSingleWithChanged(DetectorUiState::isLoadingShowing)
            .launchIn(lifecycle) {
                if (it) {
                    showLoading(delayMillis = 1000L)
                } else {
                    hideLoading()
                }
            }
    }

    private fun initTitleBar() {
        statusBarColor = "#DDEDFE".getParseColor()
        // The title bar reuses the status bar colour set on the line above.
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setTitle(com.ixdevex.icam.feat.deviceyardlamp.R.string.detection_on_light_setting_title.getResStr())
    }

    /**
     * 绑定切换
     */
    private fun bindSwitches() {
        viewBinding.open.let {
            // The inner checkbox is disabled so a tap cannot toggle it directly; its checked state
            // changes only through uiState.
            it.mCheckBox.isClickable = false
            it.mCheckBox.isEnabled = false
            it.setOnClickListener {
                // The row is not checked here; it changes only once uiState reports status 1.
                viewModel.intent = DetectorViewIntent.OnCheckStatus(true)
            }
        }
        viewBinding.close.let {
            it.mCheckBox.isClickable = false
            it.mCheckBox.isEnabled = false
            it.setOnClickListener {
                viewModel.intent = DetectorViewIntent.OnCheckStatus(false)
            }
        }
    }
}
