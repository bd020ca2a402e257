/*
 * Reads and writes ConnectData as a JSON object with the keys startTime, resultTimestamp and
 * resultCode. One Long adapter serves both timestamps and an Int adapter serves the code. fromJson
 * clears one mask bit for each key it sees. When all three keys arrive it calls the plain
 * constructor; otherwise it calls the cached synthetic constructor so the missing fields take
 * their Kotlin defaults. toJson writes all three keys in a fixed order.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectState_ConnectDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConnectState.ConnectData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("startTime", "resultTimestamp", "resultCode")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "startTime")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "resultCode")

    @Volatile
    private var constructorRef: Constructor<ConnectState.ConnectData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ConnectState.ConnectData" + ')'

    override fun fromJson(reader: JsonReader): ConnectState.ConnectData {
        // Zero placeholders only; a field whose mask bit stays set gets its declared default
        // instead of this value.
        var startTime: Long = 0L
        var resultTimestamp: Long = 0L
        var resultCode: Int = 0
        reader.beginObject()
        // Bits 0, 1 and 2 track startTime, resultTimestamp and resultCode; if a key repeats, the
        // last value wins.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws rather than keeping the placeholder, because the field is
                    // a primitive Long.
                    startTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    resultTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resultTimestamp", "resultTimestamp", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    resultCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resultCode", "resultCode", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Keys outside the three options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, meaning every key was present.
        if (mask0 == -8) {
            return ConnectState.ConnectData(startTime, resultTimestamp, resultCode)
        }
        // Missing keys fall back to the constructor's defaults through the synthetic constructor.
        val localConstructor: Constructor<ConnectState.ConnectData> = constructorRef
            ?: ConnectState.ConnectData::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: with only startTime and resultCode present, mask0 is -1 & ~1 & ~4 = -6, so bit
        // 1 stays set and resultTimestamp takes its default.
        return localConstructor.newInstance(startTime, resultTimestamp, resultCode, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ConnectState.ConnectData?) {
        if (value == null) {
            // Null values are rejected here; callers must wrap the adapter with nullSafe to write
            // them.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("resultTimestamp")
        longAdapter.toJson(writer, value.resultTimestamp)
        writer.name("resultCode")
        intAdapter.toJson(writer, value.resultCode)
        writer.endObject()
    }
}
