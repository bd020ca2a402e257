package com.ixdevex.icam.feat.device_setting.main

import android.widget.ImageView
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.main.compat.ServiceType
import com.tg.appcommon.android.ImageUtils

/** Title and icon of a service row by its kind; a kind not listed has none. */
internal val serverTypeDisplays: Map<ServiceType?, Pair<String, Int>>
    get() = mapOf(
        ServiceType.CLOUD to (getResStr(R.string.ixfeat_service_cloud) to R.drawable.ixfeat_ic_service),
        ServiceType.AI to (getResStr(R.string.ixfeat_service_ai) to R.drawable.ixfeat_ic_service),
        ServiceType.VIP to (getResStr(R.string.ixfeat_service_vip) to R.drawable.ixfeat_ic_service),
        ServiceType.LEARN to (getResStr(R.string.ixfeat_service_learn) to R.drawable.ixfeat_ic_service),
        ServiceType.CAR to (getResStr(R.string.ixfeat_service_car) to R.drawable.ixfeat_ic_service),
        ServiceType.UNLIMITED_VIEWING to (getResStr(R.string.ixfeat_service_unlimited_viewing) to R.drawable.ixfeat_ic_service),
    )

/** Shows the row's icon: its drawable when it has one, else the picture at its url. */
internal fun ImageView.loadSettingItemIcon(item: SettingItem) {
    val iconRes = item.iconRes
    if (iconRes != null) {
        setImageResource(iconRes)
    } else {
        ImageUtils.loadImage(context, this, item.iconUrl, false, false)
    }
}

/** Battery icon of the settings header: charging (mode 1), low (20 % or less) or normal. */
internal object BatteryIconUtils {
    fun getBatteryIconRes(mode: Int, electricQuantity: Int): Int = when {
        mode == 1 -> R.drawable.ixfeat_battery_charging
        electricQuantity <= 20 -> R.drawable.ixfeat_battery_low
        else -> R.drawable.ixfeat_battery_normal
    }
}
