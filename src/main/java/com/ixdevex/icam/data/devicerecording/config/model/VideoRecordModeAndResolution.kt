/*
 * Pairs a plain Int recording mode with a typed resolution.
 */
package com.ixdevex.icam.data.devicerecording.config.model

data class VideoRecordModeAndResolution(val mode: Int, val resolution: VideoRecordResolution)
