/*
 * Supplies ViewModel creation extras, using the given producer when one is present and otherwise
 * falling back to the activity's defaults.
 */
package com.ixdevex.icam.feat.device.reader_companion

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
