/*
 * Hands out the activity's default ViewModel factory as a no-argument function, read only at the
 * moment it is invoked.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class AovBatteryManageActivityDefaultFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
