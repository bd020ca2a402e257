/*
 * Converts PWVerificationInfo to and from a JSON object with the keys sendTime, responseTime and
 * result. When reading, a bitmask records which keys were seen. If all three were seen, the plain
 * constructor builds the object. If any is missing, a reflected defaults constructor builds it
 * instead, so the missing fields take their declared defaults; that constructor is looked up once
 * and cached. Writing always emits all three keys.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PWVerificationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PWVerificationInfo>() {
  /**
   * Key order sets the indexes selectName returns: 0 is sendTime, 1 is responseTime and 2 is
   * result, and the mask bits follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sendTime", "responseTime",
      "result")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "sendTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "result")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others; if two threads race,
   * the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<PWVerificationInfo>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PWVerificationInfo").append(')') }

  override fun fromJson(reader: JsonReader): PWVerificationInfo {
    var sendTime: Long? = 0L
    var responseTime: Long? = 0L
    var result: String? = null

    reader.beginObject()
    // Each bit stays set while its key is absent. An explicit JSON null throws rather than
    // clearing the bit, and a repeated key keeps its last value.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          sendTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTime",
              "sendTime", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          responseTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseTime",
              "responseTime", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if only sendTime is present, mask is left at 0xfffffffe, so bits 1 and 2 stay set
    // and responseTime and result take their defaults; 0xfffffff8 means all three keys were read.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters present, use canonical constructor
      return PWVerificationInfo(
          sendTime = sendTime as Long,
          responseTime = responseTime as Long,
          result = result as String
      )
    } else {
      // Some parameters absent, use default values constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          PWVerificationInfo::class.java.getDeclaredConstructor(
          Long::class.java,
          Long::class.java,
          String::class.java,
          Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }

      // Unread fields pass the placeholder 0 or null, which the constructor ignores wherever that
      // field's mask bit is set.
      return localConstructor.newInstance(
          sendTime,
          responseTime,
          result,
          mask,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PWVerificationInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sendTime")
    longAdapter.toJson(writer, value_.sendTime)

    writer.name("responseTime")
    longAdapter.toJson(writer, value_.responseTime)

    writer.name("result")
    stringAdapter.toJson(writer, value_.result)

    writer.endObject()
  }
}
