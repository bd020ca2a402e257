/*
 * Runs a UI piece's lifecycle and passes each step on to child components and child
 * LifecycleViewModels. bind moves the registry to CREATED, show and hide switch between RESUMED
 * and paused, and unbind destroys it. The componentBound and componentResumed flags guard each
 * step, so a call in the wrong state does nothing. Child components are shown before this
 * component's own ON_RESUME, and view models are resumed after it; hide keeps the same order. A
 * child added while the parent is visible catches up at once.
 */
package com.brirolin.module.base.ui.architecture

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleUiComponent(val context: Context) : LifecycleOwner {

  private val lifecycleRegistry = LifecycleRegistry(this)
  /**
   * linkedSetOf keeps insertion order, so children are shown, hidden and unbound in the order they
   * were added, and adding the same child twice keeps one entry.
   */
  private val childComponents = linkedSetOf<LifecycleUiComponent>()
  private val childViewModels = linkedSetOf<LifecycleViewModel>()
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
    onComponentBind()
  }

  abstract fun onComponentBind()

  @MainThread
  fun bindUiComponent(component: LifecycleUiComponent) {
    component.bind()
    childComponents += component
    // A child bound after this component is already visible is shown at once to match its parent;
    // otherwise it waits for the next show.
    if (componentResumed) {
      component.show()
    }
  }

  fun bindViewModel(viewModel: LifecycleViewModel) {
    viewModel.bind()
    childViewModels += viewModel
    if (componentResumed) {
      viewModel.resume()
    }
  }

  @MainThread
  fun show() {
    // Acts only between bind and unbind and only once per visible period; show before bind, or a
    // second show, has no effect.
    if (componentBound && !componentResumed) {
      for (child in childComponents) {
        child.show()
      }
      componentResumed = true
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
      for (child in childViewModels) {
        child.resume()
      }
      onComponentVisible()
    }
  }

  open fun onComponentVisible() {}

  @MainThread
  fun hide() {
    if (componentBound && componentResumed) {
      for (child in childComponents) {
        child.hide()
      }
      componentResumed = false
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      for (child in childViewModels) {
        child.pause()
      }
      onComponentHidden()
    }
  }

  open fun onComponentHidden() {}

  @MainThread
  fun unbind() {
    if (!componentBound) {
      return
    }
    // Hiding first makes children and view models receive ON_PAUSE before any ON_DESTROY.
    if (componentResumed) {
      hide()
    }
    for (child in childComponents) {
      child.unbind()
    }
    // After unbind the child sets are empty, so a later bind starts with no children and they must
    // be bound again.
    childComponents.clear()
    componentBound = false
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    for (child in childViewModels) {
      child.unbind()
    }
    childViewModels.clear()
    onComponentUnbind()
  }

  open fun onComponentUnbind() {}

  @MainThread
  fun unbindUiComponent(component: LifecycleUiComponent) {
    // Only a bound child is unbound and removed from the set; an unbound one stays in the set
    // untouched.
    if (component.componentBound) {
      component.unbind()
      childComponents -= component
    }
  }

  fun unbindViewModel(viewModel: LifecycleViewModel) {
    if (viewModel.isComponentBound()) {
      if (viewModel.isComponentResumed()) {
        viewModel.pause()
      }
      viewModel.unbind()
      childViewModels -= viewModel
    }
  }

  fun isComponentBound() = componentBound

  fun isComponentResumed() = componentResumed

}
