package com.ixdevex.icam.core.mvi2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.base.app.AppActivity

/**
 * Like [MviAppTitleActivity], without the title bar.
 */
abstract class MviAppActivity<VB : ViewBinding, VM : ViewModel> : AppActivity<VB>() {

    abstract val viewModel: VM

    abstract fun onCollectUiState()

    abstract fun onCollectUiEffect()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCollectUiState()
        onCollectUiEffect()
    }
}
