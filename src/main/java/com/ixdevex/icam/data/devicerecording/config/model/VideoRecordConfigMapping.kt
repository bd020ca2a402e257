package com.ixdevex.icam.data.devicerecording.config.model

// A resolution byte the app does not know reads as HD (0).

fun InstructVideoRecordModeAndResolution.toExternal() = VideoRecordModeAndResolution(
    mode = mode.toInt(),
    resolution = VideoRecordResolution.of(resolution.toInt()) ?: VideoRecordResolution.HD,
)

fun VideoRecordModeAndResolution.toInstruct() = InstructVideoRecordModeAndResolution(
    mode = mode.toUInt(),
    resolution = resolution.value.toUByte(),
)
