package com.ixdevex.icam.core.mvi2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.base.app.AppFragment

/**
 * Like [MviAppActivity], for a fragment: collection starts with each new view (collectors use the
 * view's lifecycle, which exists from onCreateView on).
 */
abstract class MviAppFragment<VB : ViewBinding, VM : ViewModel> : AppFragment<VB>() {

    abstract val viewModel: VM

    abstract fun onCollectUiState()

    abstract fun onCollectUiEffect()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        onCollectUiState()
        onCollectUiEffect()
        return view
    }
}
