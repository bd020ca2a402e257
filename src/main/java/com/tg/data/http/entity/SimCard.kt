/*
 * Pairs a SIM carrier with its identifier; both nullable, defaulting to empty.
 */
package com.tg.data.http.entity

data class SimCard(
    val carrier: String? = "",
    val carrier_identifier: String? = ""
)
