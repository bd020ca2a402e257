/*
 * Reads and writes ConnectState as a JSON object with one key, connectionDetails, whose list is
 * handled by a Moshi list adapter for ConnectData. fromJson records in a bit mask whether that key
 * appeared. If it did, fromJson calls the plain constructor. If not, it calls the synthetic
 * constructor, which fills in the default, and the reflective lookup for it is cached in
 * constructorRef. toJson always writes the key, in the same shape that fromJson reads.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConnectStateJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectState>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connectionDetails")
    private val connectionDetailsAdapter: JsonAdapter<List<ConnectState.ConnectData>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ConnectState.ConnectData::class.java),
            emptySet(),
            "connectionDetails"
        )

    /**
     * Looked up lazily on first use; concurrent first calls may each do the lookup, and every call
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ConnectState>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ConnectState" + ')'

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ConnectState {
        reader.beginObject()
        // Each bit left set marks a property the JSON did not supply; bit 0 is connectionDetails.
        var mask0 = -1
        var connectionDetails: List<ConnectState.ConnectData>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default; a repeated
                    // key overwrites the earlier list.
                    connectionDetails = connectionDetailsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("connectionDetails", "connectionDetails", reader)
                    // Clearing bit 0 turns -1 into -2, the value tested after the loop.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields never fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return ConnectState(connectionDetails as MutableList<ConnectState.ConnectData>)
        }
        // A missing key falls back to the constructor's default through the synthetic constructor.
        val localConstructor: Constructor<ConnectState> = constructorRef
            ?: ConnectState::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // mask0 is still -1 here, so Kotlin uses the declared default in place of the null list
        // passed; the trailing null fills the marker slot.
        return localConstructor.newInstance(connectionDetails, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ConnectState?) {
        if (value == null) {
            // Only present values are handled; writing null needs the nullSafe wrapper.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("connectionDetails")
        connectionDetailsAdapter.toJson(writer, value.connectionDetails)
        writer.endObject()
    }
}
