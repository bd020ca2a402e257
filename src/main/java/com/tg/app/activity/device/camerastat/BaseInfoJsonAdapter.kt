/*
 * Converts a BaseInfo to and from a JSON object holding six nested objects, handing each one to
 * the Moshi adapter for its type. Reading walks the object once and records in an Int bit mask
 * which of the six names were seen. It then calls the plain constructor when all six arrived, and
 * otherwise a reflectively found constructor that fills in defaults. Writing always emits all six
 * names in one fixed order, and the only mutable state is the cached reflective constructor.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseInfo>() {
  /**
   * selectName returns an entry's position in this list, so the case numbers and bit positions in
   * fromJson depend on this order; reordering it means changing both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userInfo", "deviceInfo",
      "appInfo", "phoneInfo", "locationInfo", "sessionInfo")

  private val userInfoAdapter: JsonAdapter<BaseInfo.UserInfo> =
      moshi.adapter<BaseInfo.UserInfo>(BaseInfo.UserInfo::class.java, emptySet(), "userInfo")

  private val deviceInfoAdapter: JsonAdapter<BaseInfo.DeviceInfo> =
      moshi.adapter<BaseInfo.DeviceInfo>(BaseInfo.DeviceInfo::class.java, emptySet(), "deviceInfo")

  private val appInfoAdapter: JsonAdapter<BaseInfo.AppInfo> =
      moshi.adapter<BaseInfo.AppInfo>(BaseInfo.AppInfo::class.java, emptySet(), "appInfo")

  private val phoneInfoAdapter: JsonAdapter<BaseInfo.PhoneInfo> =
      moshi.adapter<BaseInfo.PhoneInfo>(BaseInfo.PhoneInfo::class.java, emptySet(), "phoneInfo")

  private val locationInfoAdapter: JsonAdapter<BaseInfo.LocationInfo> =
      moshi.adapter<BaseInfo.LocationInfo>(BaseInfo.LocationInfo::class.java, emptySet(),
      "locationInfo")

  private val sessionInfoAdapter: JsonAdapter<BaseInfo.SessionInfo> =
      moshi.adapter<BaseInfo.SessionInfo>(BaseInfo.SessionInfo::class.java, emptySet(),
      "sessionInfo")

  @Volatile
  private var constructorRef: Constructor<BaseInfo>? = null

  /**
   * The capacity 30 is the exact length of the result: 21 characters of prefix, 8 for BaseInfo and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BaseInfo").append(')') }

  public override fun fromJson(reader: JsonReader): BaseInfo {
    var result0: BaseInfo.UserInfo? = null
    var result1: BaseInfo.DeviceInfo? = null
    var result2: BaseInfo.AppInfo? = null
    var result3: BaseInfo.PhoneInfo? = null
    var result4: BaseInfo.LocationInfo? = null
    var result5: BaseInfo.SessionInfo? = null
    // Bit i stays set while the i-th name in options is unseen; starting from -1 sets every bit,
    // including those above bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for any known name throws through Util.unexpectedNull instead of falling back
      // to a default. A repeated name overwrites the earlier value and clears a bit that is
      // already clear.
      when (reader.selectName(options)) {
        0 -> {
            // userInfo
            result0 = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo",
                "userInfo", reader)
            mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
            // deviceInfo
            result1 = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo",
                "deviceInfo", reader)
            mask0 = mask0 and 0x0000002.inv()
        }
        2 -> {
            // appInfo
            result2 = appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInfo",
                "appInfo", reader)
            mask0 = mask0 and 0x0000004.inv()
        }
        3 -> {
            // phoneInfo
            result3 = phoneInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneInfo",
                "phoneInfo", reader)
            mask0 = mask0 and 0x0000008.inv()
        }
        4 -> {
            // locationInfo
            result4 = locationInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "locationInfo", "locationInfo", reader)
            mask0 = mask0 and 0x0000010.inv()
        }
        5 -> {
            // sessionInfo
            result5 = sessionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "sessionInfo", "sessionInfo", reader)
            mask0 = mask0 and 0x0000020.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 is -1 with bits 0 to 5 cleared, so equality means all six names were read and
    // none of the !! below can fail.
    return if (mask0 == 0xFFFFFFC0.toInt()) {
      BaseInfo(
        userInfo = result0!!,
        deviceInfo = result1!!,
        appInfo = result2!!,
        phoneInfo = result3!!,
        locationInfo = result4!!,
        sessionInfo = result5!!
      )
    } else {
      // Example: with only userInfo and appInfo present, mask0 = -1 and ~1 and ~4 = 0xFFFFFFFA.
      // Bits 1, 3, 4 and 5 stay set, so the constructor Kotlin provides for default arguments
      // (found by the six types plus an Int mask and the marker) uses the declared defaults for
      // deviceInfo, phoneInfo, locationInfo and sessionInfo and ignores the nulls passed for them.
      val localConstructorRef = this.constructorRef
          ?: BaseInfo::class.java.getDeclaredConstructor(BaseInfo.UserInfo::class.java,
          BaseInfo.DeviceInfo::class.java, BaseInfo.AppInfo::class.java,
          BaseInfo.PhoneInfo::class.java, BaseInfo.LocationInfo::class.java,
          BaseInfo.SessionInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructorRef.newInstance(result0, result1, result2, result3, result4, result5,
          mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BaseInfo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userInfo")
    userInfoAdapter.toJson(writer, value_.userInfo)
    writer.name("deviceInfo")
    deviceInfoAdapter.toJson(writer, value_.deviceInfo)
    writer.name("appInfo")
    appInfoAdapter.toJson(writer, value_.appInfo)
    writer.name("phoneInfo")
    phoneInfoAdapter.toJson(writer, value_.phoneInfo)
    writer.name("locationInfo")
    locationInfoAdapter.toJson(writer, value_.locationInfo)
    writer.name("sessionInfo")
    sessionInfoAdapter.toJson(writer, value_.sessionInfo)
    writer.endObject()
  }
}
