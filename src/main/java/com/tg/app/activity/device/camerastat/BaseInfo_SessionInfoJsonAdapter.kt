/*
 * Maps BaseInfo.SessionInfo to and from a JSON object holding only a sessionId string. Unknown
 * members are skipped, a null sessionId throws, and one mask bit records whether sessionId
 * appeared. That bit chooses between the direct constructor and the cached reflective defaults
 * constructor.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseInfo_SessionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo.SessionInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.SessionInfo>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BaseInfo.SessionInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): BaseInfo.SessionInfo {
    var sessionId: String? = null
    // Only bit 0x1 is used; it is cleared when sessionId is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
              "sessionId", reader)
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
    // 0xfffffffe is -1 without bit 0x1, so this is true exactly when sessionId was present. An
    // object with no sessionId keeps the mask at -1 and goes to the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BaseInfo.SessionInfo(
        sessionId = sessionId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BaseInfo.SessionInfo> = this.constructorRef ?:
          BaseInfo.SessionInfo::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Here sessionId is still null, and the set bit makes the synthetic constructor use the
      // declared default instead.
      return localConstructor.newInstance(
          sessionId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseInfo.SessionInfo?) {
    // There is no JSON form for a null SessionInfo here; callers needing one wrap this adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.endObject()
  }
}
