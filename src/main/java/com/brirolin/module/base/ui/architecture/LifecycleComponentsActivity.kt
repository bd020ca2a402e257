/*
 * Drives bound components and view models from the activity's own resume, pause and destroy. They
 * are kept in insertion-ordered sets, so each is driven once and in the order it was bound.
 */
package com.brirolin.module.base.ui.architecture

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that hosts LifecycleUiComponents and LifecycleViewModels: bound ones are shown and
 * resumed while the activity is resumed, hidden and paused while it is not, and unbound with it.
 */
open class LifecycleComponentsActivity : AppCompatActivity() {

    private val uiComponents = linkedSetOf<LifecycleUiComponent>()
    private val viewModels = linkedSetOf<LifecycleViewModel>()
    private var activityResumed = false

    /**
     * Binding while the activity is resumed shows the component at once, since onResume will not
     * run again for it. Binding the same component twice calls bind twice but keeps one entry.
     */
    @MainThread
    fun bindUiComponent(component: LifecycleUiComponent) {
        component.bind()
        uiComponents += component
        if (activityResumed) {
            component.show()
        }
    }

    @MainThread
    fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        viewModels += viewModel
        if (activityResumed) {
            viewModel.resume()
        }
    }

    @MainThread
    fun unbindUiComponent(component: LifecycleUiComponent) {
        if (uiComponents.remove(component)) {
            component.unbind()
        }
    }

    @MainThread
    fun unbindViewModel(viewModel: LifecycleViewModel) {
        if (viewModels.remove(viewModel)) {
            viewModel.unbind()
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        activityResumed = true
        viewModels.forEach { it.resume() }
        uiComponents.forEach { it.show() }
    }

    @CallSuper
    override fun onPause() {
        // Pause runs in the reverse order of resume: components hide before view models pause,
        // while resume starts view models before showing components.
        activityResumed = false
        uiComponents.forEach { it.hide() }
        viewModels.forEach { it.pause() }
        super.onPause()
    }

    @CallSuper
    override fun onDestroy() {
        // Copies are iterated because unbinding removes entries from the sets being walked.
        uiComponents.toList().forEach { unbindUiComponent(it) }
        viewModels.toList().forEach { unbindViewModel(it) }
        super.onDestroy()
    }
}
