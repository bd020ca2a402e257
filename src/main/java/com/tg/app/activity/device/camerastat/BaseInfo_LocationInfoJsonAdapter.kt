/*
 * Converts BaseInfo.LocationInfo to and from a JSON object with the string members language,
 * country and timezone, all handled by one String adapter taken from Moshi. Reading tracks which
 * members were seen in a bit mask. It then calls the primary constructor if all three were seen,
 * or otherwise the reflective defaults constructor, which is cached in constructorRef after its
 * first lookup.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseInfo_LocationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo.LocationInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("language", "country", "timezone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "language")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.LocationInfo>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BaseInfo.LocationInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): BaseInfo.LocationInfo {
    var language: String? = null
    var country: String? = null
    var timezone: String? = null
    // Starts with every bit set, and each member read clears its own bit (language 0x1, country
    // 0x2, timezone 0x4). A repeated member just overwrites the earlier value, because clearing a
    // bit twice has no effect.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
              "language", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
              "country", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone",
              "timezone", reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, so it matches only when all three members
    // were read. For example, input with only language and timezone leaves 0xfffffffa, where bit
    // 0x2 is still set, so this goes to the reflective path with country null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseInfo.LocationInfo(
        language = language!!,
        country = country!!,
        timezone = timezone!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BaseInfo.LocationInfo> = this.constructorRef ?:
          BaseInfo.LocationInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask becomes the constructor's int argument, and Kotlin substitutes the default for
      // each parameter whose bit is still set. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          language,
          country,
          timezone,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseInfo.LocationInfo?) {
    // Writing has no null form, so a nullable field must use a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("timezone")
    stringAdapter.toJson(writer, value_.timezone)
    writer.endObject()
  }
}
