/*
 * A serializable pair of device name and address whose equality and hash use only the address and
 * ignore the name.
 */
package com.brirolin.feature.binding.search

import java.io.Serializable

/**
 * Searched device.
 */
data class SearchedDevice(
    val name: String,
    val address: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return other != null && other is SearchedDevice && other.address == this.address
    }

    override fun hashCode(): Int {
        return this.address.hashCode()
    }
}
