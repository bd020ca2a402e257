/*
 * Reads and writes DeviceAbilities as a JSON object with the keys EventSet, Microphone and
 * Profile, handing each value to a child adapter that Moshi supplies when this adapter is built.
 * fromJson walks the object's names and clears one bit of mask0 for each known key it reads. After
 * the loop, the mask picks between calling the primary constructor and reflectively calling the
 * Kotlin defaults constructor, so that missing keys take their declared defaults. toJson always
 * writes all three keys.
 */
package com.tg.data.bean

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
    /**
     * The key order here fixes the indices that selectName returns: 0 for EventSet, 1 for
     * Microphone and 2 for Profile, with -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "EventSet",
            "Microphone",
            "Profile",
        )
    private val listOfListOfStringAdapter: JsonAdapter<List<List<String>>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(
                    List::class.java,
                    String::class.java,
                ),
            ),
            emptySet(),
            "eventSet",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "microphone",
        )
    private val deviceAbilitiesProfileAdapter: JsonAdapter<DeviceAbilitiesProfile> =
        moshi.adapter(
            DeviceAbilitiesProfile::class.java,
            emptySet(),
            "profile",
        )

    /**
     * Looked up on the first read that lacks a key, then reused; volatile so other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceAbilities>? = null

    /**
     * A capacity of 37 fits the 21-character prefix, the 15-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("DeviceAbilities")
        append(')')
    }

    override fun fromJson(
        reader: JsonReader,
    ): DeviceAbilities {
        var eventSet: List<List<String>>? = null
        var microphone: String? = null
        var profile: DeviceAbilitiesProfile? = null
        // Starts with all bits set; bits 0 to 2 stand for eventSet, microphone and profile and are
        // cleared as each key is read, so any bit still set marks a parameter that must take its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws instead of falling back to the default, and a
                // repeated key overwrites the earlier value.
                0 -> {
                    // eventSet
                    eventSet =
                        listOfListOfStringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "eventSet",
                                "EventSet",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // microphone
                    microphone =
                        stringAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "microphone",
                                "Microphone",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // profile
                    profile =
                        deviceAbilitiesProfileAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "profile",
                                "Profile",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were present.
        // For example, if only Microphone is read the mask is 0xfffffffd, so eventSet and profile
        // get their defaults through the reflective branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DeviceAbilities(
                eventSet as List<List<String>>,
                microphone as String,
                profile as DeviceAbilitiesProfile,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<DeviceAbilities> =
                this.constructorRef
                    ?: DeviceAbilities::class.java.getDeclaredConstructor(
                        List::class.java,
                        String::class.java,
                        DeviceAbilitiesProfile::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
            // The mask tells the defaults constructor which arguments to replace, so the nulls
            // passed for missing fields are ignored; the final null fills the marker parameter.
            localConstructor.newInstance(
                eventSet,
                microphone,
                profile,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DeviceAbilities?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Values equal to their defaults are still written, so output always contains all three
        // keys.
        writer.beginObject()
        writer.name("EventSet")
        listOfListOfStringAdapter.toJson(
            writer,
            value_.eventSet,
        )
        writer.name("Microphone")
        stringAdapter.toJson(
            writer,
            value_.microphone,
        )
        writer.name("Profile")
        deviceAbilitiesProfileAdapter.toJson(
            writer,
            value_.profile,
        )
        writer.endObject()
    }
}
