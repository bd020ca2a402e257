/*
 * Converts a BaseInfo.AppInfo to and from a JSON object with two strings and one integer, using
 * one shared String adapter and an Int adapter. fromJson tracks the names it sees in a bit mask
 * and calls the plain constructor only when all three arrived; otherwise it uses a cached
 * reflective constructor that supplies defaults. toJson always writes all three fields.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseInfo_AppInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseInfo.AppInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("packageName", "appVersion",
      "sdkVersion")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "packageName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "sdkVersion")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.AppInfo>? = null

  /**
   * The capacity 38 is the exact length of the result: 21 for the prefix, 16 for BaseInfo.AppInfo
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BaseInfo.AppInfo").append(')') }

  public override fun fromJson(reader: JsonReader): BaseInfo.AppInfo {
    var result0: String? = null
    var result1: String? = null
    // Starts at 0 rather than null because the reflective constructor takes sdkVersion as a
    // primitive int and cannot be handed null. When the sdkVersion bit stays set, this 0 is
    // ignored and the default is used.
    var result2: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // packageName
            result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
                "packageName", reader)
            mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
            // appVersion
            result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
                "appVersion", reader)
            mask0 = mask0 and 0x0000002.inv()
        }
        2 -> {
            // sdkVersion
            result2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkVersion",
                "sdkVersion", reader)
            mask0 = mask0 and 0x0000004.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 is -1 with bits 0 to 2 cleared, meaning all three names were seen. If only
    // packageName came, mask0 is 0xFFFFFFFE and the else branch takes the defaults for appVersion
    // and sdkVersion.
    return if (mask0 == 0xFFFFFFF8.toInt()) {
      BaseInfo.AppInfo(
        packageName = result0!!,
        appVersion = result1!!,
        sdkVersion = result2!!
      )
    } else {
      // Looked up once by two String types, the primitive int for sdkVersion, a second int for the
      // mask and the marker type, then kept in constructorRef for later reads.
      val localConstructorRef = this.constructorRef
          ?: BaseInfo.AppInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructorRef.newInstance(result0, result1, result2, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BaseInfo.AppInfo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packageName")
    stringAdapter.toJson(writer, value_.packageName)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("sdkVersion")
    intAdapter.toJson(writer, value_.sdkVersion)
    writer.endObject()
  }
}
