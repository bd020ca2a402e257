/*
 * Holds one immutable snapshot of what a device homepage screen shows: device identity, card
 * details, connectivity, power, work mode, service entries, event items, cover, loading flag and
 * info-dialog visibility.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.tg.data.http.entity.IconEntranceBean
import com.tg.data.http.entity.MessageDataBean

/**
 * With no arguments it gives an online, not-loading state with empty text and lists, zero signal
 * and battery, null card fields and cover, and an UNKNOWN work mode.
 */
data class AiSceneHomepageUiState(
    val deviceName: String = "",
    val deviceType: String = "",
    val cardProvider: String? = null,
    val cardNumber: String? = null,
    val online: Boolean = true,
    val signal: Int = 0,
    val batteryLevel: Int = 0,
    val workMode: WorkMode = WorkMode.UNKNOWN,
    val deviceServices: List<IconEntranceBean> = emptyList(),
    val events: List<MessageDataBean.ItemsBean> = emptyList(),
    val isLoading: Boolean = false,
    val cover: String? = null,
    val deviceInfoDialogShowing: Boolean = false,
)
