/*
 * Reads and writes BaseInfo.PhoneInfo as a JSON object with the string members platform, model and
 * osVersion through a shared String adapter. Members that appear are recorded by clearing mask
 * bits. A complete set goes to the primary constructor; any gap goes to the Kotlin defaults
 * constructor, which is found once by reflection and kept in constructorRef.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseInfo_PhoneInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo.PhoneInfo>() {
  /**
   * selectName returns the index in this list, so 0 is platform, 1 is model and 2 is osVersion,
   * matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "model", "osVersion")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.PhoneInfo>? = null

  /**
   * 40 is the exact length: 21 characters of prefix, 18 of type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BaseInfo.PhoneInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): BaseInfo.PhoneInfo {
    var platform: String? = null
    var model: String? = null
    var osVersion: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
              "model", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // A JSON null for any member throws via Util.unexpectedNull rather than leaving the
          // variable null.
          osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
              "osVersion", reader)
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
    // For example, input with only platform gives -1 & ~0x1 = 0xfffffffe. That is not 0xfffffff8,
    // so bits 0x2 and 0x4 stay set and model and osVersion take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseInfo.PhoneInfo(
        platform = platform!!,
        model = model!!,
        osVersion = osVersion!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BaseInfo.PhoneInfo> = this.constructorRef ?:
          BaseInfo.PhoneInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter types looked up above: three strings, the mask, then
      // null for the marker.
      return localConstructor.newInstance(
          platform,
          model,
          osVersion,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseInfo.PhoneInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    // Members are always written in this fixed order, whatever order they were read in.
    writer.endObject()
  }
}
