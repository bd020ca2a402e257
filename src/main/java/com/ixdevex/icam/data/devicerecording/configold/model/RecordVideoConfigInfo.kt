/*
 * Display form of the recording settings, where each record-type code carries a name and tip
 * string and each time option carries a label.
 */
package com.ixdevex.icam.data.devicerecording.configold.model

data class RecordVideoConfigInfo(
    val recordType: Int,
    val recordTypeList: List<Triple<Int, String, String>>,
    val timeMode: RecordVideoTimeMode,
    val timeConfig: List<Pair<Int, String>>,
    val maxTime: Int,
    val definitionList: List<String> = emptyList(),
    val definitionIndex: Int,
)
