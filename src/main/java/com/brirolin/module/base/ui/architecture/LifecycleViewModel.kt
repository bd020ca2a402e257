/*
 * Gives non-UI logic the same guarded lifecycle as the UI component: bind reaches CREATED, resume
 * reaches RESUMED, pause leaves it, and unbind reaches DESTROYED. Each call checks the
 * componentBound and componentResumed flags first, so repeated or out-of-order calls do nothing.
 * Nested view models are resumed and paused before this one and are unbound before its own
 * ON_DESTROY.
 */
package com.brirolin.module.base.ui.architecture

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleViewModel : LifecycleOwner {

  private val lifecycleRegistry = LifecycleRegistry(this)
  /**
   * hashSetOf gives no defined iteration order, so the order in which children receive lifecycle
   * calls must not matter.
   */
  private val childViewModels = hashSetOf<LifecycleViewModel>()
  private var componentBound = false
  private var componentResumed = false

  override val lifecycle: Lifecycle get() = lifecycleRegistry

  @MainThread
  fun bind() {
    if (componentBound) {
      return
    }
    componentBound = true
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    onBind()
  }

  abstract fun onBind()

  @MainThread
  fun bindViewModel(viewModel: LifecycleViewModel) {
    viewModel.bind()
    childViewModels += viewModel
    // A child added while this view model is resumed is resumed at once; otherwise it stays at
    // CREATED until the next resume.
    if (componentResumed) {
      viewModel.resume()
    }
  }

  @MainThread
  fun resume() {
    if (componentBound && !componentResumed) {
      for (child in childViewModels) {
        child.resume()
      }
      componentResumed = true
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
      onResume()
    }
  }

  open fun onResume() {}

  @MainThread
  fun pause() {
    if (componentBound && componentResumed) {
      for (child in childViewModels) {
        child.pause()
      }
      componentResumed = false
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      onPause()
    }
  }

  open fun onPause() {}

  @MainThread
  fun unbind() {
    if (!componentBound) {
      return
    }
    // Pausing first keeps ON_PAUSE before ON_DESTROY for this view model and for its children.
    if (componentResumed) {
      pause()
    }
    for (child in childViewModels) {
      child.unbind()
    }
    childViewModels.clear()
    componentBound = false
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    onUnbind()
  }

  open fun onUnbind() {}

  @MainThread
  fun unbindViewModel(viewModel: LifecycleViewModel) {
    if (viewModel.componentBound) {
      viewModel.unbind()
      childViewModels -= viewModel
    }
  }

  fun isComponentBound() = componentBound

  fun isComponentResumed() = componentResumed

}
