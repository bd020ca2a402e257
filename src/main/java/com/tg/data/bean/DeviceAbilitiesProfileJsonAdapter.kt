/*
 * Reads and writes DeviceAbilitiesProfile as a JSON object with LightSens and NoVideo keys, using
 * Moshi's String and Int adapters. fromJson records in mask0 which keys appeared. When either key
 * is missing, it calls the Kotlin defaults constructor through reflection, so LightSens falls back
 * to an empty string and NoVideo to -1. toJson writes both keys every time.
 */
package com.tg.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceAbilitiesProfileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceAbilitiesProfile>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "LightSens",
            "NoVideo",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "lightSens",
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "noVideo",
        )

    @Volatile
    private var constructorRef: Constructor<DeviceAbilitiesProfile>? = null

    /**
     * A capacity of 44 fits the 21-character prefix, the 22-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("DeviceAbilitiesProfile")
        append(')')
    }

    override fun fromJson(
        reader: JsonReader,
    ): DeviceAbilitiesProfile {
        var lightSens: String? = null
        // Starts at 0 rather than null because the reflective call passes it to a primitive int
        // parameter, where null would fail. When the key is missing, the mask makes the
        // constructor ignore this 0 and use -1.
        var noVideo: Int? = 0
        // Bit 0 marks lightSens and bit 1 marks noVideo; a bit stays set while its key is absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // lightSens
                    lightSens =
                        stringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "lightSens",
                                "LightSens",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit null value throws instead of leaving the default in place.
                1 -> {
                    // noVideo
                    noVideo =
                        intAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "noVideo",
                                "NoVideo",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. For example, {"LightSens":"a"} leaves
        // 0xfffffffe, so the reflective branch builds lightSens "a" with noVideo -1.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DeviceAbilitiesProfile(
                lightSens as String,
                noVideo!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<DeviceAbilitiesProfile> =
                this.constructorRef
                    ?: DeviceAbilitiesProfile::class.java.getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
            // The arguments are lightSens, the noVideo placeholder, the mask, and a null for the
            // trailing marker parameter.
            localConstructor.newInstance(
                lightSens,
                noVideo,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DeviceAbilitiesProfile?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("LightSens")
        stringAdapter.toJson(
            writer,
            value_.lightSens,
        )
        writer.name("NoVideo")
        intAdapter.toJson(
            writer,
            value_.noVideo,
        )
        writer.endObject()
    }
}
