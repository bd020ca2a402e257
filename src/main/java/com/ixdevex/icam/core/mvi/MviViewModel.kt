/*
 * Base view model that holds UI state in a StateFlow and passes one-off effects and incoming
 * intents through SharedFlows. Assigning effect or intent launches an emit on viewModelScope;
 * subclasses subscribe to viewIntent in onCollectViewIntent.
 */
package com.ixdevex.icam.core.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class MviViewModel<I, S, E>(state: S) : ViewModel() {
    private val mutableState = MutableStateFlow(state)
    val uiState: StateFlow<S> = mutableState

    var state: S
        set(value) {
            mutableState.value = value
            currentState = value
        }
        get() = currentState

    /**
     * The state getter reads this copy, and the setter keeps it equal to mutableState.value.
     */
    private var currentState = state

    private val mutableEffect = MutableSharedFlow<E>()
    val uiEffect: SharedFlow<E> = mutableEffect
    var effect: E? = null
        set(value) {
            field = value
            // The flow has no replay or buffer, so an effect assigned with no collector is
            // dropped.
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                mutableEffect.emit(value as E)
            }
        }
        get() = field ?: throw RuntimeException("effect uninitialized")


    private val mutableIntent = MutableSharedFlow<I>()
    val viewIntent: SharedFlow<I> = mutableIntent
    var intent: I? = null
        set(value) {
            field = value
            viewModelScope.launch {
                @Suppress("UNCHECKED_CAST")
                mutableIntent.emit(value as I)
            }
        }
        get() = field ?: throw RuntimeException("intent uninitialized")

    /**
     * This block must follow the flow declarations above it. It runs in the base constructor,
     * before any subclass properties are set.
     */
    init {
        onCollectViewIntent()
    }

    /**
     * 订阅ViewIntent
     *
     */
    abstract fun onCollectViewIntent()
}
