/*
 * Treats two UI states as equal only when sitDownCount and aiLearnServerOpened both match, so a
 * change in either field makes them differ.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameSitDownCountAndServerOpened =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.sitDownCount == new.sitDownCount &&
            old.aiLearnServerOpened == new.aiLearnServerOpened
    }
