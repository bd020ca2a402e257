/*
 * Shows the enter-sit settings for one device: a message push switch, a long-sit switch and a
 * long-sit time chosen with a picker. Every user action (switch toggle, time row click, picker
 * confirm or close) goes to the view model as an intent, and the views change only when its state
 * flow emits. Each state field is watched through its own distinctUntilChanged stream, so changing
 * one field updates only its matching view. Toasts arrive on a separate effect flow. Whether the
 * time picker is open is also part of the state: the activity opens or dismisses the dialog to
 * match isPickerShowing.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.base.app.AppActivity
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.launchInLifecycle
import com.ixdevex.icam.core.widget.picker.OnTimePickerListenerAdapter
import com.ixdevex.icam.core.widget.picker.TimePicker
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivityEnterSitSettingBinding
import com.tg.data.bean.DeviceItem
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class EnterSitSettingActivity :
    Hilt_EnterSitSettingActivity<ActivityEnterSitSettingBinding, EnterSitSettingViewModel>() {

    private val tag = EnterSitSettingActivity::class.java.simpleName

    companion object {
        @JvmStatic
        fun start(context: Context = ActivityUtils.getTopActivity(), deviceItem: DeviceItem) {
            // The launching context defaults to the top activity from ActivityUtils. The device
            // item is attached under the key "arg_device_item", so any reader of the extra must
            // use that same key.
            val intent = Intent(context, EnterSitSettingActivity::class.java).putExtra("arg_device_item", deviceItem)
            context.startActivity(intent)
        }
    }

    override val viewModel: EnterSitSettingViewModel by viewModels()

    override val bindingInflater: (LayoutInflater) -> ActivityEnterSitSettingBinding =
        ActivityEnterSitSettingBinding::inflate

    /**
     * Created lazily, on first use. Both callbacks send intents instead of touching views: closing
     * the dialog reports TimePickerDisappear and submitting reports TimePickerConfirm, and the
     * view model then decides the next isPickerShowing and time values.
     */
    private val timePicker by lazy {
        TimePicker().apply {
            onDisappear = {
                viewModel.sendViewIntent(
                    EnterSitSettingViewIntent.TimePickerDisappear
                )
            }
            onTimePickerListener = object : OnTimePickerListenerAdapter() {
                override fun onSubmit(hour: String, minute: String) {
                    viewModel.sendViewIntent(
                        EnterSitSettingViewIntent.TimePickerConfirm(hour, minute)
                    )
                }
            }
        }
    }

    override fun onCollectUiEffect() {
        viewModel.uiEffect
            .onEach { effect ->
                when (effect) {
                    is EnterSitSettingUiEffect.Toast -> showToast(effect.message)
                }
            }
            .launchInLifecycle(lifecycle)
    }

    @SuppressLint("SetTextI18n")
    override fun onCollectUiState() {
        // Setting isChecked from code fires the listener set in bindListeners when the value
        // differs. A state update can therefore come back as a switch-changed intent carrying the
        // same value. The distinctUntilChanged filter stops the switch being set again when only
        // other fields change.
        viewModel.uiState
            .distinctUntilChanged { old, new -> old.enterSitSwitchOpened == new.enterSitSwitchOpened }
            .onEach {
                viewBinding.enterSittingMsgPushSwitch.isChecked = it.enterSitSwitchOpened
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.longSitSwitchOpened == new.longSitSwitchOpened }
            .onEach {
                viewBinding.longSitSwitch.isChecked = it.longSitSwitchOpened
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState
            .distinctUntilChanged { old, new -> old.isLoading == new.isLoading }
            .onEach {
                // The loading indicator follows isLoading exactly and toggles only on a real
                // change.
                if (it.isLoading) showLoading() else hideLoading()
            }
            .launchInLifecycle(lifecycle)

        viewModel.uiState.distinctUntilChanged { old, new ->
            old.hour == new.hour && old.minute == new.minute
        }
            .onEach {
                // With hour 1 and minute 30, the text is "1", then the hour string, then "30",
                // then the minus string. The numbers are not zero-padded, so 5 minutes shows as
                // "5".
                viewBinding.longSitTimeValue.setText(it.hour.toString() + getResStr(R.string.hour) + it.minute.toString() + getResStr(R.string.minus))
            }.launchInLifecycle(lifecycle)

        // When hiding, the dialog is dismissed only if it exists and is showing. This avoids a
        // second dismiss after the user has already closed it, which sent TimePickerDisappear.
        // When showing, the picker is first given the current hour and minute from uiState.value,
        // so it opens on the stored time.
        viewModel.uiState.distinctUntilChanged { old, new -> old.isPickerShowing == new.isPickerShowing }
            .onEach { state ->
                if (!state.isPickerShowing) {
                    timePicker.dialog?.apply {
                        if (isShowing) {
                            timePicker.dismiss()
                        }
                    }
                } else {
                    timePicker.run {
                        selectHour = viewModel.uiState.value.hour.toString()
                        selectMinute = viewModel.uiState.value.minute.toString()
                        show(this@EnterSitSettingActivity)
                    }
                }
            }
            .launchInLifecycle(lifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        bindListeners()
    }

    private fun initTitleBar() {
        // The same parsed color is applied to both the status bar and the title bar.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.run {
            setBackgroundColor(statusBarColor)
            setTitle(getResStr(R.string.enter_sit_alarm))
        }
    }

    private fun bindListeners() {
        viewBinding.enterSittingMsgPushSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onEnterSitSwitchChanged(buttonView, isChecked) }
        viewBinding.longSitSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onLongSitSwitchChanged(buttonView, isChecked) }
        viewBinding.longSitOfCheck.setOnClickListener { onTimeClick(it) }
    }

    /**
     * buttonView is not used; the intent carries only the new checked value.
     */
    private fun onEnterSitSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.sendViewIntent(
            EnterSitSettingViewIntent.EnterSittingMsgPushSwitchChanged(isChecked)
        )
    }

    private fun onLongSitSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.sendViewIntent(
            EnterSitSettingViewIntent.LongSitSwitchChanged(isChecked)
        )
    }

    /**
     * The click does not open the picker itself. The view model answers the TimeClick intent, and
     * the picker appears only if the state then sets isPickerShowing to true.
     */
    private fun onTimeClick(view: View) {
        viewModel.sendViewIntent(
            EnterSitSettingViewIntent.TimeClick
        )
    }

}
