/*
 * Gives viewModels() the activity's own ViewModelStore, so the ViewModels it creates are scoped to
 * that activity.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import androidx.activity.ComponentActivity

/**
 * `viewModels()` 的 store 参数, 返回 `activity.viewModelStore`。
 */
internal class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore = activity.viewModelStore
}
