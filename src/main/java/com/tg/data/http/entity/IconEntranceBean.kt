/*
 * Maps one cloud-service entrance from JSON and adds helpers that turn raw values into display
 * facts. Every field is optional and defaults to null, false or 0. The status checks compare
 * against fixed strings, and the colour and spm helpers supply fallbacks. expirationDate formats
 * endTime (seconds) with a new SimpleDateFormat per call in the default locale. remainingDays
 * subtracts the current time from endTime and truncates toward zero, so 1.5 days left gives 1 and
 * half a day past gives 0.
 */
package com.tg.data.http.entity

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A cloud-service entrance of a device (storage, 4G, car, AI): its state, texts, colours and page.
 * Status values are those of [ServiceStatusBean].
 */
data class IconEntranceBean(
    @SerializedName("service_type") val serviceType: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("text_color") val textColor: String? = null,
    @SerializedName("bg_color") val bgColor: String? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("collapsed") val collapsed: Boolean = false,
    @SerializedName("purchased") val purchased: Boolean = false,
    @SerializedName("spm") val spm: String? = null,
    @SerializedName("end_time") val endTime: Long = 0,
    @SerializedName("badge") val badge: Badge? = null,
    @SerializedName("detail_page_background_style") val detailPageBackGroundStyle: BackGroundStyle? = null
) {
    data class BackGroundStyle(@SerializedName("linear_gradients") val linearGradients: LinearGradients? = null)

    data class LinearGradients(
        @SerializedName("start_color") val startColor: String? = null,
        @SerializedName("end_color") val endColor: String? = null
    )

    /**
     * The literal sits on the left, so a null status makes each of these checks false rather than
     * throwing.
     */
    val isInTrial: Boolean get() = "in-trial" == status
    val isExpired: Boolean get() = "expired" == status
    val isNonactivated: Boolean get() = "nonactivated" == status
    val isNormal: Boolean get() = "normal" == status
    val isAboutToExpire: Boolean get() = "about-to-expire" == status
    val isFreeReceive: Boolean get() = "free-receive" == status

    /**
     * Falls back to #00000000, an ARGB string with zero alpha, when bg_color is absent.
     */
    fun backgroundColor(): String = bgColor ?: "#00000000"

    fun serviceSpm(): String = spm ?: ""

    /** The end of the service (seconds) in the pattern. */
    fun expirationDate(pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(TimeUnit.SECONDS.toMillis(endTime)))

    /** Whole days until the service ends; 0 or less once it ended. */
    fun remainingDays(): Int =
        TimeUnit.MILLISECONDS.toDays(TimeUnit.SECONDS.toMillis(endTime) - System.currentTimeMillis()).toInt()
}
