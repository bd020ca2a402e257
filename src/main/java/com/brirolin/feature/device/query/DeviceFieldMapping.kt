package com.brirolin.feature.device.query

import com.brirolin.base.toolkit.StringUtils
import com.brirolin.feature.data.structure.DeviceBasicResp
import com.brirolin.feature.data.structure.DeviceLocationResp
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.DeviceServiceStatusBean
import com.welveto.custom.base.ServiceBought

/**
 * Turns the basic device record of the list query into the app's DeviceItem (the record itself
 * is kept on it).
 */
fun convertBizDevice(resp: DeviceBasicResp): DeviceItem {
    val device = DeviceItem()
    device.id = resp.id
    device.uuid = resp.uuid
    device.name = resp.name
    device.device_type = resp.deviceType
    device.p2p_id = resp.p2pId
    device.p2p_type = resp.p2pType
    device.password = resp.password
    device.image_path = resp.imagePath
    device.is_online = resp.isOnline
    device.is_open = resp.isOpen
    device.is_share = resp.isShare
    device.actived = resp.actived
    device.timezone = resp.timezone
    device.iccid = resp.iccid
    device.countryCode = resp.countryCode
    device.current_version = resp.currentVersion
    // the version number the device info shows, as the app reads it from the full version ("ipc-1.0.3": "1.0.3")
    device.current_version_code = StringUtils.getDeviceVersion(resp.currentVersion)
    device.is_upgrade = resp.isUpgrade
    device.attrs = resp.attrs
    device.abilities = resp.abilities
    device.ext_attrs = resp.extAttrs
    device.des_key = resp.desKey
    device.tg_relay = resp.tgRelay
    device.tgwebrtc2 = resp.tgwebrtc2
    device.has_doorlock_pwd = resp.hasDoorlockPwd
    device.deviceBasicResp = resp
    device.iconEntranceBeans = resp.iconEntranceBeans ?: emptyList()
    return device
}

/** The device's last known position. */
fun applyLocation(device: DeviceItem, location: DeviceLocationResp) {
    device.lat = location.latitude
    device.lng = location.longitude
}

/** The device's cloud services: what was bought, each service's data and the status badges. */
fun applyService(device: DeviceItem, service: DeviceServiceStatusBean) {
    service.bought?.let { bought ->
        val serviceBought = device.server_bought ?: ServiceBought()
        serviceBought.server = if (bought.storage) 1 else 0
        serviceBought.sim_server = if (bought.sim) 1 else 0
        serviceBought.car_server = if (bought.car) 1 else 0
        serviceBought.ai_server = if (bought.ai) 1 else 0
        device.server_bought = serviceBought
        device.haveStorage = bought.storage
    }
    device.server_data = service.storage
    device.sim_server_data = service.sim
    device.car_server_data = service.car
    device.ai_server_data = service.ai
    device.foreignServiceHook = service.foreign_service_hook
    device.serviceStatusBeans = service.serviceStatusBeans
    // the home's top strip takes its statuses from the services, as the card's come (cleared first: a kept list wins)
    device.serviceStatusOfDeviceListTop = null
    device.serviceStatusOfDeviceListTop = device.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_LIST_TOP)
}
