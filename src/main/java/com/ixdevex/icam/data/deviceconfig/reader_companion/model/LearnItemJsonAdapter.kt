/*
 * Converts LearnItem to and from a JSON object with keys date and duration. Each key read clears
 * one bit of mask0, and any missing key sends construction through a cached reflective
 * default-argument constructor.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LearnItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LearnItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date",
      "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "duration")

  @Volatile
  private var constructorRef: Constructor<LearnItem>? = null

  public override fun fromJson(reader: JsonReader): LearnItem {
    var date: String? = null
    var duration: Int? = 0
    // Bit 0 tracks date and bit 1 tracks duration; a bit still set means that key was absent.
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
          // A null date or duration in the JSON throws rather than using the default.
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has both low bits cleared; for example {"date":"x"} leaves mask0 at 0xfffffffe,
    // so duration takes its default 0 through the constructor below.
    return if (mask0 == 0xfffffffc.toInt()) {
      LearnItem(
        date = date as String,
        duration = duration!!
      )
    } else {
      // Signature: String, int, then the int mask and the default-constructor marker.
      val localConstructor = constructorRef ?:
          LearnItem::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it}
      localConstructor.newInstance(
          date,
          duration,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: LearnItem?) {
    // Null objects are rejected; wrap in nullSafe() to write a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.endObject()
  }

  /**
   * 31 is the exact length of GeneratedJsonAdapter(LearnItem).
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LearnItem").append(')') }
}
