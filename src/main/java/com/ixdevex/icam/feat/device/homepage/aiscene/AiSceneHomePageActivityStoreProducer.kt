/*
 * Returns the activity's ViewModelStore when invoked, so created ViewModels live in that
 * activity's store.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class AiSceneHomePageActivityStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
