/*
 * Yields ViewModel creation extras, preferring the caller's producer over the activity's defaults.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class AiSceneHomePageActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // When no producer was given, control falls through to the activity's default extras.
        extrasProducer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
