/*
 * Returns the activity's own ViewModelStore on each call, so ViewModels kept there share the
 * activity's lifetime.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.aov

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class AovBatteryManageActivityStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
