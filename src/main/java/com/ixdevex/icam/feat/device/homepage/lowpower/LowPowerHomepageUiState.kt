package com.ixdevex.icam.feat.device.homepage.lowpower

import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.tg.data.http.entity.IconEntranceBean
import com.tg.data.http.entity.MessageDataBean

/**
 * Low-power homepage state.
 */
data class LowPowerHomepageUiState(
    // Device info
    val deviceName: String = "",
    val deviceType: String = "",
    val cardProvider: String? = null,
    val cardNumber: String? = null,
    val online: Boolean = true,
    val signal: Int = 0,
    val batteryLevel: Int = 0,
    val workMode: WorkMode = WorkMode.UNKNOWN,

    // Bottom service grid entries
    val deviceServices: List<IconEntranceBean> = emptyList(),

    // Event feed
    val events: List<MessageDataBean.ItemsBean> = emptyList(),

    // Overlays
    val isLoading: Boolean = false,
    val deviceInfoDialogShowing: Boolean = false,
)
