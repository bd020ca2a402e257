/*
 * Shows the result of a device signal-strength check and reports back to the screen that launched
 * it. Every state from the view model is drawn through updateView, which sets each visible field
 * on every call, so nothing from an earlier state is left on screen. The complete and refresh
 * buttons only send view intents. The screen closes when the view model emits the Completed
 * effect, returning RESULT_OK with arg_tap_completed set to true. The start method opens the
 * screen for result with request code 1 and puts the device item under arg_device_item.
 */
package com.ixdevex.icam.feat.device_setting.detection

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.ixdevex.icam.core.common.ktx.getDpf
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivitySignalDetectionBinding
import com.noober.background.drawable.DrawableCreator
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SignalDetectionActivity :
    Hilt_SignalDetectionActivity<ActivitySignalDetectionBinding, SignalDetectionViewModel>() {

    override val viewModel: SignalDetectionViewModel by viewModels()

    /**
     * Returns the binding's inflate function reference; lazy only delays creating that reference,
     * and no layout is inflated here.
     */
    override val bindingInflater: (LayoutInflater) -> ActivitySignalDetectionBinding by lazy<(LayoutInflater) -> ActivitySignalDetectionBinding> {
        ActivitySignalDetectionBinding::inflate
    }

    /**
     * Collection is tied to the activity lifecycle through launchInLifecycle, and every branch
     * passes all seven arguments, so the branches differ only in their values.
     */
    override fun onCollectUiState() {
        viewModel.uiState.onEach { uiState ->
            when (uiState) {
                // While a check runs, the refresh button is hidden so a second check can't be
                // asked for, and an empty cover path is loaded in place of an image.
                SignalDetectionUiState.Loading -> updateView(
                    showLoading = true,
                    loadingText = getResStr(R.string.loading),
                    coverPath = "",
                    result = getResStr(R.string.device_signal_checking),
                    backgroundColor = getParseColor("#81E3B3"),
                    description = "",
                    hideRefresh = true,
                )

                is SignalDetectionUiState.Failed -> updateView(
                    showLoading = false,
                    loadingText = "",
                    coverPath = "",
                    result = getResStr(R.string.device_signal_level_check_fail),
                    backgroundColor = Color.GRAY,
                    description = getResStr(R.string.device_signal_level_check_fail_desc),
                    hideRefresh = false,
                )

                is SignalDetectionUiState.Succeed -> with(uiState.result.toInfo()) {
                    // The label, color and description come from toInfo, so STRONG, for example,
                    // gives a green result box.
                    updateView(
                        showLoading = false,
                        loadingText = "",
                        coverPath = uiState.coverPath,
                        result = this.result,
                        backgroundColor = this.backgroundColor,
                        description = this.description,
                        hideRefresh = false,
                    )
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach { uiEffect ->
            when (uiEffect) {
                SignalDetectionUiEffect.Completed -> {
                    // The flag tells the caller that the user tapped complete; it goes back with
                    // RESULT_OK before finish closes the screen.
                    val result = Intent().apply {
                        putExtra("arg_tap_completed", true)
                    }
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitleBar()
        bindListeners()
    }

    fun updateView(
        showLoading: Boolean,
        loadingText: String,
        coverPath: String,
        result: String,
        @ColorInt backgroundColor: Int,
        description: String,
        hideRefresh: Boolean,
    ) {
        viewBinding.apply {
            Glide.with(this@SignalDetectionActivity)
                .load(coverPath)
                .into(cover)

            loading.isGone = !showLoading
            // Blank text hides the label, so the empty loadingText passed for the failed and
            // succeeded states removes it instead of leaving an empty line.
            loadingDescription.isGone = loadingText.isBlank()
            loadingDescription.text = loadingText

            // A new rounded drawable is built on each update because the fill color changes from
            // state to state.
            resultContainer.background = DrawableCreator.Builder()
                .setSolidColor(backgroundColor)
                .setCornersRadius(10.getDpf())
                .build()
            resultText.text = result

            descriptionText.text = description

            // isInvisible keeps the button's space in the layout while it is hidden, so the layout
            // doesn't shift between loading and result.
            refresh.isInvisible = hideRefresh
        }
    }

    fun bindListeners() {
        viewBinding.apply {
            complete.setOnClickListener(::onCompleteClick)
            refresh.setOnClickListener(::onRefreshClick)
        }
    }

    private fun onCompleteClick(v: View) {
        viewModel.sendViewIntent(SignalDetectionViewIntent.CompletedClick)
    }

    private fun onRefreshClick(v: View) {
        viewModel.sendViewIntent(SignalDetectionViewIntent.RefreshClick)
    }

    fun setupTitleBar() {
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setTitle(getResStr(R.string.device_signal_delection))
    }

    companion object {

        @JvmStatic
        fun start(
            context: Activity = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
        ) {
            val intent = Intent(context, SignalDetectionActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
            // Request code 1 comes back to the launching activity with the completion result, and
            // the context must be an Activity because startActivityForResult is an Activity
            // method.
            context.startActivityForResult(intent, 1)
        }
    }
}
