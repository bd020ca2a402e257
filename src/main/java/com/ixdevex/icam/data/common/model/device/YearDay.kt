package com.ixdevex.icam.data.common.model.device

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Represents a calendar date with year, month, and day.
 */
@Parcelize
data class YearDay(
    val year: Int,
    val month: Int,
    val day: Int,
) : Parcelable {
    /**
     * Zero-padded ISO form, so toLocalDate can parse it back.
     */
    override fun toString(): String = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)
}
