/*
 * Reads and writes PreviewInstructionInfo as a JSON object with previewChannelId, sendTime,
 * videoFrame and audioFrame. fromJson walks the object once: it skips unknown keys, rejects
 * explicit nulls and clears one mask bit for each known key it finds. If all four keys are present
 * it calls the normal constructor. Otherwise it passes the mask to the cached defaults
 * constructor, so each missing field takes its declared default. toJson always writes all four
 * keys.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreviewInstructionInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PreviewInstructionInfo>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("previewChannelId", "sendTime", "videoFrame", "audioFrame")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "previewChannelId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "sendTime")

  /**
   * One adapter serves both videoFrame and audioFrame, since both have the type FirstFrameData.
   */
  private val frameDataAdapter: JsonAdapter<PreviewInstructionInfo.FirstFrameData> =
      moshi.adapter(PreviewInstructionInfo.FirstFrameData::class.java, emptySet(), "videoFrame")

  /**
   * Filled in by the first read that has a missing key, and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<PreviewInstructionInfo>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PreviewInstructionInfo").append(')') }

  override fun fromJson(reader: JsonReader): PreviewInstructionInfo {
    // These are placeholders only: any field left unread is replaced by its default through the
    // mask.
    var previewChannelId: Int? = 0
    var sendTime: Long? = 0L
    var videoFrame: PreviewInstructionInfo.FirstFrameData? = null
    var audioFrame: PreviewInstructionInfo.FirstFrameData? = null

    reader.beginObject()
    // Bits 0 to 3 track previewChannelId, sendTime, videoFrame and audioFrame, in the order of
    // options; each bit is cleared once its key has been read.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          previewChannelId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("previewChannelId", "previewChannelId", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          sendTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTime",
              "sendTime", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          videoFrame = frameDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoFrame",
              "videoFrame", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          audioFrame = frameDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioFrame",
              "audioFrame", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if only previewChannelId and audioFrame are present, mask ends at 0xfffffff6, so
    // bits 1 and 2 stay set and the object gets sendTime -1 and a default FirstFrameData for
    // videoFrame.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters present, use canonical constructor
      return PreviewInstructionInfo(
          previewChannelId = previewChannelId as Int,
          sendTime = sendTime as Long,
          videoFrame = videoFrame as PreviewInstructionInfo.FirstFrameData,
          audioFrame = audioFrame as PreviewInstructionInfo.FirstFrameData
      )
    } else {
      // Some parameters absent, use default values constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          PreviewInstructionInfo::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          PreviewInstructionInfo.FirstFrameData::class.java,
          PreviewInstructionInfo.FirstFrameData::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }

      // The trailing null fills the marker parameter, which exists only to tell this constructor's
      // signature apart from the others.
      return localConstructor.newInstance(
          previewChannelId,
          sendTime,
          videoFrame,
          audioFrame,
          mask,
          null
          )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PreviewInstructionInfo?) {
    // A null value throws here; callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("previewChannelId")
    intAdapter.toJson(writer, value_.previewChannelId)

    writer.name("sendTime")
    longAdapter.toJson(writer, value_.sendTime)

    writer.name("videoFrame")
    frameDataAdapter.toJson(writer, value_.videoFrame)

    writer.name("audioFrame")
    frameDataAdapter.toJson(writer, value_.audioFrame)

    writer.endObject()
  }
}
