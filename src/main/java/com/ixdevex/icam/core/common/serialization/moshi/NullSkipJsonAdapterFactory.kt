package com.ixdevex.icam.core.common.serialization.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.NullSkipJsonReader
import java.lang.reflect.Type

class NullSkipJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null for annotated types makes Moshi use later factories for them.
        val delegate: JsonAdapter<Any> = moshi.nextAdapter(this, type, annotations)
        if (annotations.isNotEmpty()) return null

        // Scalar types and String get the plain delegate, since only JSON objects are read through
        // the wrapper.
        if (type == Boolean::class.java) return delegate
        if (type == Byte::class.java) return delegate
        if (type == Char::class.java) return delegate
        if (type == Double::class.java) return delegate
        if (type == Float::class.java) return delegate
        if (type == Int::class.java) return delegate
        if (type == Long::class.java) return delegate
        if (type == Short::class.java) return delegate
        if (type == Boolean::class.javaPrimitiveType) return delegate
        if (type == Byte::class.javaPrimitiveType) return delegate
        if (type == Char::class.javaPrimitiveType) return delegate
        if (type == Double::class.javaPrimitiveType) return delegate
        if (type == Float::class.javaPrimitiveType) return delegate
        if (type == Int::class.javaPrimitiveType) return delegate
        if (type == Long::class.javaPrimitiveType) return delegate
        if (type == Short::class.javaPrimitiveType) return delegate
        if (type == String::class.java) return delegate

        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                // Only a value that starts as an object is read through NullSkipJsonReader.
                // Arrays, scalars and nulls go to the delegate as they are.
                return if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                    delegate.fromJson(NullSkipJsonReader(reader))
                } else {
                    delegate.fromJson(reader)
                }
            }

            /**
             * Writing is never changed; the wrapper affects reading only.
             */
            override fun toJson(writer: JsonWriter, value: Any?) {
                delegate.toJson(writer, value)
            }
        }
    }
}
