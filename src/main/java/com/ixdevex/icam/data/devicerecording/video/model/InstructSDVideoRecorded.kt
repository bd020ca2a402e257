/*
 * Holds a decoded recorded-days reply, made up of a size value and the day entries.
 */
package com.ixdevex.icam.data.devicerecording.video.model

import com.ixdevex.icam.data.common.model.device.InstructYearDay

data class InstructSDVideoRecorded(
    val size: Int,
    val days: List<InstructYearDay>
)
