/*
 * Forwards the slider position confirmed in the maximum recording duration picker to the view
 * model as the raw index, without mapping it.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.AppBottomSliderPicker

internal class MaximumRecordingDurationPickerListener(
    private val activity: AovBatteryManageActivity
) : AppBottomSliderPicker.OnPositiveListener {
    override fun onClick(which: Int) {
        activity.viewModel.sendViewIntent(AovBatteryManageViewIntent.MaximumRecordingDurationPickerResult(which))
    }
}
