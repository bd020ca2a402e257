/*
 * Converts FirstFrameData to and from a JSON object with the keys receiveTime and latency.
 * fromJson reads the keys in any order through the two field adapters and records in mask0 which
 * keys arrived. It then calls either the plain constructor or a cached reflective defaults
 * constructor. toJson always writes both keys, in that fixed order.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewInstructionInfo_FirstFrameDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<PreviewInstructionInfo.FirstFrameData>() {
    /**
     * The order of these keys fixes what selectName returns: 0 is receiveTime, 1 is latency, and
     * -1 is any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("receiveTime", "latency")

    private val receiveTimeAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "receiveTime")

    private val latencyAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "latency")

    /**
     * This is looked up on the first object that lacks a key and reused after that; concurrent
     * first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<PreviewInstructionInfo.FirstFrameData>? = null

    /**
     * The capacity of 59 matches the 21 + 37 + 1 characters appended.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("PreviewInstructionInfo.FirstFrameData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PreviewInstructionInfo.FirstFrameData {
        var receiveTime = 0L
        var latency = null as String?
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    receiveTime = receiveTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "receiveTime", "receiveTime", reader
                    )
                    // mask0 starts with all bits set, and a set bit means the field takes its
                    // default. Clearing bit 0 here and bit 1 below leaves 0xfffffffc once both
                    // keys are read. A repeated key overwrites the value and clears the same bit
                    // again.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    latency = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latency", "latency", reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"receiveTime":7} leaves mask0 at 0xfffffffe, so the else branch runs and
        // the defaults constructor supplies latency because bit 1 is still set.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PreviewInstructionInfo.FirstFrameData(
                receiveTime = receiveTime,
                latency = latency!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PreviewInstructionInfo.FirstFrameData> =
                this.constructorRef ?: PreviewInstructionInfo.FirstFrameData::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                receiveTime,
                latency,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PreviewInstructionInfo.FirstFrameData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receiveTime")
        this.receiveTimeAdapter.toJson(writer, value_.receiveTime)
        writer.name("latency")
        this.latencyAdapter.toJson(writer, value_.latency)
        writer.endObject()
    }
}
