/*
 * Holds one preview session's statistics as a single tree that Moshi can serialise. Every field
 * has a default, so an empty instance is valid. The collector appends to the mutable lists in
 * place and replaces the other sections through copy.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CameraViewStatData(
    val baseInfo: BaseInfo = BaseInfo(),
    val previewStart: PreviewStartInfo = PreviewStartInfo(),
    val p2pConnect: ConnectState = ConnectState(),
    val uiState: UiState = UiState(),
    val passwordVerificationAttempts: MutableList<PWVerificationInfo> = mutableListOf(),
    val channelRecords: MutableList<PreviewInstructionInfo> = mutableListOf(),
    val previewResult: String = "",
    val previewSamples: List<String> = emptyList(),
    val exitPreviewReport: PreviewReportExit = PreviewReportExit(),
    val remarks: MutableList<EventData> = mutableListOf(),
)
