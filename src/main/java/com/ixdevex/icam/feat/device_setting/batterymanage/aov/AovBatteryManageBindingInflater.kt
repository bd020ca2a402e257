/*
 * Supplies the inflate function of the battery management screen's view binding as a value;
 * invoking this object returns that function.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device_setting.databinding.ActivityAovBatteryManageBinding

internal object AovBatteryManageBindingInflater : () -> (LayoutInflater) -> ActivityAovBatteryManageBinding {
    override fun invoke(): (LayoutInflater) -> ActivityAovBatteryManageBinding =
        ActivityAovBatteryManageBinding::inflate
}
