/*
 * Equality check on two UI states comparing only lastCallDate, so differences elsewhere count as
 * equal.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameLastCallDate : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.lastCallDate == new.lastCallDate
}
