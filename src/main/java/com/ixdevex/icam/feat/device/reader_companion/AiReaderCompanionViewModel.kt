/*
 * Drives the reading-companion device screen. On creation it fills the UI state from the
 * DeviceItem and AI-service flag in the saved state, and builds a seven-day calendar. It then
 * starts four repository requests at once and folds each result into the state according to the
 * runtime type of its payload. The loaded counts (countData) and the learning list
 * (learnDurationList in state) are kept, so that later CalendarClick intents can recompute the
 * figures for the chosen day without new requests. Failed requests clear the loading flag and send
 * a toast effect.
 */
package com.ixdevex.icam.feat.device.reader_companion

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.core.mvi2.MviViewModel
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.CountData
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LastCallTime
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnDuration
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearnItem
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.LearningInfo
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.ReadCompanionNetWorkRepository
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.reader_companion.bean.WeekCalendar
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness
import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceItemHelper

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies both constructor arguments; the state starts as a default
 * AiReaderCompanionUiState, which init then fills in.
 */
@HiltViewModel
class AiReaderCompanionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val readCompanionRepository: ReadCompanionNetWorkRepository
) : MviViewModel<AiReaderCompanionViewIntent, AiReaderCompanionUiState, AiReaderCompanionUiEffect>(
    { AiReaderCompanionUiState() }
) {

    // Both saved-state keys are required: a missing entry makes the !! throw NullPointerException
    // while the ViewModel is being created.
    private val deviceItem: DeviceItem = savedStateHandle.get<DeviceItem>("ext_device_info")!!
    private val aiServiceStatus: Boolean =
        savedStateHandle.get<Boolean>("ai_companion_service_status")!!
    private val logTag = this::class.java.simpleName

    // Set only when a CountData result arrives; until then calendar clicks get counts of 0 through
    // the safe calls.
    private var countData: CountData? = null
    // Receives the raw list from the List result branch before the latest entry is picked from it.
    private var durationHistory: List<LearnDuration>? = null
    // Seven consecutive days ending with today, oldest first; index i here matches index i in
    // weekCalendars and the position sent by CalendarClick.
    private lateinit var weekLocalDates: List<LocalDate>
    private lateinit var weekCalendars: List<WeekCalendar>
    /**
     *  初始化数据
     */
    init {
        updateState {
            copy(
                title = deviceItem.name,
                aiServiceStatus = this@AiReaderCompanionViewModel.aiServiceStatus,
                isMultiChannels = DeviceItemHelper.supportMultiChannels(deviceItem),
                isShare = deviceItem.isShare,
            )
        }
        updateState {
            copy(
                imagePager = deviceItem.image_path,
                isWxEnable = if (deviceItem.support_wxvoip) {
                    // When support_wxvoip is set, isWxEnable is true only while isWXVOIPExpired
                    // returns false; without that support it is always true.
                    TGBusiness.getAppModule().isWXVOIPExpired(deviceItem).not()
                } else {
                    true
                },
                webUrl = "webview/devices/desk-lamp-with-camera/study-overview/v1?device_id=${deviceItem.id}&uuid=${deviceItem.uuid}",
            )
        }
        // Runs before the coroutine starts, so the lateinit calendar lists are set synchronously
        // in init before any intent can reach onViewIntent.
        refreshServiceAndCalendar()
        viewModelScope.launch {
            // Everything below, including the updateState and sendUiEffect calls, runs on
            // Dispatchers.IO.
            withContext(Dispatchers.IO) {
                // 1. 显示loading并请求数据
                updateState { copy(showLoading = true) }
                // The four async blocks start together; each catches its own Exception and turns
                // it into Result.Failed(-1, message or "Unknown error"), so one failing request
                // neither throws at await nor cancels the others.
                val deferredRequests = listOf(
                    async {
                        try {
                            readCompanionRepository.getDoorTypeLastCallTime(
                                deviceItem.id.toString(),
                                deviceItem.uuid
                            )
                        } catch (e: Exception) {
                            Result.Failed(
                                -1,
                                e.message ?: "Unknown error"
                            )
                        }
                    },
                    async {
                        try {
                            readCompanionRepository.getLearnDuration(
                                deviceItem.id.toString(),
                                deviceItem.uuid
                            )
                        } catch (e: Exception) {
                            Result.Failed(
                                -1,
                                e.message ?: "Unknown error"
                            )
                        }
                    },
                    async {
                        try {
                            readCompanionRepository.getEventCount(
                                deviceItem.id.toString(),
                                deviceItem.uuid
                            )
                        } catch (e: Exception) {
                            Result.Failed(
                                -1,
                                e.message ?: "Unknown error"
                            )
                        }
                    },
                    async {
                        try {
                            readCompanionRepository.getDurationHistory(
                                deviceItem.id.toString(),
                                deviceItem.uuid
                            )
                        } catch (e: Exception) {
                            Result.Failed(
                                -1,
                                e.message ?: "Unknown error"
                            )
                        }
                    }
                )
                // 2. 等待所有请求完成
                val postionList =
                    deferredRequests.map { it.await() }
                // 3. 统一处理结果并关闭loading
                postionList.forEach { postion ->
                    when (postion) {
                        is Result.Success -> {
                            // Results are handled in request order after all four finish. The
                            // branch depends only on the runtime type of data, not on which
                            // request produced it. Each Success sets showLoading false after its
                            // branch; data matching no branch only does that.
                            postion.data.let {
                                when (it) {
                                    is LastCallTime -> {
                                        // doorbell is in epoch seconds, and 0 means no call, which
                                        // shows the no-call-logs text with a null timeText. Other
                                        // values use the system zone: a call today shows the
                                        // doorbell_today string plus HH:mm, and any other day
                                        // shows yyyy-MM-dd plus HH:mm.
                                        val doorbell = (postion.data as LastCallTime).doorbell
                                        if (doorbell != 0L) {
                                            val timestamp = Instant.ofEpochSecond(doorbell)
                                            val zoneId = ZoneId.systemDefault()
                                            val dateTime = LocalDateTime.ofInstant(timestamp, zoneId)
                                            val date = LocalDate.now(zoneId)
                                            val timeDayStr = if (dateTime.toLocalDate().equals(date)) {
                                                getResStr(R.string.doorbell_today)
                                            } else {
                                                dateTime.toLocalDate()
                                                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                            }
                                            val timeStr = dateTime.toLocalTime()
                                                .format(DateTimeFormatter.ofPattern("HH:mm"))
                                            updateState {
                                                copy(dateText = timeDayStr, timeText = timeStr)
                                            }
                                        } else {
                                            updateState {
                                                copy(
                                                    dateText = getResStr(R.string.no_call_logs_available),
                                                    timeText = null
                                                )
                                            }
                                        }
                                    }

                                    is List<*> -> {
                                        // The elements are cast to LearnDuration without a
                                        // per-item check and stored in durationHistory.
                                        val list = postion.data as List<LearnDuration>
                                        durationHistory = list
                                        // The latest entry is the one with the highest end_ts
                                        // among those with a non-blank ossid; if none qualifies,
                                        // the labels fall back to the no-learning-records text and
                                        // a null time.
                                        val latest = findLatestLearnDuration(list)
                                        val dateStr: String?
                                        val timeStr: String?
                                        if (latest != null) {
                                            val endTimestamp = latest.end_ts
                                            // end_ts is widened with toLong and read as epoch
                                            // seconds in the system zone; an end on the current
                                            // day becomes the doorbell_today string with its HH:mm
                                            // time.
                                            val timestamp = Instant.ofEpochSecond(endTimestamp.toLong())
                                            val zoneId = ZoneId.systemDefault()
                                            val dateTime = LocalDateTime.ofInstant(timestamp, zoneId)
                                            val date = LocalDate.now()
                                            val timeDayStr = if (dateTime.toLocalDate().equals(date)) {
                                                getResStr(R.string.doorbell_today)
                                            } else {
                                                dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                            }
                                            dateStr = timeDayStr
                                            timeStr = dateTime.toLocalTime()
                                                .format(DateTimeFormatter.ofPattern("HH:mm"))
                                        } else {
                                            dateStr =
                                                getResStr(R.string.no_learning_records_available)
                                            timeStr = null
                                        }
                                        updateState {
                                            copy(
                                                dateLearnText = dateStr,
                                                timeLearnText = timeStr
                                            )
                                        }
                                    }

                                    is CountData -> {
                                        // LocalDate.toString gives an ISO yyyy-MM-dd key, which is
                                        // looked up in both the bad_posture and enter maps; a
                                        // missing key gives 0 for that count.
                                        val currentDate = LocalDate.now().toString()
                                        countData = postion.data as CountData
                                        logInfo("countData: ${countData.toString()}")
                                        logInfo("currentDate: $currentDate")
                                        logInfo("badCount: ${countData?.bad_posture?.get(currentDate)}")
                                        val badCount =
                                            countData?.bad_posture?.get(currentDate) ?: 0
                                        // The cast two lines above already made countData
                                        // non-null, so this !! only reads that value back.
                                        val allCount = countData!!.enter[currentDate] ?: 0
                                        updateState {
                                            copy(
                                                allCount = allCount,
                                                badCount = badCount
                                            )
                                        }
                                    }

                                    is LearningInfo -> {
                                        // The list goes into learnDurationList in state, where
                                        // CalendarClick later searches it by MM/dd date. learnTime
                                        // shows the duration of the latest item, or the
                                        // no-learning-records text when the list is null or empty.
                                        val list = (postion.data as LearningInfo).list
                                        val latest = findLatestLearnItem(list)
                                        var earnTime = latest?.let { learnItem ->
                                            formatDuration(
                                                learnItem.duration
                                            )
                                        }
                                        val today = LocalDate.now()
                                            .format(DateTimeFormatter.ofPattern("MM/dd"))
                                        val dateStr = latest?.let { info ->
                                            if (info.date == today) getResStr(R.string.doorbell_today) else info.date
                                        } ?: getResStr(R.string.no_learning_records_available)

                                        updateState {
                                            copy(
                                                learnTime = earnTime
                                                    ?: SpannableStringBuilder(getResStr(R.string.no_learning_records_available)),
                                                learnDurationList = list
                                            )
                                        }
                                    }
                                }
                            }
                            // 4.更新
                            updateState { copy(showLoading = false) }
                        }

                        is Result.Failed -> {
                            // Each failed result sends its own toast, so two failed requests
                            // produce two toasts, while the successful ones still update the
                            // state.
                            updateState { copy(showLoading = false) }
                            sendUiEffect(
                                AiReaderCompanionUiEffect.Toast(
                                    getResStr(R.string.change_wifi_failed)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun logInfo(content: String) {
        TGLog.i(logTag, content)
    }

    // Builds hours, the R.string.hour text, minutes, then the R.string.minus text; only the two
    // numbers are bold, coloured and sized 16 in dip units, and seconds under a full minute are
    // dropped. For 3725 seconds: 3725/3600 = 1 hour, (3725 % 3600)/60 = 125/60 = 2 minutes.
    private fun formatDuration(seconds: Int): SpannableStringBuilder {
        val hours = seconds / 3600 // 获取小时数
        val minutes = (seconds % 3600) / 60 // 获取剩余的分钟数
        val builder = SpannableStringBuilder()
        val hoursStr = "$hours"
        val minStr = "$minutes"
        // 拼接小时和分钟，并设置字体大小
        val hoursStart = builder.length
        builder.append(hoursStr).let {
            val hoursEnd = builder.length
            // SPAN_EXCLUSIVE_EXCLUSIVE stops these spans from spreading over the unit text
            // appended right after them, so the unit keeps the default style.
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                hoursStart, hoursEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0E1012")),
                hoursStart, hoursEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(getResStr(R.string.hour))
            // The size span is set after the unit is appended, but its range still ends at
            // hoursEnd, so it covers only the digits.
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                hoursStart, hoursEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The minute part starts where the hour unit ends and gets the same three spans over the
        // minute digits only.
        val minStart = builder.length
        builder.append(minStr).let {
            val minEnd = builder.length
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                minStart, minEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0E1012")),
                minStart, minEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(getResStr(R.string.minus))
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                minStart, minEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    // LearnItem.date holds only MM/dd, so the current year is appended before parsing. An item
    // later than today is therefore ranked as falling in the previous year. A date that does not
    // match MM/dd throws DateTimeParseException.
    private fun findLatestLearnItem(list: List<LearnItem>?): LearnItem? {
        val today = LocalDate.now()
        val year = today.year
        list ?: return null
        return list.maxByOrNull {
            val date = LocalDate.parse(
                "${it.date}/$year",
                DateTimeFormatter.ofPattern("MM/dd/yyyy")
            )
            if (date.isAfter(today)) date.minusYears(1) else date
        }
    }

    // Entries with a blank ossid are skipped before the greatest end_ts is picked. A null list, or
    // no entry left, gives null; on a tie the first entry found wins.
    private fun findLatestLearnDuration(list: List<LearnDuration>?): LearnDuration? {
        list ?: return null
        return list.filter { it.ossid.isNotBlank() }.maxByOrNull { it.end_ts }
    }

    override fun onViewIntent(viewIntent: AiReaderCompanionViewIntent) {
        when (viewIntent) {
            is AiReaderCompanionViewIntent.CalendarClick -> {
                // position is checked against weekLocalDates, which init always fills with seven
                // entries, so only 0 to 6 are handled and other values are just logged.
                val index = viewIntent.position
                if (index in 0 until weekLocalDates.size) {
                    val selectedDate = weekLocalDates[index]
                    val currentDate = selectedDate.toString()
                    logInfo("selectedDate: $currentDate")
                    // Counts use the same ISO date key as the initial load; while countData is
                    // still null, both counts are 0.
                    val badCount = countData?.bad_posture?.get(currentDate) ?: 0
                    val allCount = countData?.enter?.get(currentDate) ?: 0
                    // The ISO date is turned into MM/dd so it can match LearnItem.date values in
                    // learnDurationList.
                    val formattedDate = formatDateShort(currentDate)
                    val foundIndex = findIndexByDate(formattedDate)
                    // A foundIndex of -1 makes getOrNull return null, so duration becomes 0;
                    // either case shows the no-learning-records text instead of the formatted
                    // time.
                    val duration = state.learnDurationList?.getOrNull(foundIndex)?.duration ?: 0
                    val earnTime = formatDuration(duration)
                    updateState {
                        copy(
                            learnTime = if (duration == 0 || foundIndex == -1) {
                                SpannableStringBuilder(getResStr(R.string.no_learning_records_available))
                            } else {
                                earnTime
                            },
                            allCount = allCount,
                            badCount = badCount,
                            isSelectedDateUnlocked = !weekCalendars[index].isLocked
                        )
                    }
                    // selectedDatePosition is set in a second updateState, after the day's values.
                    updateState { copy(selectedDatePosition = index) }
                } else {
                    logInfo("Invalid position: $index")
                }
            }

            is AiReaderCompanionViewIntent.LearningPickerClick -> {
                updateState { copy(isShowPickLearning = true) }
            }

            is AiReaderCompanionViewIntent.LearningPickerCancel -> {
                // Handle cancel event
                updateState { copy(isShowPickLearning = false) }
            }
        }
    }

    // Expects yyyy-MM-dd, the form LocalDate.toString gives for four-digit years, and throws
    // DateTimeParseException on anything else; the year is dropped from the output.
    private fun formatDateShort(date: String): String {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val outputFormatter = DateTimeFormatter.ofPattern("MM/dd")
        val localDate = LocalDate.parse(date, inputFormatter)
        return localDate.format(outputFormatter)
    }

    /**
     * 刷新日历信息
     */
    private fun refreshServiceAndCalendar() {
        // --- 获取 AI 服务状态 ---
        val serviceData = deviceItem.findService("CLOUD_SERVICE_AI")
        // A null serviceData leaves isServiceActivated, serviceBadge and expirationDate unchanged
        // in state, but still counts as not purchased for the calendar lock below.
        logInfo("serviceData: $serviceData ")
        if (serviceData != null) {
            // A non-activated service clears expirationDate; otherwise it holds the
            // expiration_date string filled with the service's date in yyyy-MM-dd form.
            if (serviceData.isNonactivated) {
                updateState {
                    copy(
                        isServiceActivated = false,
                        serviceBadge = serviceData.badge?.text,
                        expirationDate = null
                    )
                }
            } else {
                updateState {
                    copy(
                        isServiceActivated = true,
                        serviceBadge = serviceData.badge?.text,
                        expirationDate = resStr(
                            R.string.expiration_date,
                            serviceData.expirationDate("yyyy-MM-dd")
                        )
                    )
                }
            }
        }

        // --- 刷新 Calendar 数据 ---
        val current = LocalDate.now()
        val isAiServiceSubscribed = serviceData?.purchased ?: false // AI 服务是否订阅：若是，则不锁定日历
        // Days 0 to 6 are subtracted from today and the list is reversed, so index 0 is six days
        // ago and index 6 is today.
        weekLocalDates = (0..6).map { day ->
            LocalDate.now().minusDays(day.toLong())
        }.reversed()
        weekCalendars = weekLocalDates.mapIndexed { index, _ ->
            val isLocked = !isAiServiceSubscribed && index < 4
            WeekCalendar(isLocked, weekLocalDates[index])
        }
        // The selection starts at today's index, normally 6; indexOf returns -1 if the day changes
        // between reading current and building the list.
        updateState {
            copy(
                calendarLockState = weekCalendars,
                selectedDatePosition = weekLocalDates.indexOf(current)
            )
        }
    }

    // Linear scan that returns the first item whose date equals the MM/dd string; a null date
    // compares as an empty string, and a null list gives -1.
    private fun findIndexByDate(formattedDate: String): Int {
        val list = state.learnDurationList ?: return -1
        for (i in list.indices) {
            if (formattedDate == (list[i].date ?: "")) return i
        }
        return -1
    }
}
