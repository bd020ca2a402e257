/*
 * Reads and writes PreviewReportExit as a JSON object with a single exitTime key. fromJson skips
 * unknown keys, throws on an explicit null exitTime, and tracks in mask0 whether the key appeared.
 * If it appeared, the constructor is called directly; if not, a cached reflective constructor
 * supplies the class default. toJson always writes exitTime.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewReportExitJsonAdapter(moshi: Moshi) : JsonAdapter<PreviewReportExit>() {
    private val options: JsonReader.Options = JsonReader.Options.of("exitTime")

    private val exitTimeAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "exitTime")

    @Volatile
    private var constructorRef: Constructor<PreviewReportExit>? = null

    /**
     * The capacity of 39 equals the 21 + 17 + 1 characters appended.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PreviewReportExit").append(')')
    }

    override fun fromJson(reader: JsonReader): PreviewReportExit {
        var exitTime = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    exitTime = exitTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "exitTime", "exitTime", reader
                    )
                    // Clearing bit 0 marks exitTime as read, which makes mask0 0xfffffffe; a set
                    // bit would tell the defaults constructor to use the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PreviewReportExit(
                exitTime = exitTime
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PreviewReportExit> =
                this.constructorRef ?: PreviewReportExit::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, {} leaves mask0 at -1, so the placeholder exitTime of 0 is ignored and
            // the object gets exitTime -1.
            return localConstructor.newInstance(
                exitTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PreviewReportExit?) {
        if (value_ == null) {
            // A null value is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exitTime")
        this.exitTimeAdapter.toJson(writer, value_.exitTime)
        writer.endObject()
    }
}
