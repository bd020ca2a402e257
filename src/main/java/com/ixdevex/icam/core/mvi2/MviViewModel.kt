/*
 * Keeps a screen's state, one-shot effects and incoming view intents for an MVI-style ViewModel.
 * Intents given to sendViewIntent pass through a channel to one collector started in init, which
 * calls the subclass's onViewIntent for each in turn. setState and updateState write both a
 * StateFlow for observers and a plain field that state reads.
 */
package com.ixdevex.icam.core.mvi2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdevex.icam.core.common.util.RateLimiter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class MviViewModel<I : Any, S, E>(
    initState: () -> S
) : ViewModel() {

    private val mutableState = MutableStateFlow(initState())
    val uiState: StateFlow<S> = mutableState
    /**
     * Seeded from uiState.value, so initState runs once; state reads this field, not the flow.
     */
    private var _state = uiState.value
    val state get() = _state

    private val mutableUiEffect = MutableSharedFlow<E>()
    val uiEffect: SharedFlow<E> = mutableUiEffect

    /**
     * Rendezvous channel: send suspends until the collector takes the intent, hence a coroutine
     * per sendViewIntent.
     */
    private val viewIntentChannel = Channel<I>()
    private val viewIntents = viewIntentChannel.receiveAsFlow()

    private val rateLimiter = RateLimiter()

    @Deprecated("")
    fun rateLimit(tag: String, threshold: Int = 500, execute: () -> Unit) = rateLimiter.limit(tag, threshold, execute)

    abstract fun onViewIntent(viewIntent: I)

    fun sendUiEffect(uiEffect: E) {
        // With no replay or buffer, an effect emitted while nothing collects is dropped.
        viewModelScope.launch { mutableUiEffect.emit(uiEffect) }
    }

    fun sendViewIntent(viewIntent: I) {
        viewModelScope.launch { viewIntentChannel.send(viewIntent) }
    }

    @Deprecated("", ReplaceWith("rateLimit(tag = this::class.java.name, threshold = threshold, execute = execute)"))
    fun I.rateLimit(threshold: Int = 500, execute: () -> Unit) = rateLimit(this::class.java.name, threshold, execute)

    fun setState(value: S) {
        _state = value
        // StateFlow compares with equals, so an equal value reaches no collector.
        mutableState.value = value
    }

    /** Sets the state the reducer makes of the current one. */
    fun updateState(reducer: S.() -> S) = setState(state.reducer())

    @Deprecated("")
    fun deprecatedNoop() {}

    init {
        viewIntents
            .onEach { onViewIntent(it) }
            .launchIn(viewModelScope)
    }
}
