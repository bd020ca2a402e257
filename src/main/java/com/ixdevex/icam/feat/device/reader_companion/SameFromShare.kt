/*
 * Equality check on two UI states that compares only the isFromShare flag, ignoring other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameFromShare : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.isFromShare == new.isFromShare
}
