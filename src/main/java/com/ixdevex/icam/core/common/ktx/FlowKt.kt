/*
 * Extension helpers for kotlinx Flow that bind collection to an Android Lifecycle, gate emissions
 * by time, project values through KProperty1 getters, and run actions per value. The mapSingle,
 * mapPair and mapTriple projections produce flows whose Pair or Triple values the destructuring
 * launchIn overloads take apart into separate action arguments. Every Lifecycle overload wraps the
 * flow with flowWithLifecycle and then launches it in lifecycle.coroutineScope, either directly or
 * by delegating to a scope overload. The limiter keeps its counters in the enclosing call, so all
 * collectors of one returned flow share them.
 */
package com.ixdevex.icam.core.common.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "flowWithLifecycle(lifecycle = lifecycle, minActiveState = minActiveState).launchIn(scope = lifecycle.coroutineScope)",
        imports = [
            "androidx.lifecycle.flowWithLifecycle",
            "kotlinx.coroutines.flow.launchIn",
            "androidx.lifecycle.coroutineScope"
        ]
    )
)
fun <R> Flow<R>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
) {
    // flowWithLifecycle collects upstream only while the lifecycle is at or above minActiveState
    // and restarts collection when it returns there; the launched Job is dropped, so only
    // lifecycle.coroutineScope ending stops it.
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope)
}

/**
 * 启动一个协程观察flow,当生命周期状态为minActiveState时执行,并且自动断开
 */
fun <T> Flow<T>.launchWithLifecycle(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
) {
    // Same body as the Lifecycle launchIn above: returns Unit, so callers cannot cancel the
    // collection apart from the lifecycle.
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope)
}

/**
 * Lets values through only if at least [timeout] ms have passed since the last round ended.
 * A round ends once as many values were emitted as the flow has been collected.
 */
@Deprecated("")
fun <T> Flow<T>.limiter(timeout: Int = 500): Flow<T> {
    // Decided only at the start of a round (emitCount == 0) and kept for every value until the
    // round closes.
    var allowEmit = false
    // Number of collections currently running; a round closes after this many emissions.
    var collectCount = 0
    var emitCount = 0
    // Milliseconds at which the last round closed; the first check compares against 0.
    var lastTime = 0L

    return flow {
        // The counters live outside flow {}, so all collections of the returned flow share them,
        // and collectCount grows by one for each collect and drops by one when that collection ends.
        collectCount++
        this@limiter.collect {
            // Same truncating conversion as nanosToMillis. Example with timeout 500 and two
            // collectors: a value at 1000 ms opens a round, both emit and lastTime becomes 1000; a
            // value at 1200 ms gives 200 < 500 and is dropped, with emitCount left at 0 so the
            // next value checks again.
            if (emitCount == 0) allowEmit = (System.nanoTime() / 1_000_000 - lastTime) >= timeout
            if (!allowEmit) return@collect
            emit(it)
            // emit suspends until downstream handles the value, so lastTime is stamped after the
            // last collector in the round has handled its value.
            emitCount = if (++emitCount >= collectCount) {
                lastTime = System.nanoTime() / 1_000_000
                0
            } else {
                emitCount
            }
        }
    }.onCompletion { collectCount-- }
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "map { transform(it) }.distinctUntilChanged()",
        imports = ["kotlinx.coroutines.flow.map", "kotlinx.coroutines.flow.distinctUntilChanged"]
    )
)
inline fun <T, R> Flow<T>.mapChanged(crossinline transform: suspend (value: T) -> R): Flow<R> {
    // distinctUntilChanged drops a result only when it equals the one just before it; the first
    // result always passes.
    return map { transform(it) }.distinctUntilChanged()
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "mapPair(prop1 = prop1, prop2 = prop2).distinctUntilChanged()",
        imports = ["kotlinx.coroutines.flow.distinctUntilChanged"]
    )
)
fun <T, V1, V2> Flow<T>.mapPairWithChanged(prop1: KProperty1<T, V1>, prop2: KProperty1<T, V2>): Flow<Pair<V1, V2>> {
    // Pair compares component by component, so a value passes when either property differs from
    // the previous one.
    return mapPair(prop1, prop2).distinctUntilChanged()
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "map { prop1.get(it) }",
        imports = ["kotlinx.coroutines.flow.map"]
    )
)
/**
 * Each value is read through KProperty1.get.
 */
inline fun <T, V1> Flow<T>.mapSingle(prop1: KProperty1<T, V1>) = map { prop1.get(it) }

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "mapSingle(prop1 = prop1).distinctUntilChanged()",
        imports = ["kotlinx.coroutines.flow.distinctUntilChanged"]
    )
)
fun <T, V1> Flow<T>.mapSingleWithChanged(prop1: KProperty1<T, V1>): Flow<V1> {
    // Emits only when the read property differs from the previous read value.
    return mapSingle(prop1).distinctUntilChanged()
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "map { Pair(prop1.get(it), prop2.get(it)) }",
        imports = ["kotlinx.coroutines.flow.map"]
    )
)
fun <T, V1, V2> Flow<T>.mapPair(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>
): Flow<Pair<V1, V2>> {
    return map { Pair(prop1.get(it), prop2.get(it)) }
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "map { Triple(prop1.get(it), prop2.get(it), prop3.get(it)) }",
        imports = ["kotlinx.coroutines.flow.map"]
    )
)
fun <T, V1, V2, V3> Flow<T>.mapTriple(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>,
    prop3: KProperty1<T, V3>
): Flow<Triple<V1, V2, V3>> {
    return map { Triple(prop1.get(it), prop2.get(it), prop3.get(it)) }
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "mapTriple(prop1 = prop1, prop2 = prop2, prop3 = prop3).distinctUntilChanged()",
        imports = ["kotlinx.coroutines.flow.distinctUntilChanged"]
    )
)
fun <T, V1, V2, V3> Flow<T>.mapTripleWithChanged(
    prop1: KProperty1<T, V1>,
    prop2: KProperty1<T, V2>,
    prop3: KProperty1<T, V3>
): Flow<Triple<V1, V2, V3>> {
    // Triple equality covers all three properties, so a change in any one of them passes.
    return mapTriple(prop1, prop2, prop3).distinctUntilChanged()
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach(action = action).launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1> Flow<V1>.launchIn(
    scope: CoroutineScope,
    action: suspend (V1) -> Unit
) {
    // onEach suspends on action, so the next value is not handled until action returns for the
    // current one.
    onEach(action).launchIn(scope)
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach { action(it.first, it.second) }.launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1, V2> Flow<Pair<V1, V2>>.launchIn(
    scope: CoroutineScope,
    action: suspend (V1, V2) -> Unit
) {
    // Splits each Pair into two arguments for action.
    onEach { action(it.first, it.second) }.launchIn(scope)
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach { action(it.first, it.second, it.third) }.launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1, V2, V3> Flow<Triple<V1, V2, V3>>.launchIn(
    scope: CoroutineScope,
    action: suspend (V1, V2, V3) -> Unit
) {
    onEach { action(it.first, it.second, it.third) }.launchIn(scope)
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach { action(it.first, it.second, it.third) }.launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1> Flow<V1>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (V1) -> Unit
) {
    // Overload resolution on receiver and action arity sends this to the scope overload taking one
    // argument, and the Pair and Triple versions below to their matching scope overloads.
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope, action)
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach { action(it.first, it.second, it.third) }.launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1, V2> Flow<Pair<V1, V2>>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (V1, V2) -> Unit
) {
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope, action)
}

@Deprecated(
    message = "",
    replaceWith = ReplaceWith(
        expression = "onEach { action(it.first, it.second, it.third) }.launchIn(scope = scope)",
        imports = ["kotlinx.coroutines.flow.onEach", "kotlinx.coroutines.flow.launchIn"]
    )
)
fun <V1, V2, V3> Flow<Triple<V1, V2, V3>>.launchIn(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (V1, V2, V3) -> Unit
) {
    flowWithLifecycle(lifecycle, minActiveState).launchIn(lifecycle.coroutineScope, action)
}

/**
 * Integer division truncates, for example 1_999_999 ns gives 1 ms.
 */
fun nanosToMillis(n: Long) = n / 1_000_000

/**
 * Filter flow collecting.
 * Only if the value is the target, then collect it.
 */
inline fun <T> Flow<T>.filterIsObject(value: T) = filter { value == it }
