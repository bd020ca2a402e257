/*
 * Holds a service's status, type, url, message and optional per-place entries, parcelable through
 * kotlinx.parcelize.
 */
package com.tg.data.http.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServiceStatusBean(
    val status: String,
    val type: String,
    val url: String,
    val msg: String,
    val config: List<ServiceStatusData>?
) : Parcelable {

    /**
     * Each getter is an exact, case-sensitive match on status, so any unlisted value makes all six
     * false.
     */
    inline val isInTrial: Boolean
        get() = "in-trial" == status

    inline val isExpired: Boolean
        get() = "expired" == status
    inline val isNonactivated: Boolean
        get() = "nonactivated" == status
    inline val isNormal: Boolean
        get() = "normal" == status
    inline val isAboutToExpire: Boolean
        get() = "about-to-expire" == status
    inline val isFreeReceive: Boolean
        get() = "free-receive" == status
}
