/*
 * Supplies the CreationExtras for a ViewModel lookup, taking them from the optional producer when
 * one is given and otherwise from the activity's defaults.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage

import androidx.activity.ComponentActivity

/**
 * `viewModels()` 的 extras 参数。优先使用 extrasProducer 的结果,
 * 为空时回退到 `activity.defaultViewModelCreationExtras`。
 */
internal class CreationExtrasProducer(
    private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val activity: ComponentActivity
) : () -> androidx.lifecycle.viewmodel.CreationExtras {
    /**
     * Only a null producer triggers the fallback, because the producer's return type is non-null;
     * both sources are read anew on each call.
     */
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
