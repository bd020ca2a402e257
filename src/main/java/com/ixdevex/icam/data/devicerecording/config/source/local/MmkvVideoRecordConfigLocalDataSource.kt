/*
 * Keeps a VideoRecordModeAndResolution for each device, keyed by uuid, as one JSON-encoded map in
 * a single MMKV-backed string property. Each update decodes the whole map, replaces one entry,
 * then encodes the whole map and writes it back, and a read goes through the same decode path.
 */
package com.ixdevex.icam.data.devicerecording.config.source.local

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates
import com.ixdevex.icam.core.common.serialization.fromJson
import com.ixdevex.icam.core.common.serialization.toJson
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution
import javax.inject.Inject

class MmkvVideoRecordConfigLocalDataSource @Inject constructor() : VideoRecordConfigLocalDataSource {

    private val modeAndResolutionStore: MMKVDelegates<String> =
        MMKVDelegates("video_record_config_mode_resolution", "", "video_record_config")
    private var mVideoRecordModeAndResolutionMapJson: String by modeAndResolutionStore

    override fun updateVideoRecordModeAndResolution(uuid: String, videoRecordModeAndResolution: VideoRecordModeAndResolution) {
        // Copies into a mutable map so an existing entry for the same uuid is overwritten rather
        // than duplicated, and the other devices' entries are kept.
        val videoRecordModeAndResolutionMap = this.getVideoRecordModeAndResolutionMap().toMutableMap()
        videoRecordModeAndResolutionMap[uuid] = videoRecordModeAndResolution
        this.saveVideoRecordModeAndResolutionMap(videoRecordModeAndResolutionMap)
    }

    override fun getVideoRecordModeAndResolution(uuid: String): VideoRecordModeAndResolution? {
        // Returns null when the uuid has no entry or the stored map could not be decoded.
        return this.getVideoRecordModeAndResolutionMap()[uuid]
    }

    private fun getVideoRecordModeAndResolutionMap(): Map<String, VideoRecordModeAndResolution> {
        // Any decode failure, such as stored text that is not a valid map, yields an empty map, so
        // callers see every uuid as unset instead of getting an exception.
        return try {
            fromJson<Map<String, VideoRecordModeAndResolution>>(
                this.getVideoRecordModeAndResolutionMapJson(),
                Map::class.java,
                String::class.java,
                VideoRecordModeAndResolution::class.java
            )
        } catch (throwable: Exception) {
            emptyMap()
        }
    }

    private fun getVideoRecordModeAndResolutionMapJson(): String = this.mVideoRecordModeAndResolutionMapJson

    private fun saveVideoRecordModeAndResolutionMap(videoRecordModeAndResolutionMap: Map<String, VideoRecordModeAndResolution>) {
        try {
            this.setVideoRecordModeAndResolutionMapJson(toJson(videoRecordModeAndResolutionMap))
        } catch (e: Exception) {
        }
    }

    private fun setVideoRecordModeAndResolutionMapJson(json: String) {
        this.mVideoRecordModeAndResolutionMapJson = json
    }
}
