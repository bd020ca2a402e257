/*
 * Converts LearningInfo to and from JSON with Moshi. It matches the "isDemoData" and "list" keys
 * by their position in nameOptions and hands each value to a Boolean adapter or a List<LearnItem>
 * adapter obtained from the Moshi instance. fromJson records in a bit mask whether "list"
 * appeared. If it did, it calls the ordinary constructor; otherwise it reflectively finds, caches
 * and calls the default-argument constructor so the declared default applies. A missing or null
 * "isDemoData" fails the read, and toJson always writes both keys.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class LearningInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LearningInfo>() {
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("isDemoData", "list")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDemoData")

    private val listAdapter: JsonAdapter<List<LearnItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, LearnItem::class.java),
            emptySet(),
            "list"
        )

    @Volatile
    private var constructorRef: Constructor<LearningInfo>? = null
    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("LearningInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LearningInfo {
        var booleanValue: Boolean? = null
        // Every bit starts set, and clearing bit 1 marks "list" as supplied. For example, -1 with
        // bit 1 cleared becomes -3.
        var mask0 = -1
        var list: List<LearnItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in nameOptions, or -1 for any other key, whose name
            // and value are then skipped.
            when (reader.selectName(nameOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here. An absent key throws missingProperty only
                // after the whole object is read.
                0 -> {
                    booleanValue =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isDemoData", "isDemoData", reader)
                }

                1 -> {
                    // An explicit JSON null leaves list null and still clears the bit, so the
                    // result holds null instead of the empty default.
                    list = listAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -3 means "list" was present, so no default value is needed
        if (mask0 == -3) {
            return LearningInfo(
                isDemoData = booleanValue
                    ?: throw Util.missingProperty("isDemoData", "isDemoData", reader),
                list = list,
            )
        } else {
            // Under concurrent calls the lookup may run more than once; the field is volatile, so
            // a stored constructor becomes visible to other threads.
            val localConstructor: Constructor<LearningInfo> = this.constructorRef
                ?: LearningInfo::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With the mask still -1, the default-argument constructor supplies the declared
            // default for list, and the trailing null fills its marker parameter.
            return localConstructor.newInstance(
                booleanValue ?: throw Util.missingProperty("isDemoData", "isDemoData", reader),
                list,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, info: LearningInfo?) {
        // Null is rejected instead of being written as JSON null.
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isDemoData")
        booleanAdapter.toJson(writer, info.isDemoData)
        writer.name("list")
        listAdapter.toJson(writer, info.list)
        writer.endObject()
    }
}
