/*
 * Converts DeviceConfig to and from a JSON object with the single key "openForeSight". Other keys
 * are skipped when reading. While reading, a bit mask records whether the key was seen. If it was
 * seen, fromJson calls the normal constructor. If not, it calls Kotlin's synthetic defaults
 * constructor, found by reflection and cached, so the declared default is used. toJson throws on a
 * null value.
 */
package com.tg.app.activity.device.settings.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("openForeSight")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "openForeSight")

    @Volatile
    private var constructorRef: Constructor<DeviceConfig>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter").append('(').append("DeviceConfig").append(')') }

    override fun fromJson(reader: JsonReader): DeviceConfig {
        // Only a placeholder: when the key is absent this value goes to the defaults constructor,
        // which ignores it.
        var openForeSight: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for the key throws instead of falling back to the
                    // default.
                    openForeSight = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("openForeSight", "openForeSight",
                                    reader)
                    // The mask starts as -1 (all bits set), and clearing bit 0 records that the
                    // key was read, so -1 becomes 0xfffffffe.
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when bit 0 was cleared does the mask equal 0xfffffffe, so the value read from JSON
        // can be passed straight to the constructor.
        return if (mask0 == 0xfffffffe.toInt()) {
            DeviceConfig(
                openForeSight = openForeSight!!
            )
        } else {
            // The constructor lookup runs only on the first object that lacks the key. Later calls
            // reuse the reference kept in the volatile field.
            val localConstructor: Constructor<DeviceConfig> = this.constructorRef ?:
                    DeviceConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Bit 0 is still set in mask0, which makes the generated constructor ignore the false
            // placeholder and use the default, true.
            localConstructor.newInstance(
                openForeSight,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("openForeSight")
        booleanAdapter.toJson(writer, value.openForeSight)
        writer.endObject()
    }
}
