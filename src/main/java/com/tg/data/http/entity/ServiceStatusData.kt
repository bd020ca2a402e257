/*
 * Describes one status entry that Gson fills from JSON and Parcelize passes between components;
 * its methods classify the entry by matching status, showPlace, subscript or position to fixed
 * literals.
 */
package com.tg.data.http.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServiceStatusData(
    val type: String,
    val status: String,
    @SerializedName("show_place")
    val showPlace: String,
    val url: String,
    val msg: String,
    @SerializedName("msg_color")
    val msgColor: String,
    val icon: String,
    @SerializedName("bg_color")
    val bgColor: String,
    val position: String,
    val subscript: String
) : Parcelable {
    fun isFreeReceive(): Boolean {
        return "free-receive" == status
    }

    /**
     * Place checks are exact matches on distinct literals, so at most one of the five is true.
     */
    fun isDeviceMore(): Boolean {
        return showPlace == "device-more"
    }
    fun isDeviceListTop(): Boolean {
        return showPlace == "top"
    }
    fun isDeviceCard(): Boolean {
        return showPlace == "device-list"
    }
    fun isDeviceCardMode(): Boolean {
        return showPlace == "device-card"
    }

    fun isDeviceSetting():Boolean{
        return showPlace =="device-setting"
    }

    fun isRightArrowShowing(): Boolean {
        return subscript == "right-arrow"
    }

    fun onTopRightCornerPosition(): Boolean {
        return position == "top-right-corner"
    }
    fun onCenterPosition(): Boolean {
        return position == "center"
    }
}
