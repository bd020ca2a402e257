/*
 * Turns the raw recording config into its display form by attaching string resources to each
 * record-type code and time option. The selected type, time mode, maximum time and definition
 * fields pass through unchanged.
 */
@file:JvmName("RecordVideoConfigInfoKt")

package com.ixdevex.icam.data.devicerecording.configold.model

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.data.devicerecording.R

fun RecordVideoConfig.toExternal(): RecordVideoConfigInfo {
    val recordTypeInfoList = recordTypeList.map { recordType ->
        val recordTypeName: String
        val recordTypeTips: String
        // Codes 0 to 3 each pick a name and tip resource pair. Both vals are assigned in every
        // branch, so they are definitely set before the Triple is built.
        when (recordType) {
            0 -> {
                recordTypeName = getResStr(R.string.text_mode_close)
                recordTypeTips = getResStr(R.string.text_submode_close)
            }

            1 -> {
                recordTypeName = getResStr(R.string.text_mode_2)
                recordTypeTips = getResStr(R.string.text_submode_2)
            }

            2 -> {
                recordTypeName = getResStr(R.string.text_mode_1)
                recordTypeTips = getResStr(R.string.text_submode_1)
            }

            3 -> {
                recordTypeName = getResStr(R.string.settings_night_vision_auto)
                recordTypeTips =getResStr(R.string.txt_video_mode_auto_tip)
            }

            else -> {
                // An unrecognised code still produces an entry with an empty name and tip, so the
                // output list keeps the input's length and order.
                recordTypeName = ""
                recordTypeTips = ""
            }
        }
        Triple(recordType, recordTypeName, recordTypeTips)
    }
    return RecordVideoConfigInfo(
        recordType = recordType,
        recordTypeList = recordTypeInfoList,
        timeMode = timeMode,
        timeConfig = timeConfig.map {
            // Each time value n becomes a pair of n and a label. The label is the awake-time
            // resource formatted with n followed by the seconds text, so 10 gives "10" plus that
            // text.
            Pair(
                it,
                resStr(R.string.settings_times_awake, it.toString() + getResStr(R.string.second))
            )
        },
        maxTime = maxTime,
        definitionList = definitionList,
        definitionIndex = definitionIndex
    )
}
