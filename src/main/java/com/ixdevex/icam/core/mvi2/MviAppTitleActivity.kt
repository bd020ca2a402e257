package com.ixdevex.icam.core.mvi2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.base.app.AppTitleActivity

/**
 * A title-bar screen driven by a view model: after the binding is set, the subclass starts
 * collecting the view model's state and effects (collectors use launchInLifecycle, so they run
 * from onStart on).
 */
abstract class MviAppTitleActivity<VB : ViewBinding, VM : ViewModel> : AppTitleActivity<VB>() {

    abstract val viewModel: VM

    abstract fun onCollectUiState()

    abstract fun onCollectUiEffect()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCollectUiState()
        onCollectUiEffect()
    }
}
