/*
 * Immutable value holding an option's title, description and selection flag.
 */
package com.ixdevex.icam.feat.devicerecording.setting

data class VideoRecordTypeItem(
    val isSelected: Boolean,
    val title: String,
    val description: String
)
