/*
 * Yields ViewModel creation extras, preferring a caller-supplied producer and otherwise using the
 * activity's default extras.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class AovBatteryManageActivityExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return if (extrasProducer == null) {
            activity.defaultViewModelCreationExtras
        } else {
            // A supplied producer that returns null also falls back to the activity's default
            // extras.
            extrasProducer.invoke() ?: activity.defaultViewModelCreationExtras
        }
    }
}
