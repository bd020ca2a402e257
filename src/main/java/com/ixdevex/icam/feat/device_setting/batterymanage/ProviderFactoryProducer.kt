/*
 * Hands viewModels() the activity's default ViewModel factory.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import androidx.activity.ComponentActivity

/**
 * `viewModels()` 的工厂参数, 返回 `activity.defaultViewModelProviderFactory`。
 */
internal class ProviderFactoryProducer(
    private val activity: ComponentActivity
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    /**
     * The factory is read from the activity on each call, not cached at construction, so the
     * activity must be able to supply it then.
     */
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
