/*
 * Converts LastCallTime to and from JSON with a single Long adapter. fromJson clears bit 0 of
 * mask0 when "doorbell" is present and skips unknown keys. A present value goes to the plain
 * constructor, and an absent one goes through a cached reflective defaults constructor. toJson
 * always writes the field.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LastCallTimeJsonAdapter(moshi: Moshi) : JsonAdapter<LastCallTime>() {
  private val options: JsonReader.Options = JsonReader.Options.of("doorbell")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "doorbell")

  @Volatile
  private var constructorRef: Constructor<LastCallTime>? = null

  override fun toString(): String = buildString (34){
      append("GeneratedJsonAdapter(").append("LastCallTime").append(')')
  }

  override fun fromJson(reader: JsonReader): LastCallTime {
    // This starts at 0L rather than null because the reflective constructor takes a primitive
    // long. The mask bit, not this zero, tells it to apply the default.
    var doorbell: Long? = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for doorbell throws instead of using 0.
          doorbell = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doorbell",
              "doorbell", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"doorbell":5} gives mask0 -2 and builds directly. {} leaves -1, so the
    // reflective path runs with bit 0 set.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LastCallTime(
          doorbell = doorbell!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor (for non-primitives, and primitives
    // with defaults).
    @Suppress("UNCHECKED_CAST")
    val localConstructor = constructorRef ?: run {
      // This signature matches Kotlin's synthetic defaults constructor: the long field, the int
      // mask, and a marker passed as null.
      val localConstructor = LastCallTime::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType, // long doorbell
          Int::class.javaPrimitiveType, // int _mask0
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      this.constructorRef = localConstructor
      localConstructor
    }
    // Invoke the constructor
    return localConstructor.newInstance(
        doorbell,
        mask0,
        null
    )
  }

  /**
   * The field is written even when it equals the default 0, so the output always contains the key.
   */
  override fun toJson(writer: JsonWriter, time: LastCallTime?) {
    if (time == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("doorbell")
    longAdapter.toJson(writer, time.`doorbell`)
    writer.endObject()
  }
}
