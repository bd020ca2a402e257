/*
 * Converts a BaseInfo.DeviceInfo to and from a flat JSON object of six string fields, all read and
 * written through one shared String adapter. fromJson records each recognised name in a bit mask,
 * rejects a JSON null for any of them and skips unknown names. It then picks the plain constructor
 * or a cached reflective defaults constructor, depending on whether all six were seen. toJson
 * writes the six names in the same fixed order as options.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseInfo_DeviceInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BaseInfo.DeviceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "p2pId", "iccid", "category",
      "connectionType", "deviceType")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "uuid")

  @Volatile
  private var constructorRef: Constructor<BaseInfo.DeviceInfo>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BaseInfo.DeviceInfo").append(')') }

  public override fun fromJson(reader: JsonReader): BaseInfo.DeviceInfo {
    var result0: String? = null
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    var result4: String? = null
    var result5: String? = null
    // Bits 0 to 5 follow the six options entries in order; for example, category clears bit 3 with
    // 0x8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // uuid
            result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                reader)
            mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
            // p2pId
            result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p2pId", "p2pId",
                reader)
            mask0 = mask0 and 0x0000002.inv()
        }
        2 -> {
            // iccid
            result2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iccid", "iccid",
                reader)
            mask0 = mask0 and 0x0000004.inv()
        }
        3 -> {
            // category
            result3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                "category", reader)
            mask0 = mask0 and 0x0000008.inv()
        }
        4 -> {
            // connectionType
            result4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType",
                "connectionType", reader)
            mask0 = mask0 and 0x0000010.inv()
        }
        5 -> {
            // deviceType
            result5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
                "deviceType", reader)
            mask0 = mask0 and 0x0000020.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Both the name and its value must be consumed so that the next hasNext sees the
            // following entry; this lets unknown fields pass without failing the read.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 5 are all cleared, meaning every field was present and non-null,
    // so each !! below holds.
    return if (mask0 == 0xFFFFFFC0.toInt()) {
      BaseInfo.DeviceInfo(
        uuid = result0!!,
        p2pId = result1!!,
        iccid = result2!!,
        category = result3!!,
        connectionType = result4!!,
        deviceType = result5!!
      )
    } else {
      // Looked up once by the six String types plus the Int mask and the marker type, then cached.
      // If iccid is missing, mask0 ends as 0xFFFFFFC4 with bit 2 set, so iccid takes its declared
      // default and the null in result2 is ignored.
      val localConstructorRef = this.constructorRef
          ?: BaseInfo.DeviceInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructorRef.newInstance(result0, result1, result2, result3, result4, result5, mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: BaseInfo.DeviceInfo?): Unit {
    // Null cannot be written here; callers who want null output wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)

    writer.name("p2pId")
    stringAdapter.toJson(writer, value_.p2pId)

    writer.name("iccid")
    stringAdapter.toJson(writer, value_.iccid)

    writer.name("category")
    stringAdapter.toJson(writer, value_.category)

    writer.name("connectionType")
    stringAdapter.toJson(writer, value_.connectionType)

    writer.name("deviceType")
    stringAdapter.toJson(writer, value_.deviceType)

    writer.endObject()
  }
}
