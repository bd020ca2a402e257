/*
 * Extension helpers for coroutine Flows. Two throttles drop values that arrive too soon after the
 * last accepted one. The launchIn overloads collect a flow in a scope, or in a Lifecycle's scope
 * only while it is at least minActiveState. Mappers project each value through KProperty1 getters
 * into a single value, a Pair or a Triple, with variants that drop consecutive duplicates. The
 * lifecycle overloads delegate to the scope overloads, which unpack Pair and Triple into separate
 * action arguments.
 */
package com.tg.ad.core.common.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * 筛选会频繁触发的Flow
 */
fun <T> Flow<T>.filterViolent(time: Int = 500): Flow<T> {
    // State is shared by every collection of the returned flow
    var lastTime: Long? = null
    // Counts collections started on the returned flow and is never decremented, so a finished
    // collector still raises the count.
    var collectCount = 0
    var emitCount = 0
    return flow {
        collectCount++
        collect {
            var value: T? = it
            val nowTime = nanosToMillis(System.nanoTime())
            if (lastTime == null) {
                // With N collectors the window restarts only after N values pass, so each
                // collector can get its value. With two collectors, the first value passes while
                // lastTime stays null, and the second sets lastTime.
                if (++emitCount >= collectCount) {
                    lastTime = nowTime
                    emitCount = 0
                }
            } else {
                // With time=500 and one collector, values at 0, 200 and 600 ms pass, drop and
                // pass.
                if (nowTime - lastTime!!.toLong() >= time.toLong()) {
                    if (++emitCount >= collectCount) {
                        lastTime = nowTime
                        emitCount = 0
                    }
                } else {
                    // Null marks a dropped value, so a null from upstream is never emitted either.
                    value = null
                }
            }
            value?.let { v -> emit(v) }
        }
    }
}

/**
 * 筛选会频繁触发的Flow
 */
fun <T> Flow<T>.filterViolentSafety(time: Int = 500): Flow<T> {
    // State is shared by every collection of the returned flow and guarded by the lock
    val lock = Any()
    var lastTime: Long? = null
    // Atomic because several collections can start concurrently; the count is read outside the
    // lock.
    val collectCountAtomic = AtomicInteger(0)
    var emitCount = 0
    return flow {
        collectCountAtomic.getAndIncrement()
        collect {
            val collectCount = collectCountAtomic.get()
            var value: T? = it
            // Reading and updating lastTime and emitCount under one lock keeps the check and the
            // reset together across collectors.
            synchronized(lock) {
                val nowTime = nanosToMillis(System.nanoTime())
                if (lastTime == null) {
                    if (++emitCount >= collectCount) {
                        lastTime = nowTime
                        emitCount = 0
                    }
                } else {
                    if (nowTime - lastTime!!.toLong() >= time.toLong()) {
                        if (++emitCount >= collectCount) {
                            lastTime = nowTime
                            emitCount = 0
                        }
                    } else {
                        value = null
                    }
                }
            }
            // Emission happens after the lock is released, so downstream code never runs while
            // holding it.
            value?.let { v -> emit(v) }
        }
    }
}

fun <R> Flow<R>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
) {
    // The job is discarded; collection ends when lifecycle.coroutineScope is cancelled.
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope)
}

/**
 * Transforms each value, then suppresses results equal to the previous one.
 */
fun <T, R> Flow<T>.mapChanged(transform: suspend (T) -> R) = map { value ->
    transform(value)
}.distinctUntilChanged()

fun <T, V1, V2> Flow<T>.mapPairWithChanged(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>
): Flow<Pair<V1, V2>> {
    return mapPair(prop1, prop2).distinctUntilChanged()
}

fun <T, V1> Flow<T>.mapSingleWithChanged(
    prop1: KProperty1<T, V1>
): Flow<V1> {
    return mapSingle(prop1).distinctUntilChanged()
}

fun <T, V1, V2, V3> Flow<T>.mapTripleWithChanged(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>,
    prop3: KProperty1<T, V3>
): Flow<Triple<V1, V2, V3>> {
    return mapTriple(prop1, prop2, prop3).distinctUntilChanged()
}

/**
 * Each value runs action as a side effect in a new coroutine in scope.
 */
fun <V1> Flow<V1>.launchIn(scope: CoroutineScope, action: suspend (value: V1) -> Unit) {
    onEach(action).launchIn(scope)
}

fun <V1, V2> Flow<Pair<V1, V2>>.launchIn(
    scope: CoroutineScope,
    action: suspend (value1: V1, value2: V2) -> Unit
) {
    onEach {
        action(it.first, it.second)
    }.launchIn(scope)
}

fun <V1, V2, V3> Flow<Triple<V1, V2, V3>>.launchIn(
    scope: CoroutineScope,
    action: suspend (value1: V1, value2: V2, value3: V3) -> Unit
) {
    onEach {
        action(it.first, it.second, it.third)
    }.launchIn(scope)
}

fun <V1> Flow<V1>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value: V1) -> Unit
) {
    // Delegates to the scope overload with the lifecycle's coroutine scope.
    flowWithLifecycle(lifecycle, minActiveState)
        .launchIn(lifecycle.coroutineScope, action)
}

fun <V1, V2> Flow<Pair<V1, V2>>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value1: V1, value2: V2) -> Unit
) {
    flowWithLifecycle(lifecycle, minActiveState)
        .launchIn(lifecycle.coroutineScope, action)
}

fun <V1, V2, V3> Flow<Triple<V1, V2, V3>>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value1: V1, value2: V2, value3: V3) -> Unit
) {
    flowWithLifecycle(lifecycle, minActiveState)
        .launchIn(lifecycle.coroutineScope, action)
}

/**
 * Keeps only values equal to data by ==.
 */
fun <T> Flow<T>.filterIsObject(data: T) = filter {
    data == it
}

fun <T, V1, V2> Flow<T>.mapPair(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>
): Flow<Pair<V1, V2>> = map {
    // Both getters read the same value, so the pair reflects one upstream value.
    Pair(prop1.get(it), prop2.get(it))
}

fun <T, V1> Flow<T>.mapSingle(
    prop1: KProperty1<T, V1>
): Flow<V1> = map { data ->
    prop1.get(data)
}

fun <T, V1, V2, V3> Flow<T>.mapTriple(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>,
    prop3: KProperty1<T, V3>
): Flow<Triple<V1, V2, V3>> = map {
    Triple(prop1.get(it), prop2.get(it), prop3.get(it))
}

fun nanosToMillis(nanos: Long): Long {
    // Integer division truncates, so 1,999,999 ns becomes 1 ms.
    return nanos.div(1000000)
}
