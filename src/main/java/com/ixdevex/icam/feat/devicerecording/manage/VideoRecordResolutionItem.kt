/*
 * One resolution option row: display name, its VideoRecordResolution, and whether it is checked.
 */
package com.ixdevex.icam.feat.devicerecording.manage

import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordResolution

data class VideoRecordResolutionItem(
    val name: String,
    val resolution: VideoRecordResolution,
    val isChecked: Boolean,
)
