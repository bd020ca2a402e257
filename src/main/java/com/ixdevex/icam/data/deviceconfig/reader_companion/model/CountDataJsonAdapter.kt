/*
 * Converts CountData to and from JSON, using one Map<String, Int> adapter for both fields.
 * fromJson matches keys by their position in options and records which keys it saw by clearing
 * bits in mask0. It then calls either the plain constructor or a cached reflective Kotlin defaults
 * constructor, which fills in empty maps for keys that were missing. toJson always writes both
 * keys, in a fixed order.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountDataJsonAdapter(moshi: Moshi) : JsonAdapter<CountData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bad_posture", "enter")

  private val mapAdapter: JsonAdapter<Map<String, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "bad_posture")

  @Volatile
  private var constructorRef: Constructor<CountData>? = null

  override fun toString(): String = buildString (31){
      append("GeneratedJsonAdapter(").append("CountData").append(')')
  }

  override fun fromJson(reader: JsonReader): CountData {
    var badPosture: Map<String, Int>? = null
    var enter: Map<String, Int>? = null
    // All bits start set (-1). Bit 0 is cleared when bad_posture is read and bit 1 when enter is
    // read, so seeing both leaves 0xfffffffc, which is -4.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the empty-map default.
          badPosture = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bad_posture",
              "bad_posture", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          enter = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enter", "enter",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"enter":{"a":1}} leaves mask0 at 0xfffffffd. That takes the reflective path,
    // where the still-set bit 0 makes the constructor use the default for bad_posture.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CountData(
          bad_posture = badPosture!!,
          enter = enter!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor (for non-primitives, and primitives
    // with defaults).
    @Suppress("UNCHECKED_CAST")
    val localConstructor = constructorRef ?: run {
      val localConstructor = CountData::class.java.getDeclaredConstructor(
          Map::class.java,
          Map::class.java,
          Int::class.javaPrimitiveType, // int _mask0
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      // The cache is @Volatile, so a race only repeats the lookup and never publishes a half-built
      // reference.
      this.constructorRef = localConstructor
      localConstructor
    }
    // Invoke the constructor
    return localConstructor.newInstance(
        badPosture,
        enter,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CountData?) {
    // Null values are rejected; a nullable field must use nullSafe() on this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bad_posture")
    mapAdapter.toJson(writer, value_.bad_posture)
    writer.name("enter")
    mapAdapter.toJson(writer, value_.enter)
    writer.endObject()
  }
}
