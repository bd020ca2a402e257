/*
 * Converts UiState.PlayerState to and from a JSON object with a Long time and an Int code, using
 * Moshi primitive adapters. When reading, fromJson clears one mask bit per key it finds: bit 0 for
 * time and bit 1 for code. Once the object ends, it calls the plain constructor if both keys
 * appeared. Otherwise it calls the cached synthetic defaults constructor, so Kotlin fills in the
 * missing values. toJson always writes both keys, in a fixed order.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.tg.app.activity.device.camerastat.UiState.PlayerState
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [UiState.PlayerState].
 */
class UiState_PlayerStateJsonAdapter(moshi: Moshi) : JsonAdapter<PlayerState>() {
    /**
     * Index 0 is time and index 1 is code, matching mask bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "code")

    private val timeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "time")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "code")

    @Volatile
    private var constructorRef: Constructor<PlayerState>? = null

    /**
     * A capacity of 41 is the exact length of GeneratedJsonAdapter(UiState.PlayerState).
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("UiState.PlayerState").append(')') }

    override fun fromJson(reader: JsonReader): PlayerState {
        // The zeros are only placeholders, so the !! and reflective calls never receive null; a
        // zero is ignored whenever its mask bit stays set.
        var time: Long? = 0L
        var code: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // time
                    time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                            reader)
                    // A JSON null throws here instead of falling back to the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // code
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                            reader)
                    // Clearing bit 1 gives 0xfffffffd (-3) if time was absent, or 0xfffffffc (-4)
                    // if time was read.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"time":5} leaves mask -2, so bit 1 is still set; the reflective call then gets
        // time 5, placeholder code 0 and mask -2, and Kotlin substitutes code's default.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PlayerState(
                time = time!!,
                code = code!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily cached)
            val localConstructor: Constructor<PlayerState> = this.constructorRef ?:
                    PlayerState::class.java.getDeclaredConstructor(Long::class.java,
                    Int::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The argument order must match the constructor found above: time, code, mask, then
            // null for the marker.
            localConstructor.newInstance(
                time,
                code,
                mask0,
                null
            )
        }
    }

    /**
     * Writes time before code; unlike fromJson, it never leaves out a key.
     */
    override fun toJson(writer: JsonWriter, value_: PlayerState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
