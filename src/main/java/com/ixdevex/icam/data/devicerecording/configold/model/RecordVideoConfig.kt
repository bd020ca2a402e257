/*
 * Raw recording settings: selected and available record-type codes, time options, maximum time and
 * definition labels with a selected index.
 */
package com.ixdevex.icam.data.devicerecording.configold.model

data class RecordVideoConfig(
    val recordType: Int,
    val recordTypeList: List<Int>,
    val timeMode: RecordVideoTimeMode,
    val timeConfig: List<Int>,
    val maxTime: Int,
    val definitionList: List<String> = emptyList(),
    val definitionIndex: Int
)
