/*
 * Converts LearnDuration to and from a JSON object with eight fixed keys. fromJson matches each
 * key against options, decodes it with the string, int or long adapter, and clears that key's bit
 * in mask0. The mask then picks the plain constructor when all eight keys were seen, or else the
 * Kotlin default-argument constructor, found by reflection and cached in constructorRef. toJson
 * always writes all eight keys in one fixed order.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LearnDurationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LearnDuration>() {
  /**
   * Option indexes 0 to 7 follow this order and select both the when branch and the mask bit in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("end_image_path", "end_ts",
      "last_image_path", "last_ts", "ossid", "start_image_path", "start_ts", "uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "end_image_path")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "end_ts")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastLearnDuration")

  @Volatile
  private var constructorRef: Constructor<LearnDuration>? = null

  public override fun fromJson(reader: JsonReader): LearnDuration {
    var endImagePath: String? = null
    // The zeros here are only placeholders; the mask, not these values, decides whether a field
    // gets its default.
    var endTs: Int? = 0
    var lastImagePath: String? = null
    var lastLearnDuration: Long? = 0L
    var ossid: String? = null
    var startImagePath: String? = null
    var startTs: Int? = 0
    var uuid: String? = null
    // Starts with every bit set; bit n is cleared once option n is read, so a bit still set means
    // that key was absent.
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
          // A JSON null for any key throws instead of falling back to the default.
          endImagePath = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("end_image_path", "end_image_path", reader)
          // A repeated key overwrites the earlier value; clearing an already clear bit changes
          // nothing.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          endTs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end_ts", "end_ts",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          lastImagePath = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("last_image_path", "last_image_path", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          // The error names both the property and the JSON key, which differ only for this field.
          lastLearnDuration = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lastLearnDuration", "last_ts", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          ossid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ossid", "ossid",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          startImagePath = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("start_image_path", "start_image_path", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          startTs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_ts", "start_ts",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // Only the low eight bits track keys, so 0xffffff00 means every key was present.
    return if (mask0 == 0xffffff00.toInt()) {
      LearnDuration(
        end_image_path = endImagePath as String,
        end_ts = endTs!!,
        last_image_path = lastImagePath as String,
        lastLearnDuration = lastLearnDuration!!,
        ossid = ossid as String,
        start_image_path = startImagePath as String,
        start_ts = startTs!!,
        uuid = uuid as String
      )
    } else {
      // The lookup matches the synthetic constructor: the eight property types in order, then the
      // int mask and the default-constructor marker.
      val localConstructor = constructorRef ?:
          LearnDuration::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it}
      // Example: with only ossid and uuid present, bits 4 and 7 are cleared, mask0 is 0xffffff6f,
      // and the constructor fills the other six fields from their declared defaults.
      localConstructor.newInstance(
          endImagePath,
          endTs,
          lastImagePath,
          lastLearnDuration,
          ossid,
          startImagePath,
          startTs,
          uuid,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: LearnDuration?) {
    if (value == null) {
      // Null objects are rejected; wrap the adapter with nullSafe() to write a JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end_image_path")
    stringAdapter.toJson(writer, value.end_image_path)
    writer.name("end_ts")
    intAdapter.toJson(writer, value.end_ts)
    writer.name("last_image_path")
    stringAdapter.toJson(writer, value.last_image_path)
    writer.name("last_ts")
    longAdapter.toJson(writer, value.lastLearnDuration)
    writer.name("ossid")
    stringAdapter.toJson(writer, value.ossid)
    writer.name("start_image_path")
    stringAdapter.toJson(writer, value.start_image_path)
    writer.name("start_ts")
    intAdapter.toJson(writer, value.start_ts)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length of GeneratedJsonAdapter(LearnDuration).
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LearnDuration").append(')') }
}
