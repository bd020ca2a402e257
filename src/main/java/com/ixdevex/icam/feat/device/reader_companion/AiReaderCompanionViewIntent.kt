package com.ixdevex.icam.feat.device.reader_companion

/** Actions of the reading-companion home page. */
abstract class AiReaderCompanionViewIntent {
    /** A day of the week strip was tapped. */
    data class CalendarClick(val position: Int) : AiReaderCompanionViewIntent()

    /** Asks for the picker that opens the AI reading companion. */
    object LearningPickerClick : AiReaderCompanionViewIntent()

    object LearningPickerCancel : AiReaderCompanionViewIntent()

    data class LearningPickerConfirm(val position: Int) : AiReaderCompanionViewIntent()
}
