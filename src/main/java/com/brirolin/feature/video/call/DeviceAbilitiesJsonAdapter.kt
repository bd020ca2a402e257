/*
 * Converts DeviceAbilities to and from JSON with Moshi, reading only the EventSet key and handing
 * the nested lists to a List<List<String>> adapter. While reading, fromJson records in a bit mask
 * whether EventSet appeared. If it did, the primary constructor is used. Otherwise a cached Kotlin
 * default-arguments constructor is called so the emptyList default applies.
 */
package com.brirolin.feature.video.call

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceAbilitiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceAbilities>() {

    private val options: JsonReader.Options = JsonReader.Options.of("EventSet")

    private val eventSetAdapter: JsonAdapter<List<List<String>>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(List::class.java, String::class.java),
        ),
        emptySet(),
        "eventSet",
    )

    @Volatile
    private var constructorRef: Constructor<DeviceAbilities>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DeviceAbilities").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceAbilities {
        var eventSetValue: List<List<String>>? = null
        // Bit 0 set means EventSet has not been read yet; clearing it turns -1 into -2, the value
        // checked after the loop.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eventSetValue = eventSetAdapter.fromJson(reader)
                    if (eventSetValue == null) {
                        // An explicit null EventSet is rejected rather than replaced by the
                        // default.
                        throw Util.unexpectedNull("eventSet", "EventSet", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == -2) {
            DeviceAbilities(eventSetValue as List<List<String>>)
        } else {
            // This constructor takes the argument, the default mask and a marker; it is looked up
            // once and kept in the volatile field.
            val constructorRef = this.constructorRef ?: DeviceAbilities::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

            // Here eventSetValue is null and bit 0 is still set, so the constructor falls back to
            // emptyList().
            constructorRef.newInstance(eventSetValue, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeviceAbilities?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("EventSet")
        eventSetAdapter.toJson(writer, value_.eventSet)
        writer.endObject()
    }
}
