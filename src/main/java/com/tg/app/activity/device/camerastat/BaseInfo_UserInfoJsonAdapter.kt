/*
 * Converts BaseInfo.UserInfo to and from a JSON object with a single userId string. A missing
 * userId is left to the class default through the reflective defaults constructor, while a JSON
 * null for it throws.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseInfo_UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo.UserInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.UserInfo>? = null

  /**
   * 39 is the exact length: 21 for the prefix, 17 for BaseInfo.UserInfo and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BaseInfo.UserInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): BaseInfo.UserInfo {
    var userId: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Util.unexpectedNull turns a JSON null into an exception naming userId and the reader
          // path.
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when userId was read, since reading it clears bit 0x1 and turns -1 into
    // 0xfffffffe.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseInfo.UserInfo(
        userId = userId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BaseInfo.UserInfo> = this.constructorRef ?:
          BaseInfo.UserInfo::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          userId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseInfo.UserInfo?) {
    // A null value fails here before any output is written to the writer.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
