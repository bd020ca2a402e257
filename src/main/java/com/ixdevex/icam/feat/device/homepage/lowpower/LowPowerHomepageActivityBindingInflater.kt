/*
 * Supplies the low-power home page view binding as a plain function of a LayoutInflater, so it can
 * be passed wherever an inflater-to-binding factory is expected.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import android.view.LayoutInflater
import com.ixdevex.icam.feat.device.databinding.ActivityLowPowerHomepageBinding

internal object LowPowerHomepageActivityBindingInflater : (LayoutInflater) -> ActivityLowPowerHomepageBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLowPowerHomepageBinding {
        return ActivityLowPowerHomepageBinding.inflate(inflater)
    }
}
