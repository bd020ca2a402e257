/*
 * Converts DeviceBindResult to and from JSON with Moshi. fromJson reads the object once and
 * records in a bit mask which keys appeared. The mask then decides between the plain constructor
 * and the default-filling synthetic constructor, which is found by reflection once and cached.
 * toJson writes all five keys in a fixed order.
 */
package com.ixdevex.icam.data.devicemanage.bind.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DeviceBindResultJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceBindResult>() {

    /**
     * Order matters here: selectName returns the index of the matched key in this list, and the
     * when branches in fromJson depend on that index.
     */
    private val options = JsonReader.Options.of(
        "id", "iccid", "auth_status", "is_notice_free_combo", "uuid"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "deviceId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "iccId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isNoticeFreeCombo")

    /**
     * Cached after the first reflective lookup; a race between threads only repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceBindResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DeviceBindResult)"

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DeviceBindResult {
        var deviceId = 0L
        var iccId: String? = null
        var authStatus: String? = null
        var noticeFreeCombo = 0
        var uuid: String? = null
        // All bits start set, and reading a field clears its bit, so a set bit among the low five
        // marks a key that was absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here rather than falling back to the default.
                0 -> { deviceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "id", reader); mask = mask and 0x1.inv() }
                1 -> { iccId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iccId", "iccid", reader); mask = mask and 0x2.inv() }
                2 -> { authStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authStatus", "auth_status", reader); mask = mask and 0x4.inv() }
                3 -> { noticeFreeCombo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNoticeFreeCombo", "is_notice_free_combo", reader); mask = mask and 0x8.inv() }
                4 -> { uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader); mask = mask and 0x10.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every key was present. Example: if
        // only id and uuid are read, mask is -18, so iccId, authStatus and isNoticeFreeCombo take
        // their defaults.
        return if (mask == -32) {
            // 所有字段都已读到时直接构造，否则通过带默认值掩码的构造函数补默认值
            DeviceBindResult(
                deviceId = deviceId,
                iccId = iccId!!,
                authStatus = authStatus!!,
                isNoticeFreeCombo = noticeFreeCombo,
                uuid = uuid!!,
            )
        } else {
            val ctor = constructorRef ?: DeviceBindResult::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Unread Strings are passed as null, but their set mask bits make the constructor
            // substitute the defaults; the trailing null fills the marker parameter.
            ctor.newInstance(deviceId, iccId, authStatus, noticeFreeCombo, uuid, mask, null)
        }
    }

    @Suppress("DEPRECATION")
    override fun toJson(writer: JsonWriter, value: DeviceBindResult?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value.deviceId)
        writer.name("iccid"); stringAdapter.toJson(writer, value.iccId)
        writer.name("auth_status"); stringAdapter.toJson(writer, value.authStatus)
        writer.name("is_notice_free_combo"); intAdapter.toJson(writer, value.isNoticeFreeCombo)
        writer.name("uuid"); stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
