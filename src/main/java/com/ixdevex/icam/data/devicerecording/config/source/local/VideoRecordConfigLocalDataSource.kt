package com.ixdevex.icam.data.devicerecording.config.source.local

import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution

/** The last known record mode and resolution of each device, kept on the phone. */
interface VideoRecordConfigLocalDataSource {
    fun updateVideoRecordModeAndResolution(uuid: String, videoRecordModeAndResolution: VideoRecordModeAndResolution)
    fun getVideoRecordModeAndResolution(uuid: String): VideoRecordModeAndResolution?
}
