/*
 * Equality check on two UI states comparing only learningPickerShowing, so changes to other fields
 * are treated as equal.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameLearningPickerShowing : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.learningPickerShowing == new.learningPickerShowing
}
