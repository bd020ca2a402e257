package com.ixdevex.icam.core.common.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlin.reflect.KProperty1
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Collects while the lifecycle is at least [minActiveState]; the job ends when the lifecycle is destroyed.
 */
fun <T> Flow<T>.launchInLifecycle(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): Job = flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope)

/** One field of a state flow, passed on only when it changes. */
fun <T, V1> Flow<T>.distinctUntilChanged(prop1: KProperty1<T, V1>): Flow<V1> =
    mapSingleWithChanged(prop1)

fun <T, V1, V2> Flow<T>.distinctUntilChanged(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>
): Flow<Pair<V1, V2>> = mapPairWithChanged(prop1, prop2)

fun <T, V1, V2, V3> Flow<T>.distinctUntilChanged(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>,
    prop3: KProperty1<T, V3>
): Flow<Triple<V1, V2, V3>> = mapTripleWithChanged(prop1, prop2, prop3)

/** onEach with the pair's two values as the action's two arguments. */
fun <V1, V2> Flow<Pair<V1, V2>>.onEach(action: suspend (V1, V2) -> Unit): Flow<Pair<V1, V2>> =
    onEach { action(it.first, it.second) }

fun <V1, V2, V3> Flow<Triple<V1, V2, V3>>.onEach(
    action: suspend (V1, V2, V3) -> Unit
): Flow<Triple<V1, V2, V3>> = onEach { action(it.first, it.second, it.third) }
