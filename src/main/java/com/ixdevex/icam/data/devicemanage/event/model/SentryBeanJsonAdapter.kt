/*
 * Reads and writes SentryBean as a JSON object with two required string keys, title and
 * simple_description, using one shared string adapter for both.
 */
package com.ixdevex.icam.data.devicemanage.event.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SentryBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SentryBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "simple_description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Capacity 32 matches the length of GeneratedJsonAdapter(SentryBean).
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SentryBean").append(')')
    }

  /**
   * Unknown keys are skipped, and a repeated key keeps its last value; a JSON null for either key
   * throws unexpectedNull at once.
   */
  public override fun fromJson(reader: JsonReader): SentryBean {
    var title: String? = null
    var simpleDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> simpleDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simpleDescription", "simple_description", reader)
      }
    }
    reader.endObject()
    // Neither property has a default, so a key never seen leaves its variable null, and
    // missingProperty is thrown only after the whole object has been consumed.
    return SentryBean(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        simpleDescription = simpleDescription ?: throw Util.missingProperty("simpleDescription",
            "simple_description", reader)
    )
  }

  /**
   * A null value throws; wrap this adapter with nullSafe() to write JSON null instead.
   */
  public override fun toJson(writer: JsonWriter, value_: SentryBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("simple_description")
    stringAdapter.toJson(writer, value_.simpleDescription)
    writer.endObject()
  }
}
