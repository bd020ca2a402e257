/*
 * On confirm, looks up the chosen index in the activity's capture interval values, converts that
 * entry with toInt, and sends the result to the view model.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import com.ixdevex.icam.core.widget.dialog.AppBottomRadioPicker

internal class AovCaptureIntervalPickerListener(
    private val activity: AovBatteryManageActivity
) : AppBottomRadioPicker.OnPositiveListener {
    override fun onClick(which: Int) {
        activity.viewModel.sendViewIntent(AovBatteryManageViewIntent.AovCaptureInterValPickerResult(activity.mCaptureIntervalValues[which].toInt()))
    }
}
