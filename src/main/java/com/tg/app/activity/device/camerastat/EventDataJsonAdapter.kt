/*
 * Reads and writes EventData as a JSON object with five required keys. The four strings go through
 * one String adapter and the time goes through a Long adapter. fromJson gathers each value into a
 * nullable local and builds EventData only once every key has been seen, so no defaults apply.
 * toJson emits all five keys in declaration order.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventDataJsonAdapter(moshi: Moshi) : JsonAdapter<EventData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("level", "deviceId", "name", "detail", "time")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "level")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "time")

    override fun toString(): String = "GeneratedJsonAdapter(" + "EventData" + ')'

    override fun fromJson(reader: JsonReader): EventData {
        // Null means not yet seen; a null left after the loop raises missingProperty, while an
        // explicit JSON null raises unexpectedNull as it is read.
        var level: String? = null
        var deviceId: String? = null
        var name: String? = null
        var detail: String? = null
        // Boxed so that an absent time can be told apart from a real 0.
        var time: Long? = null
        reader.beginObject()
        // Keys may come in any order; a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> level = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("level", "level", reader)
                1 -> deviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> detail = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("detail", "detail", reader)
                4 -> time = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("time", "time", reader)
                -1 -> {
                    // Unknown keys are skipped with their values instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EventData(
            level ?: throw Util.missingProperty("level", "level", reader),
            deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            detail ?: throw Util.missingProperty("detail", "detail", reader),
            time ?: throw Util.missingProperty("time", "time", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: EventData?) {
        // Only present values are written; a null needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("level")
        stringAdapter.toJson(writer, value.level)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("detail")
        stringAdapter.toJson(writer, value.detail)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
