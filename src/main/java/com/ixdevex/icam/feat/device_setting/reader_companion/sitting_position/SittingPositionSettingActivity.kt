/*
 * Settings screen for abnormal sitting detection: two switches turn detection and its voice prompt
 * on or off, and two bottom radio pickers choose the check frequency and sensitivity. Each user
 * action becomes a view intent sent to the view model. The view model's uiState flow is split into
 * one collector per field, each filtered by distinctUntilChanged so that only the part of the
 * screen whose field changed is rewritten. Whether a picker is open is also driven by state, and
 * closing a picker sends a cancel intent back. One-off toasts arrive through uiEffect.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.common.ktx.parseColor
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.core.widget.dialog.AppRadioPickerDialog
import com.ixdevex.icam.core.widget.dialog.OnAppRadioPickerDialogListener
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivitySittingPositionSettingBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SittingPositionSettingActivity : Hilt_SittingPositionSettingActivity<ActivitySittingPositionSettingBinding, SittingPositionSettingViewModel>() {
    companion object {
        /**
         * The context defaults to ActivityUtils' top activity. The device is attached under the
         * key arg_device_item, and that string is the only link to the code that reads the extra.
         */
        @JvmStatic
        fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem
        ) {
            val intent = Intent(context, SittingPositionSettingActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
            context.startActivity(intent)
        }
    }

    private val logTag: String = SittingPositionSettingActivity::class.java.simpleName

    /**
     * The viewModels delegate creates the view model lazily on first access and keeps it for the
     * activity's lifetime, including across configuration changes; the getter below only exposes
     * it to the base class.
     */
    private val viewModelDelegate by viewModels<SittingPositionSettingViewModel>()
    override val viewModel: SittingPositionSettingViewModel
        get() = viewModelDelegate

    override val bindingInflater: (LayoutInflater) -> ActivitySittingPositionSettingBinding =
        ActivitySittingPositionSettingBinding::inflate

    override fun onCollectUiEffect() {
        viewModel.uiEffect.onEach {
            // The when is exhaustive over the effect types handled here; at present the only one
            // is Toast.
            when (it) {
                is SittingPositionSettingUiEffect.Toast -> showToast(it.message)
            }
        }.launchInLifecycle(lifecycle)
    }

    override fun onCollectUiState() {
        viewModel.uiState.run {
            // distinctUntilChanged always lets the first state through, so each collector also
            // sets the initial UI. After that it emits only when its own field differs, for
            // example when abnormalSittingOpened goes from false to true.
            distinctUntilChanged { old, new ->
                old.abnormalSittingOpened == new.abnormalSittingOpened
            }.onEach {
                TGLog.i(logTag, "data-flow-onCollectUiState->abnormalSittingSwitch.isChecked =${viewBinding.abnormalSittingSwitch.isChecked},abnormalSittingOpened =${it.abnormalSittingOpened}")
                // Setting isChecked fires the listener from bindListeners whenever the value
                // actually changes. A state-driven change is therefore sent back to the view model
                // as AbnormalSittingSwitchChanged with the same value.
                viewBinding.abnormalSittingSwitch.isChecked = it.abnormalSittingOpened
                TGLog.i(logTag,
                    "abnormalSittingOpened = ${it.abnormalSittingOpened}, " +
                            "abnormalSittingSwitch.isChecked = ${viewBinding.abnormalSittingSwitch.isChecked}")
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.abnormalSittingVoicePromptOpened == new.abnormalSittingVoicePromptOpened
            }.onEach {
                viewBinding.voicePromptSwitch.isChecked = it.abnormalSittingVoicePromptOpened
                TGLog.i(logTag,
                    "abnormalSittingVoicePromptOpened = ${it.abnormalSittingVoicePromptOpened}, " +
                            "voicePromptSwitch.isChecked = ${viewBinding.voicePromptSwitch.isChecked}")
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.frequencyOfCheckPosition == new.frequencyOfCheckPosition
            }.onEach {
                // frequencyOfCheckPosition indexes frequencyOptions directly, so the view model
                // must keep it within 0 until the size of frequencyOptions or this line throws.
                viewBinding.frequencyDuration.text = it.frequencyOptions[it.frequencyOfCheckPosition].title
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.frequencyPickerShowing == new.frequencyPickerShowing
            }.onEach {
                if (it.frequencyPickerShowing) {
                    // Options and the checked position are set before show so the dialog opens on
                    // the current choice. This runs only when the showing flag flips, not when the
                    // options change later.
                    frequencyRadioPicker.options = it.frequencyOptions
                    frequencyRadioPicker.checkedPosition = it.frequencyOfCheckPosition
                    frequencyRadioPicker.show()
                } else {
                    // Dismissing an open dialog also triggers its dismiss listener, so a cancel
                    // intent follows every close, whether the user or the state closed it.
                    frequencyRadioPicker.dismiss()
                }
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.sensitivityOfCheckPosition == new.sensitivityOfCheckPosition
            }.onEach {
                // Same range rule as the frequency label: sensitivityOfCheckPosition must be a
                // valid index into sensitivityOptions.
                viewBinding.sensitivityValue.text = it.sensitivityOptions[it.sensitivityOfCheckPosition].title
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.sensitivityPickerShowing == new.sensitivityPickerShowing
            }.onEach {
                if (it.sensitivityPickerShowing) {
                    sensitivityRadioPicker.options = it.sensitivityOptions
                    sensitivityRadioPicker.checkedPosition = it.sensitivityOfCheckPosition
                    sensitivityRadioPicker.show()
                } else {
                    sensitivityRadioPicker.dismiss()
                }
            }.launchInLifecycle(lifecycle)

            distinctUntilChanged { old, new ->
                old.isLoading == new.isLoading
            }.onEach {
                // The loading indicator follows isLoading only when the flag changes, so repeated
                // states with the same value do not re-show it.
                if (it.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }.launchInLifecycle(lifecycle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first because initTitleBar and bindListeners use titleBar and
        // viewBinding, which the base class supplies.
        super.onCreate(savedInstanceState)
        initTitleBar()
        bindListeners()
    }

    private fun initTitleBar() {
        // The parsed colour is stored in statusBarColor and then reused for the title bar, so the
        // two always match.
        statusBarColor = "#DDEDFE".parseColor
        with(titleBar) {
            setBackgroundColor(statusBarColor)
            setTitle(R.string.sitting_position_setting.resStr)
        }
    }

    private fun bindListeners() {
        viewBinding.run {
            // Listeners are attached after the view is built. Switch changes made by the state
            // collectors still reach these listeners, as noted in onCollectUiState.
            abnormalSittingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onAbnormalSittingSwitchChanged(buttonView, isChecked)
            }

            voicePromptSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onVoicePromptSwitchChanged(buttonView, isChecked)
            }

            frequencyOfCheck.setOnClickListener { onFrequencyOfCheckClick(it) }

            sensitivityOfCheck.setOnClickListener { onSensitivityOfCheckClick(it) }
        }
    }

    private fun onVoicePromptSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.sendViewIntent(SittingPositionSettingViewIntent.AbnormalSittingVoicePromptSwitchChanged(isChecked))
    }

    /**
     * Logged at warn level to trace the switch-to-intent path alongside the data-flow log in the
     * state collector.
     */
    private fun onAbnormalSittingSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        TGLog.w(logTag, "data-flow-setOnCheckedChangeListener->isChecked =$isChecked")
        viewModel.sendViewIntent(SittingPositionSettingViewIntent.AbnormalSittingSwitchChanged(isChecked))
    }

    private fun onFrequencyOfCheckClick(view: View?) {
        viewModel.sendViewIntent(SittingPositionSettingViewIntent.FrequencyOfCheckClick)
    }

    private fun onSensitivityOfCheckClick(view: View?) {
        viewModel.sendViewIntent(SittingPositionSettingViewIntent.SensitivityOfCheckClick)
    }

    /**
     * The dialog is created lazily on first use by the frequencyPickerShowing collector. Back
     * presses and outside taps cannot cancel it, so it closes only through a pick or a
     * state-driven dismiss.
     */
    private val frequencyRadioPicker: AppRadioPickerDialog by lazy {
        AppRadioPickerDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            gravity = Gravity.BOTTOM
            onAppRadioPickerDialogListener = object : OnAppRadioPickerDialogListener {
                // Sends the chosen index to the view model, which owns the new position; the label
                // updates only when the state comes back.
                override fun onPickerResult(index: Int) {
                    viewModel.sendViewIntent(SittingPositionSettingViewIntent.FrequencyPickerResult(index))
                }
            }
            // This fires on every dismissal, so the view model gets FrequencyPickerCancel even
            // after a result or its own close request.
            setOnDismissListener {
                viewModel.sendViewIntent(SittingPositionSettingViewIntent.FrequencyPickerCancel)
            }
        }
    }

    /**
     * Mirrors the frequency picker, but sends the sensitivity intents and is driven by
     * sensitivityPickerShowing.
     */
    private val sensitivityRadioPicker: AppRadioPickerDialog by lazy {
        AppRadioPickerDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            gravity = Gravity.BOTTOM
            onAppRadioPickerDialogListener = object : OnAppRadioPickerDialogListener {
                override fun onPickerResult(index: Int) {
                    viewModel.sendViewIntent(SittingPositionSettingViewIntent.SensitivityPickerResult(index))
                }
            }
            setOnDismissListener {
                viewModel.sendViewIntent(SittingPositionSettingViewIntent.SensitivityPickerCancel)
            }
        }
    }
}
