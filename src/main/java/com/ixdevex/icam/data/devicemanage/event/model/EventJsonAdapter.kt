/*
 * Converts between JSON objects and Event values using Moshi, reading and writing 33 snake_case or
 * camelCase keys that map one to one onto Event's properties. fromJson looks up each incoming key
 * in a fixed options table, decodes it with a shared String or Int adapter, and rejects explicit
 * nulls. Each field that arrives clears its own bit in two Int masks. When every field arrived,
 * Event's normal constructor is called; otherwise a reflected defaults constructor is called with
 * the masks, and that constructor is cached across calls. toJson writes all 33 keys back in the
 * same order.
 */
package com.ixdevex.icam.data.devicemanage.event.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state except the cached constructor, so one instance can serve many reads and
 * writes.
 */
class EventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Event>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on that order. Inserting or reordering a key without renumbering the branches
   * and mask bits would send values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "start_time",
      "end_time", "tag", "audio_type", "image_path", "thumbnail", "device_id", "nickname", "message",
      "is_body", "is_pay", "start_ts", "ossid", "tag_msg", "tag_name", "message_type", "btn_style",
      "btn_name", "url", "addr", "pos", "msg_id", "requestid", "is_ai_tag", "sub_tag", "tag_icon",
      "category", "subclass", "similarity_degree", "dataType", "desKey")

  /**
   * A single String adapter decodes and encodes all 30 String properties, even though it was
   * requested under the "id" label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Used for the three Int properties is_body, is_pay and dataType; it yields a boxed Int, so a
   * JSON null comes back as null and is rejected by the caller.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "isBody")

  /**
   * Caches the reflected defaults constructor after the first lookup. Volatile makes a stored
   * value visible to other threads; two threads racing on the first lookup both resolve it and
   * store the same constructor, which costs nothing but a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Event>? = null

  /**
   * The capacity 27 equals the result's length: "GeneratedJsonAdapter(" is 21 characters, "Event"
   * is 5 and ")" is 1.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Event").append(')') }

  /**
   * Reads one JSON object and builds an Event. Keys may come in any order and unknown keys are
   * skipped. A present key with a null value throws, and a missing key is filled from Event's own
   * default.
   */
  override fun fromJson(reader: JsonReader): Event {
    var id: String? = null
    var uuid: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var tag: String? = null
    var audioType: String? = null
    var imagePath: String? = null
    var thumbnail: String? = null
    var deviceId: String? = null
    var nickname: String? = null
    var message: String? = null
    // The three Int locals start at 0 rather than null because the defaults constructor takes
    // primitive ints; when the key is absent, the 0 is passed only as filler and the constructor's
    // default replaces it.
    var isBody: Int? = 0
    var isPay: Int? = 0
    var startTs: String? = null
    var ossid: String? = null
    var tagMsg: String? = null
    var tagName: String? = null
    var messageType: String? = null
    var btnStyle: String? = null
    var btnName: String? = null
    var url: String? = null
    var addr: String? = null
    var pos: String? = null
    var msgId: String? = null
    var requestId: String? = null
    var isAiTag: String? = null
    var subTag: String? = null
    var tagIcon: String? = null
    var category: String? = null
    var subclass: String? = null
    var similarityDegree: String? = null
    var dataType: Int? = 0
    var desKey: String? = null
    // mask0 has one bit per field for option indexes 0 to 31, and all start set, meaning "absent".
    // For example, reading only "id" and "uuid" clears bits 0 and 1, leaving mask0 at -4.
    var mask0 = -1
    // 0xffffffff is a Long literal in Kotlin, so toInt() is needed; it gives -1, all bits set.
    // Only bit 0, for desKey, is ever cleared.
    var mask1 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against the options table and returns its index, or -1
      // when the key is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // Util.unexpectedNull builds an exception that names both the Kotlin property and the
          // JSON key, so `"id": null` fails rather than silently producing a default.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // Runs only after a non-null value has been stored, so a clear bit always means the
          // local holds a real value.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
            throw Util.unexpectedNull("uuid", "uuid", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          startTime = stringAdapter.fromJson(reader)
          if (startTime == null) {
            throw Util.unexpectedNull("startTime", "start_time", reader)
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          endTime = stringAdapter.fromJson(reader)
          if (endTime == null) {
            throw Util.unexpectedNull("endTime", "end_time", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          tag = stringAdapter.fromJson(reader)
          if (tag == null) {
            throw Util.unexpectedNull("tag", "tag", reader)
          }
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          audioType = stringAdapter.fromJson(reader)
          if (audioType == null) {
            throw Util.unexpectedNull("audioType", "audio_type", reader)
          }
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          imagePath = stringAdapter.fromJson(reader)
          if (imagePath == null) {
            throw Util.unexpectedNull("imagePath", "image_path", reader)
          }
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          thumbnail = stringAdapter.fromJson(reader)
          if (thumbnail == null) {
            throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
          }
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          deviceId = stringAdapter.fromJson(reader)
          if (deviceId == null) {
            throw Util.unexpectedNull("deviceId", "device_id", reader)
          }
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          nickname = stringAdapter.fromJson(reader)
          if (nickname == null) {
            throw Util.unexpectedNull("nickname", "nickname", reader)
          }
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          message = stringAdapter.fromJson(reader)
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          // Moshi's Int adapter fails on a non-integer number or on a string, so only whole JSON
          // numbers reach this point.
          isBody = intAdapter.fromJson(reader)
          if (isBody == null) {
            throw Util.unexpectedNull("isBody", "is_body", reader)
          }
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          isPay = intAdapter.fromJson(reader)
          if (isPay == null) {
            throw Util.unexpectedNull("isPay", "is_pay", reader)
          }
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          startTs = stringAdapter.fromJson(reader)
          if (startTs == null) {
            throw Util.unexpectedNull("startTs", "start_ts", reader)
          }
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          ossid = stringAdapter.fromJson(reader)
          if (ossid == null) {
            throw Util.unexpectedNull("ossid", "ossid", reader)
          }
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          tagMsg = stringAdapter.fromJson(reader)
          if (tagMsg == null) {
            throw Util.unexpectedNull("tagMsg", "tag_msg", reader)
          }
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          tagName = stringAdapter.fromJson(reader)
          if (tagName == null) {
            throw Util.unexpectedNull("tagName", "tag_name", reader)
          }
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          messageType = stringAdapter.fromJson(reader)
          if (messageType == null) {
            throw Util.unexpectedNull("messageType", "message_type", reader)
          }
          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          btnStyle = stringAdapter.fromJson(reader)
          if (btnStyle == null) {
            throw Util.unexpectedNull("btnStyle", "btn_style", reader)
          }
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          btnName = stringAdapter.fromJson(reader)
          if (btnName == null) {
            throw Util.unexpectedNull("btnName", "btn_name", reader)
          }
          mask0 = mask0 and 0x00080000.inv()
        }
        20 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and 0x00100000.inv()
        }
        21 -> {
          addr = stringAdapter.fromJson(reader)
          if (addr == null) {
            throw Util.unexpectedNull("addr", "addr", reader)
          }
          mask0 = mask0 and 0x00200000.inv()
        }
        22 -> {
          pos = stringAdapter.fromJson(reader)
          if (pos == null) {
            throw Util.unexpectedNull("pos", "pos", reader)
          }
          mask0 = mask0 and 0x00400000.inv()
        }
        23 -> {
          msgId = stringAdapter.fromJson(reader)
          if (msgId == null) {
            throw Util.unexpectedNull("msgId", "msg_id", reader)
          }
          mask0 = mask0 and 0x00800000.inv()
        }
        24 -> {
          requestId = stringAdapter.fromJson(reader)
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestid", reader)
          }
          mask0 = mask0 and 0x01000000.inv()
        }
        25 -> {
          isAiTag = stringAdapter.fromJson(reader)
          if (isAiTag == null) {
            throw Util.unexpectedNull("isAiTag", "is_ai_tag", reader)
          }
          mask0 = mask0 and 0x02000000.inv()
        }
        26 -> {
          subTag = stringAdapter.fromJson(reader)
          if (subTag == null) {
            throw Util.unexpectedNull("subTag", "sub_tag", reader)
          }
          mask0 = mask0 and 0x04000000.inv()
        }
        27 -> {
          tagIcon = stringAdapter.fromJson(reader)
          if (tagIcon == null) {
            throw Util.unexpectedNull("tagIcon", "tag_icon", reader)
          }
          mask0 = mask0 and 0x08000000.inv()
        }
        28 -> {
          category = stringAdapter.fromJson(reader)
          if (category == null) {
            throw Util.unexpectedNull("category", "category", reader)
          }
          mask0 = mask0 and 0x10000000.inv()
        }
        29 -> {
          subclass = stringAdapter.fromJson(reader)
          if (subclass == null) {
            throw Util.unexpectedNull("subclass", "subclass", reader)
          }
          mask0 = mask0 and 0x20000000.inv()
        }
        30 -> {
          similarityDegree = stringAdapter.fromJson(reader)
          if (similarityDegree == null) {
            throw Util.unexpectedNull("similarityDegree", "similarity_degree", reader)
          }
          mask0 = mask0 and 0x40000000.inv()
        }
        31 -> {
          dataType = intAdapter.fromJson(reader)
          if (dataType == null) {
            throw Util.unexpectedNull("dataType", "dataType", reader)
          }
          // 0x80000000 does not fit in an Int, so Kotlin types it as Long. toInt() gives
          // Int.MIN_VALUE, and inv() gives 0x7fffffff, which clears only the top bit.
          mask0 = mask0 and 0x80000000.toInt().inv()
        }
        32 -> {
          desKey = stringAdapter.fromJson(reader)
          if (desKey == null) {
            throw Util.unexpectedNull("desKey", "desKey", reader)
          }
          // desKey is the 33rd field and does not fit in mask0, so it uses bit 0 of the second
          // mask.
          mask1 = mask1 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Fails if the object was not fully consumed, which keeps a later read from starting in the
    // middle of this object.
    reader.endObject()
    // All 33 fields are present only when every bit of mask0 is clear (0) and mask1 has lost just
    // bit 0, leaving 0xfffffffe, which is -2. A JSON object that lacks only "desKey" has mask0 ==
    // 0 but mask1 == -1, so it takes the else branch.
    if (mask0 == 0 && mask1 == 0xfffffffe.toInt()) {
      // Each !! here cannot throw, because a clear mask bit means that field was read and checked
      // as non-null.
      return Event(
          id = id!!,
          uuid = uuid!!,
          startTime = startTime!!,
          endTime = endTime!!,
          tag = tag!!,
          audioType = audioType!!,
          imagePath = imagePath!!,
          thumbnail = thumbnail!!,
          deviceId = deviceId!!,
          nickname = nickname!!,
          message = message!!,
          isBody = isBody!!,
          isPay = isPay!!,
          startTs = startTs!!,
          ossid = ossid!!,
          tagMsg = tagMsg!!,
          tagName = tagName!!,
          messageType = messageType!!,
          btnStyle = btnStyle!!,
          btnName = btnName!!,
          url = url!!,
          addr = addr!!,
          pos = pos!!,
          msgId = msgId!!,
          requestId = requestId!!,
          isAiTag = isAiTag!!,
          subTag = subTag!!,
          tagIcon = tagIcon!!,
          category = category!!,
          subclass = subclass!!,
          similarityDegree = similarityDegree!!,
          dataType = dataType!!,
          desKey = desKey!!
      )
    } else {
      // At least one key was missing. The lookup matches the defaults constructor's signature: 33
      // property types in declaration order, then two Int masks, then the marker type. The
      // primitive int types must match exactly, or getDeclaredConstructor throws
      // NoSuchMethodException.
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Event::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Stores the constructor so later calls that have missing keys skip the reflective
              // lookup.
              this.constructorRef = it
              }
      // Arguments must follow the constructor's parameter order. For every set bit in the masks,
      // the constructor discards the passed value (null for a String, 0 for an Int) and uses
      // Event's declared default. The marker slot is passed as null.
      return localConstructor.newInstance(
          /* id = */ id,
          /* uuid = */ uuid,
          /* startTime = */ startTime,
          /* endTime = */ endTime,
          /* tag = */ tag,
          /* audioType = */ audioType,
          /* imagePath = */ imagePath,
          /* thumbnail = */ thumbnail,
          /* deviceId = */ deviceId,
          /* nickname = */ nickname,
          /* message = */ message,
          /* isBody = */ isBody,
          /* isPay = */ isPay,
          /* startTs = */ startTs,
          /* ossid = */ ossid,
          /* tagMsg = */ tagMsg,
          /* tagName = */ tagName,
          /* messageType = */ messageType,
          /* btnStyle = */ btnStyle,
          /* btnName = */ btnName,
          /* url = */ url,
          /* addr = */ addr,
          /* pos = */ pos,
          /* msgId = */ msgId,
          /* requestId = */ requestId,
          /* isAiTag = */ isAiTag,
          /* subTag = */ subTag,
          /* tagIcon = */ tagIcon,
          /* category = */ category,
          /* subclass = */ subclass,
          /* similarityDegree = */ similarityDegree,
          /* dataType = */ dataType,
          /* desKey = */ desKey,
          /* mask0 = */ mask0,
          /* mask1 = */ mask1,
          /* DefaultConstructorMarker = */ null
      )
    }
  }

  /**
   * Writes every property, including ones that still hold their default values, so output read
   * back through fromJson always takes the all-present path. A null Event is not written as JSON
   * null; it throws and points the caller to nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Event?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Key names here must stay in step with the options table. A mismatched spelling would write a
    // key that fromJson skips as unknown.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("start_time")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("end_time")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("audio_type")
    stringAdapter.toJson(writer, value.audioType)
    writer.name("image_path")
    stringAdapter.toJson(writer, value.imagePath)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value.thumbnail)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("is_body")
    // Both flags and dataType are written as JSON numbers through the shared Int adapter, so
    // fromJson can read them back without conversion.
    intAdapter.toJson(writer, value.isBody)
    writer.name("is_pay")
    intAdapter.toJson(writer, value.isPay)
    writer.name("start_ts")
    stringAdapter.toJson(writer, value.startTs)
    writer.name("ossid")
    stringAdapter.toJson(writer, value.ossid)
    writer.name("tag_msg")
    stringAdapter.toJson(writer, value.tagMsg)
    writer.name("tag_name")
    stringAdapter.toJson(writer, value.tagName)
    writer.name("message_type")
    stringAdapter.toJson(writer, value.messageType)
    writer.name("btn_style")
    stringAdapter.toJson(writer, value.btnStyle)
    writer.name("btn_name")
    stringAdapter.toJson(writer, value.btnName)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("addr")
    stringAdapter.toJson(writer, value.addr)
    writer.name("pos")
    stringAdapter.toJson(writer, value.pos)
    writer.name("msg_id")
    stringAdapter.toJson(writer, value.msgId)
    // "requestid" is lowercase with no underscore, unlike the property name, and must match
    // options entry 24 exactly.
    writer.name("requestid")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("is_ai_tag")
    stringAdapter.toJson(writer, value.isAiTag)
    writer.name("sub_tag")
    stringAdapter.toJson(writer, value.subTag)
    writer.name("tag_icon")
    stringAdapter.toJson(writer, value.tagIcon)
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("subclass")
    stringAdapter.toJson(writer, value.subclass)
    writer.name("similarity_degree")
    stringAdapter.toJson(writer, value.similarityDegree)
    // "dataType" and "desKey" keep camelCase in JSON, unlike the other keys, and match options
    // entries 31 and 32.
    writer.name("dataType")
    intAdapter.toJson(writer, value.dataType)
    writer.name("desKey")
    stringAdapter.toJson(writer, value.desKey)
    // Closes the object that beginObject opened. An error thrown part way through the keys leaves
    // the object unclosed in the writer.
    writer.endObject()
  }
}
