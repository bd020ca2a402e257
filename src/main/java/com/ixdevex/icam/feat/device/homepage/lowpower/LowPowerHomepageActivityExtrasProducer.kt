package com.ixdevex.icam.feat.device.homepage.lowpower

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the extras from [extrasProducer] if given, else falls back to the activity's default
 * [creation extras][ComponentActivity.getDefaultViewModelCreationExtras].
 */
class LowPowerHomepageActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A supplied producer's result always wins; the activity default is read only when
        // extrasProducer is null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
