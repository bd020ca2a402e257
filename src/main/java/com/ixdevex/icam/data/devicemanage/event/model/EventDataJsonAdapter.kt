/*
 * Converts EventData to and from a JSON object with the keys first, before, current, last, next,
 * total_pages, total_items, limit, offset and events. fromJson reads the object in one pass. It
 * matches each key against options and records in a bit mask which keys were seen. When all ten
 * keys arrive, it calls the primary constructor; otherwise it passes the mask to a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes every property back
 * in a fixed order.
 */
package com.ixdevex.icam.data.devicemanage.event.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventData>() {
  /**
   * The index of each name here selects the when branch in fromJson and the mask bit that branch
   * clears (index i clears 1 shl i), so reordering this list means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first", "before", "current",
      "last", "next", "total_pages", "total_items", "limit", "offset", "events")

  /**
   * One adapter serves all nine Int properties, for both reading and writing.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "first")

  private val eventsAdapter: JsonAdapter<List<Event>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(),
      "events")

  @Volatile
  private var constructorRef: Constructor<EventData>? = null

  /**
   * Capacity 31 is exactly the length of GeneratedJsonAdapter(EventData).
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EventData").append(')')
    }

  public override fun fromJson(reader: JsonReader): EventData {
    var first: Int? = 0
    var before: Int? = 0
    var current: Int? = 0
    var last: Int? = 0
    var next: Int? = 0
    var totalPages: Int? = 0
    var totalItems: Int? = 0
    var limit: Int? = 0
    var offset: Int? = 0
    var events: List<Event>? = null
    // Starts with every bit set; each key read clears its own bit, so a bit still set afterwards
    // marks a property absent from the JSON.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed and ignored, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is rejected here even if the property has a default; a repeated key
          // overwrites the earlier value and clears the same bit again.
          first = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first", "first", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          before = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("before", "before",
              reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current",
              reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          last = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last", "last", reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          next = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("next", "next", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
              "total_pages", reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          totalItems = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalItems",
              "total_items", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
              reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events",
              reader)
          mask = mask and 0x200.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with the low ten bits cleared, meaning all ten keys were present. If only
    // events is missing, mask is 0xfffffe00 (bit 0x200 still set), and the reflective path is
    // taken.
    if (mask == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EventData(
          first = first!!,
          before = before!!,
          current = current!!,
          last = last!!,
          next = next!!,
          totalPages = totalPages!!,
          totalItems = totalItems!!,
          limit = limit!!,
          offset = offset!!,
          events = events!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EventData> = this.constructorRef ?:
          EventData::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
  this.constructorRef = it }
      // Arguments follow the looked-up signature: nine ints, then the list, then mask so that the
      // constructor uses declared defaults for bits still set, then null for the marker parameter.
      return localConstructor.newInstance(
          first,
          before,
          current,
          last,
          next,
          totalPages,
          totalItems,
          limit,
          offset,
          events,
          mask,
          null
      )
    }
  }

  /**
   * Always writes all ten keys; a null value throws, so callers that need JSON null must wrap this
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: EventData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first")
    intAdapter.toJson(writer, value_.first)
    writer.name("before")
    intAdapter.toJson(writer, value_.before)
    writer.name("current")
    intAdapter.toJson(writer, value_.current)
    writer.name("last")
    intAdapter.toJson(writer, value_.last)
    writer.name("next")
    intAdapter.toJson(writer, value_.next)
    writer.name("total_pages")
    intAdapter.toJson(writer, value_.totalPages)
    writer.name("total_items")
    intAdapter.toJson(writer, value_.totalItems)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("events")
    eventsAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}
