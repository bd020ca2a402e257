/*
 * Reads and writes a `Response<T>` as a JSON object with the fields "code", "msg" and "data",
 * using a delegate adapter for T built from the single type argument. fromJson records in a
 * bitmask whether code and msg were seen. When both were seen it calls the plain constructor.
 * Otherwise it looks up Response's synthetic default-argument constructor once by reflection and
 * passes it the mask, so the absent fields get their Kotlin defaults. "data" is required on both
 * paths, and toJson always writes all three fields in a fixed order.
 */
package com.ixdevex.icam.core.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<Response<T>>() {
    init {
        // Moshi passes one type per generic parameter, and Response has only T, so any other count
        // means the adapter was built for the wrong type.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns 0, 1 or 2 in the order of these names, and the when branches in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "msg", "data")
    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "code")
    private val msgAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")
    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    /**
     * Filled on the first read that lacks code or msg; concurrent first reads can only look up the
     * same constructor twice.
     */
    @Volatile
    private var constructorCache: Constructor<Response<T>>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Response").append(')')
    }


    override fun fromJson(reader: JsonReader): Response<T> {
        // Bit 0 stands for code and bit 1 for msg; a bit that is still set means that field was
        // absent and should take its default.
        var _mask = -1
        var code: Int? = 0
        var msg: String? = null
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val value = codeAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("code",
                            "code", reader)
                    }
                    code = value
                    // Example: if only code is present, the mask goes from -1 (0xffffffff) to
                    // 0xfffffffe, so the check below fails and the default path runs with bit 1
                    // still set.
                    _mask = _mask and 0xfffffffe.toInt()
                }

                1 -> {
                    val value = msgAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("msg",
                            "msg", reader)
                    }
                    msg = value
                    _mask = _mask and 0xfffffffd.toInt()
                }

                2 -> {
                    val value = dataAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("data_",
                            "data", reader)
                    }
                    data_ = value
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both code and msg were read.
        if (_mask == 0xfffffffc.toInt()) {
            val localCode = code!!
            val localMsg = msg!!
            val localData = data_ ?: throw Util.missingProperty("data_", "data", reader)
            return Response(localCode, localMsg, localData)
        } else {
            // The parameters are code, msg, data, the mask and the marker; the initial 0 in code
            // is ignored whenever bit 0 is still set.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorCache ?:
            (Response::class.java.getDeclaredConstructor(
                    Int::class.java, String::class.java, Any::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<Response<T>>).also { this.constructorCache = it }
            val localCode = code
            val localMsg = msg
            val localData = data_ ?: throw Util.missingProperty("data_", "data", reader)
            return constructor.newInstance(localCode, localMsg, localData,
                _mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Response<T>?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
