/*
 * Extension helpers that report whether an Activity is going away, start coroutines in activity,
 * fragment, view or ViewModel scopes, and register lifecycle observers. The repeat helpers wrap
 * the block in repeatOnLifecycle, so the block starts each time the lifecycle reaches the given
 * state and is cancelled when it drops below it. The returned Job covers that whole loop.
 */
package com.ixdevex.icam.core.base.ktx

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * True once finish has been called or after onDestroy, so callers can skip UI work on an activity
 * that is going away.
 */
fun Activity.isExiting(): Boolean {
    return isFinishing || isDestroyed
}

/**
 * A null receiver counts as exiting, so the result is true whenever there is no activity to use.
 */
fun Activity?.isExitingOrNullTrue(): Boolean {
    return this?.isExiting() ?: true
}

/**
 * Also true when the fragment is not attached to an activity, because activity is then null.
 */
fun Fragment.isActivityExiting(): Boolean {
    return activity?.isExiting() ?: true
}

fun AppCompatActivity.launchRepeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch {
        // repeatOnLifecycle only returns once the lifecycle is destroyed, so cancelling the
        // returned Job is the way to stop the loop earlier.
        repeatOnLifecycle(state, block)
    }
}

fun Fragment.launchRepeatOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch {
        repeatOnLifecycle(state, block)
    }
}

// Launched in the view lifecycle scope, but repeats on the fragment's own lifecycle.
fun Fragment.launchRepeatOnViewLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return viewLifecycleScope.launch {
        repeatOnLifecycle(state, block)
    }
}

fun AppCompatActivity.addLifecycleObserver(observer: DefaultLifecycleObserver) =
    lifecycle.addObserver(observer)

fun Fragment.addLifecycleObserver(observer: DefaultLifecycleObserver) =
    lifecycle.addObserver(observer)

fun AppCompatActivity.lifecycleScopeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return lifecycleScope.launch { block() }
}

fun Fragment.lifecycleScopeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return lifecycleScope.launch { block() }
}

fun Fragment.viewLifecycleScopeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return viewLifecycleScope.launch { block() }
}

fun Fragment.addViewLifecycleObserver(observer: DefaultLifecycleObserver) =
    viewLifecycle.addObserver(observer)

/**
 * viewLifecycleOwner throws when read while the fragment has no view, such as before onCreateView
 * or after onDestroyView.
 */
val Fragment.viewLifecycle: Lifecycle
    get() = viewLifecycleOwner.lifecycle

val Fragment.viewLifecycleScope: LifecycleCoroutineScope
    get() = viewLifecycleOwner.lifecycleScope

/**
 * These checks test exact equality, so STARTED.isCreated() is false even though STARTED is past
 * CREATED.
 */
fun Lifecycle.State.isCreated(): Boolean {
    return this == Lifecycle.State.CREATED
}

fun Lifecycle.State.isStarted(): Boolean {
    return this == Lifecycle.State.STARTED
}

fun Lifecycle.State.isInitialize(): Boolean {
    return this == Lifecycle.State.INITIALIZED
}

fun Lifecycle.State.isResumed(): Boolean {
    return this == Lifecycle.State.RESUMED
}

fun Lifecycle.State.isDestroyed(): Boolean {
    return this == Lifecycle.State.DESTROYED
}

fun ViewModel.viewModelScopeLaunch(block: suspend CoroutineScope.() -> Unit): Job {
    return viewModelScope.launch {
        block()
    }
}
