/*
 * Wraps the generated binding's static inflate call as a (LayoutInflater) -> binding function
 * value that can be passed around.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device_setting.databinding.ActivityBatteryManageBinding

internal object BatteryManageBindingInflater : (LayoutInflater) -> ActivityBatteryManageBinding {
    override fun invoke(inflater: LayoutInflater): ActivityBatteryManageBinding {
        return ActivityBatteryManageBinding.inflate(inflater)
    }
}
