/*
 * Treats two UI states as equal when their isShowHomeWork values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameShowHomeWork =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.isShowHomeWork == new.isShowHomeWork
    }
