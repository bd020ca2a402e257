/*
 * Function object that returns the activity's default ViewModel factory, read from the activity on
 * each invoke rather than stored at construction.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class AiSceneHomePageActivityDefaultFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
