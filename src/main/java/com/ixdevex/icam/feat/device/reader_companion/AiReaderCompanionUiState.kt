package com.ixdevex.icam.feat.device.reader_companion

import android.text.SpannableStringBuilder
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnItem
import com.ixdevex.icam.feat.device.reader_companion.bean.WeekCalendar

/**
 * State of the reading-companion home page. The view model writes the constructor fields; the
 * screen reads them under the names of its views (the properties below).
 */
data class AiReaderCompanionUiState(
    val title: String? = null,
    // AI reading-companion service opened ("ai_companion_service_status")
    val aiServiceStatus: Boolean = false,
    val isMultiChannels: Boolean = false,
    val isShare: Boolean = false,
    val imagePager: String? = null,
    val isWxEnable: Boolean = true,
    val webUrl: String? = null,
    val showLoading: Boolean = false,
    // last doorbell call
    val dateText: String? = null,
    val timeText: String? = null,
    // last study session
    val dateLearnText: String? = null,
    val timeLearnText: String? = null,
    // sittings and bad postures of the selected day
    val allCount: Int = 0,
    val badCount: Int = 0,
    val learnTime: SpannableStringBuilder? = null,
    val learnDurationList: List<LearnItem>? = null,
    val isSelectedDateUnlocked: Boolean = true,
    val selectedDatePosition: Int = 0,
    val isShowPickLearning: Boolean = false,
    val learningPicker: List<Pair<String, Boolean>>? = null,
    val isShowHomeWork: Boolean = false,
    // cloud AI service
    val isServiceActivated: Boolean = false,
    val serviceBadge: String? = null,
    val expirationDate: String? = null,
    val calendarLockState: List<WeekCalendar> = emptyList(),
) {
    val deviceName get() = title
    val isFromShare get() = isShare
    val cover get() = imagePager
    val isLoading get() = showLoading
    val lastCallDate get() = dateText
    val lastCallTime get() = timeText
    val lastLearnDate get() = dateLearnText
    val lastLearnTime get() = timeLearnText
    val sitDownCount get() = allCount
    val sitIncorrectlyCount get() = badCount
    val learnDuration get() = learnTime
    val aiLearnServerOpened get() = aiServiceStatus
    val showLearningArea get() = isSelectedDateUnlocked
    val currentWeekPosition get() = selectedDatePosition
    val weekDate get() = calendarLockState
    val learningPickerShowing get() = isShowPickLearning
    val aiCompanionServiceOpen get() = isServiceActivated
    val aiCompanionServiceStatus get() = serviceBadge
    val aiCompanionServiceExpireDate get() = expirationDate
}
