package com.ixdevex.icam.feat.device_setting.batterymanage

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device_setting.databinding.ActivityBatteryManageBinding

// Supplies the inflater used to create the activity's view binding.
internal object BindingInflaterFactory : () -> (LayoutInflater) -> ActivityBatteryManageBinding {
    /**
     * Returns the shared singleton inflater, so every call yields the same function instance.
     */
    override fun invoke(): (LayoutInflater) -> ActivityBatteryManageBinding {
        return BatteryManageBindingInflater
    }
}
