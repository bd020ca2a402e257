/*
 * Reads and writes PreviewStartInfo as a JSON object with the keys entryTime and deviceStatus.
 * fromJson walks the object once and sends each known key to its field adapter. It skips other
 * keys, throws on an explicit null, and records in mask0 which keys arrived. When both arrived,
 * the constructor is called directly; otherwise a reflective constructor kept in constructorRef
 * fills the missing fields from the class defaults. toJson writes both keys in a fixed order.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewStartInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PreviewStartInfo>() {
    /**
     * A key's position in this list is the index selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entryTime", "deviceStatus")

    private val entryTimeAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "entryTime")

    private val deviceStatusAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceStatus")

    @Volatile
    private var constructorRef: Constructor<PreviewStartInfo>? = null

    /**
     * The capacity of 38 equals the 21 + 16 + 1 characters appended.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PreviewStartInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): PreviewStartInfo {
        var entryTime = 0L
        var deviceStatus = null as String?
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    entryTime = entryTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "entryTime", "entryTime", reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    deviceStatus = deviceStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceStatus", "deviceStatus", reader
                    )
                    // With bit 0 cleared above and bit 1 cleared here, an object with both keys
                    // ends at 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PreviewStartInfo(
                entryTime = entryTime,
                deviceStatus = deviceStatus!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PreviewStartInfo> =
                this.constructorRef ?: PreviewStartInfo::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, {"entryTime":5} ends with mask0 at 0xfffffffe. deviceStatus is passed
            // as null, but bit 1 tells the constructor to use its default, and entryTime stays 5.
            return localConstructor.newInstance(
                entryTime,
                deviceStatus,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PreviewStartInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entryTime")
        this.entryTimeAdapter.toJson(writer, value_.entryTime)
        writer.name("deviceStatus")
        this.deviceStatusAdapter.toJson(writer, value_.deviceStatus)
        writer.endObject()
    }
}
