/*
 * Converts UiState to and from a JSON object whose only key is playerStateList, passing the list
 * to a Moshi adapter for lists of PlayerState. When reading, fromJson records in a bit mask which
 * defaulted parameters were present. It then calls either the plain constructor or Kotlin's
 * synthetic defaults constructor. toJson always writes that one key.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.tg.app.activity.device.camerastat.UiState.PlayerState
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [UiState].
 */
class UiStateJsonAdapter(moshi: Moshi) : JsonAdapter<UiState>() {
    /**
     * Option index 0 matches the mask bit that fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playerStateList")

    private val playerStateListAdapter: JsonAdapter<List<PlayerState>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlayerState::class.java),
            emptySet(), "playerStateList")

    /**
     * Caches the reflective defaults constructor; it is volatile so a lookup done by one thread is
     * seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<UiState>? = null

    /**
     * A capacity of 29 is the exact length of GeneratedJsonAdapter(UiState).
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("UiState").append(')') }

    override fun fromJson(reader: JsonReader): UiState {
        var playerStateList: List<PlayerState>? = null
        // All bits start set, meaning every defaulted parameter still needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // playerStateList
                    playerStateList = playerStateListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("playerStateList", "playerStateList", reader)
                    // Clearing bit 0 gives 0xfffffffe (-2); a repeated key replaces the list and
                    // leaves the mask unchanged.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This matches only when playerStateList was read, so the list is non-null here; an empty
        // object keeps -1, and bit 0 set makes the constructor use the default.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            UiState(
                playerStateList = playerStateList as MutableList<PlayerState>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily cached)
            val localConstructor: Constructor<UiState> = this.constructorRef ?:
                    UiState::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the value (null when absent), then the mask, then null for the trailing
            // marker parameter.
            localConstructor.newInstance(
                playerStateList,
                mask0,
                null
            )
        }
    }

    /**
     * Writes a non-null list under the fixed key; a null UiState is rejected rather than written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UiState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playerStateList")
        playerStateListAdapter.toJson(writer, value_.playerStateList)
        writer.endObject()
    }
}
