/*
 * Rows for the settings lists, each with an optional drawable or URL icon and a title; general
 * rows hold a click listener, and switch rows hold a checked flag and a change listener.
 */
package com.ixdevex.icam.feat.device_setting.main

import android.view.View
import android.widget.CompoundButton
import androidx.annotation.DrawableRes

sealed class SettingItem(
    @DrawableRes val iconRes: Int? = null,
    val iconUrl: String? = null,
    val title: String,
) {
    /**
     * Computed from the subclass on each read: SwitchSettingItem gives 1, and GeneralSettingItem
     * gives 0.
     */
    val viewType: Int
        get() = if(this is SwitchSettingItem) 1 else 0

    class GeneralSettingItem(
        iconRes: Int? = null,
        iconUrl: String? = null,
        title: String,
        val onClickListener: View.OnClickListener,
    ): SettingItem(iconRes, iconUrl, title)

    class SwitchSettingItem(
        iconRes: Int? = null,
        iconUrl: String? = null,
        title: String,
        var isSwitched: Boolean,
        val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener,
    ): SettingItem(iconRes, iconUrl, title)
}
