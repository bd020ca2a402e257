/*
 * Turns a device's service status beans into ServiceStatusBeanCompat entries, copying the text
 * fields and adding a ServiceType picked from the device type and the service type string, or null
 * when no rule matches.
 */
package com.ixdevex.icam.feat.device_setting.main.compat

import com.tg.data.bean.DeviceItem
import com.tg.data.helper.DeviceTypeHelper
import com.tg.data.http.entity.ServiceStatusBean

internal object ServiceStatusBeanCompatUtils {
    fun getServerStatusBeanCompatList(deviceItem: DeviceItem): List<ServiceStatusBeanCompat> {
        return deviceItem.serviceStatusBeans.toCompatList(deviceItem)
    }

    private fun List<ServiceStatusBean>.toCompatList(deviceItem: DeviceItem): List<ServiceStatusBeanCompat> {
        return map {
            ServiceStatusBeanCompat(
                status = it.status,
                type = it.type,
                serverType = resolveServiceType(deviceItem, it.type),
                url = it.url,
                msg = it.msg
            )
        }
    }

    private fun resolveServiceType(deviceItem: DeviceItem, type: String): ServiceType? {
        // VIP is checked first and wins over the later branches, so a bird feeder with
        // CLOUD_SERVICE_AI gets VIP even if it also counts as a Wi-Fi device.
        val isVIP = (DeviceTypeHelper.isDoorBell(deviceItem.device_type) || DeviceTypeHelper.isLockBell(deviceItem.device_type)) && "CLOUD_SERVICE_STORAGE" == type
                || DeviceTypeHelper.isBirdFeeder(deviceItem.device_type) && "CLOUD_SERVICE_AI" == type
        if (isVIP) return ServiceType.VIP

        // Branches run in order, so a lamp's CLOUD_SERVICE_AI becomes LEARN before the Wi-Fi
        // branch could map it to AI.
        return if (DeviceTypeHelper.isLamp(deviceItem.device_type) && "CLOUD_SERVICE_AI" == type) {
            ServiceType.LEARN
        } else if (DeviceTypeHelper.isCar(deviceItem.device_type) && "CLOUD_SERVICE_CAR" == type) {
            ServiceType.CAR
        } else if (DeviceTypeHelper.is4GDevice(deviceItem.device_type) && "CLOUD_SERVICE_SIM" == type) {
            ServiceType.UNLIMITED_VIEWING
        } else if ((DeviceTypeHelper.isWifiDevice(deviceItem.device_type) || DeviceTypeHelper.isBatteryWifiDevice(deviceItem.device_type))) {
            if ("CLOUD_SERVICE_STORAGE" == type) {
                ServiceType.CLOUD
            } else if ("CLOUD_SERVICE_AI" == type) {
                ServiceType.AI
            } else {
                null
            }
        } else {
            null
        }
    }
}
