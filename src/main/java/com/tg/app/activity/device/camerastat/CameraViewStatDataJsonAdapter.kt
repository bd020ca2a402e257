/*
 * Converts CameraViewStatData to and from a JSON object with ten named fields using Moshi, each
 * field handled by a delegate adapter taken from the Moshi instance when this adapter is built.
 * Reading walks the object once and records in a bit mask which fields appeared. When all ten were
 * seen it calls the primary constructor directly; otherwise it calls the Kotlin defaults
 * constructor, found by reflection and then cached. Writing emits all ten fields in the fixed
 * order of the name table.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CameraViewStatDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CameraViewStatData>() {

    /**
     * A name's position in this list is both the index that selectName returns and the mask bit
     * cleared in fromJson, so the order must stay in step with the when branches and their bit
     * values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "baseInfo",
        "previewStart",
        "p2pConnect",
        "uiState",
        "passwordVerificationAttempts",
        "channelRecords",
        "previewResult",
        "previewSamples",
        "exitPreviewReport",
        "remarks",
    )

    /**
     * Each delegate is resolved once per adapter instance with no qualifier annotations; the list
     * fields use parameterized List types so their element types are kept.
     */
    private val baseInfoAdapter: JsonAdapter<BaseInfo> = moshi.adapter(BaseInfo::class.java, emptySet(), "baseInfo")
    private val previewStartInfoAdapter: JsonAdapter<PreviewStartInfo> = moshi.adapter(PreviewStartInfo::class.java, emptySet(), "previewStart")
    private val connectStateAdapter: JsonAdapter<ConnectState> = moshi.adapter(ConnectState::class.java, emptySet(), "p2pConnect")
    private val uiStateAdapter: JsonAdapter<UiState> = moshi.adapter(UiState::class.java, emptySet(), "uiState")
    private val passwordVerificationAttemptsAdapter: JsonAdapter<List<PWVerificationInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java, PWVerificationInfo::class.java), emptySet(), "passwordVerificationAttempts")
    private val channelRecordsAdapter: JsonAdapter<List<PreviewInstructionInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java, PreviewInstructionInfo::class.java), emptySet(), "channelRecords")
    private val previewResultAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "previewResult")
    private val previewSamplesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "previewSamples")
    private val exitPreviewReportAdapter: JsonAdapter<PreviewReportExit> = moshi.adapter(PreviewReportExit::class.java, emptySet(), "exitPreviewReport")
    private val remarksAdapter: JsonAdapter<List<EventData>> = moshi.adapter(Types.newParameterizedType(List::class.java, EventData::class.java), emptySet(), "remarks")

    // Cached defaults constructor, looked up on first use
    @Volatile
    private var constructorRef: Constructor<CameraViewStatData>? = null

    /**
     * Fixed label for debugging output, independent of the Moshi instance.
     */
    override fun toString(): String = "GeneratedJsonAdapter(CameraViewStatData)"

    /**
     * Every variable starts as null, so only the mask tells an absent key from one that was read;
     * a duplicate key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): CameraViewStatData {
        var baseInfo: BaseInfo? = null
        var previewStart: PreviewStartInfo? = null
        var p2pConnect: ConnectState? = null
        var uiState: UiState? = null
        var passwordVerificationAttempts: List<PWVerificationInfo>? = null
        var channelRecords: List<PreviewInstructionInfo>? = null
        var previewResult: String? = null
        var previewSamples: List<String>? = null
        var exitPreviewReport: PreviewReportExit? = null
        var remarks: List<EventData>? = null
        // All 32 bits start set, and reading field i clears bit i (1 shl i); for example, reading
        // only baseInfo and remarks clears bits 0 and 9, which leaves -514.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys missing from the name table are dropped together with their values,
                    // whatever type those values have.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null value is an error rather than a
                    // default; unexpectedNull names the field and the reader's path.
                    baseInfo = baseInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseInfo", "baseInfo", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    previewStart = previewStartInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewStart", "previewStart", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    p2pConnect = connectStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p2pConnect", "p2pConnect", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    uiState = uiStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uiState", "uiState", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    passwordVerificationAttempts = passwordVerificationAttemptsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("passwordVerificationAttempts", "passwordVerificationAttempts", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    channelRecords = channelRecordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelRecords", "channelRecords", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    previewResult = previewResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewResult", "previewResult", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    previewSamples = previewSamplesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewSamples", "previewSamples", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    exitPreviewReport = exitPreviewReportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exitPreviewReport", "exitPreviewReport", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    remarks = remarksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remarks", "remarks", reader)
                    mask = mask and 512.inv()
                }
            }
        }
        // Consumes the closing brace so that the reader is left just after this object for the
        // caller.
        reader.endObject()

        // avoids reflection
        if (mask == -1024) {
            // -1024 is -1 with its low ten bits cleared, which happens only when all ten keys were
            // read, so every variable is non-null here.
            return CameraViewStatData(
                baseInfo = baseInfo as BaseInfo,
                previewStart = previewStart as PreviewStartInfo,
                p2pConnect = p2pConnect as ConnectState,
                uiState = uiState as UiState,
                passwordVerificationAttempts = passwordVerificationAttempts as MutableList<PWVerificationInfo>,
                channelRecords = channelRecords as MutableList<PreviewInstructionInfo>,
                previewResult = previewResult as String,
                previewSamples = previewSamples as List<String>,
                exitPreviewReport = exitPreviewReport as PreviewReportExit,
                remarks = remarks as MutableList<EventData>,
            )
        }

        // The defaults constructor takes the ten values plus an Int mask and a marker parameter;
        // it is looked up on the first read that lacks a field and kept in constructorRef so that
        // later reads skip the lookup.
        val localConstructor: Constructor<CameraViewStatData> = this.constructorRef
            ?: CameraViewStatData::class.java.getDeclaredConstructor(
                BaseInfo::class.java,
                PreviewStartInfo::class.java,
                ConnectState::class.java,
                UiState::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                PreviewReportExit::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Each parameter whose mask bit is still set receives its declared default in place of the
        // null passed here; the trailing null fills the marker slot.
        @Suppress("UNCHECKED_CAST")
        return localConstructor.newInstance(
            baseInfo,
            previewStart,
            p2pConnect,
            uiState,
            passwordVerificationAttempts,
            channelRecords,
            previewResult,
            previewSamples,
            exitPreviewReport,
            remarks,
            mask,
            null,
        )
    }

    /**
     * Field names are written as literals matching the name table, and each value goes through the
     * same delegate used for reading.
     */
    override fun toJson(writer: JsonWriter, value: CameraViewStatData?) {
        // A top-level null is rejected, so callers that need null output must wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("baseInfo")
        baseInfoAdapter.toJson(writer, value.baseInfo)
        writer.name("previewStart")
        previewStartInfoAdapter.toJson(writer, value.previewStart)
        writer.name("p2pConnect")
        connectStateAdapter.toJson(writer, value.p2pConnect)
        writer.name("uiState")
        uiStateAdapter.toJson(writer, value.uiState)
        writer.name("passwordVerificationAttempts")
        passwordVerificationAttemptsAdapter.toJson(writer, value.passwordVerificationAttempts)
        writer.name("channelRecords")
        channelRecordsAdapter.toJson(writer, value.channelRecords)
        writer.name("previewResult")
        previewResultAdapter.toJson(writer, value.previewResult)
        writer.name("previewSamples")
        previewSamplesAdapter.toJson(writer, value.previewSamples)
        writer.name("exitPreviewReport")
        exitPreviewReportAdapter.toJson(writer, value.exitPreviewReport)
        writer.name("remarks")
        remarksAdapter.toJson(writer, value.remarks)
        writer.endObject()
    }
}
