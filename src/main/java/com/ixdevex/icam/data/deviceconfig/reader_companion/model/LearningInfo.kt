/*
 * Moshi-generated JSON model holding a demo-data flag and learn items.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearningInfo(
    val isDemoData: Boolean,
    val list: List<LearnItem>? = emptyList(),
)
