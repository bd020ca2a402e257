/*
 * Builds an enriched device list by fetching one page of basic device data, parsing its JSON into
 * DeviceBasicPaginationResp, then querying service status and location for the listed UUIDs and
 * merging all three into a DevicePaginationResp. Data flows from queryPaginationWithAdditional
 * through queryAdditional into zipFull. Failures travel as RxResponse objects with isSuccess false
 * and an errorMsg instead of stream errors, so every stage still runs and passes the first failure
 * on. querySingleFull runs the same chain with one UUID as the filter and then picks out that
 * device with extractSingleDevice.
 */
package com.brirolin.feature.device.query

import com.google.gson.Gson
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.feature.data.structure.DeviceLocationResp
import com.brirolin.module.camera.query.DeviceCoreQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.DeviceServiceStatusBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * @Description: 设备查询增强入口
 */
object DeviceQuery {

    const val LOG_TAG = "_DeviceQuery_"

    /**
     * 查询单个【设备、服务与位置】信息
     */
    fun querySingleFull(deviceUuid: String): Observable<RxResponse<DeviceItem>> {
        // The single UUID is sent as the deviceUuids filter with the default page 1 and page size
        // 100, and the page result is then reduced to one device.
        return queryPaginationWithAdditional(
            deviceUuids = deviceUuid
        ).map { _response ->
            extractSingleDevice(_response, deviceUuid)
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * 查询多个【设备、服务与位置】信息
     *
     * @param page 页码，默认1
     * @param pageSize 每页大小，默认100
     * @param orderBy 排序，默认null
     * @return Observable<RxResponse<DevicePaginationResp>> - 分页结果
     */
    fun queryMultipleFull(
        page: Int = 1,
        pageSize: Int = 100,
        orderBy: String? = null
    ): Observable<RxResponse<DevicePaginationResp>> {
        // A null UUID filter leaves the backend query unfiltered, so this returns one page of
        // devices ordered by orderBy.
        return queryPaginationWithAdditional(
            page = page,
            pageSize = pageSize,
            orderBy = orderBy,
            deviceUuids = null //多个固定为null
        )
    }

    /**
     * 查询设备列表（分页）
     *
     * <p>支持分页查询，可指定页码、页面大小和排序方式</p>
     *
     * @param page 页码，默认1
     * @param pageSize 每页大小，默认100
     * @param orderBy 排序，默认null
     * @param deviceUuids 设备UUID，默认null
     * @return Observable<RxResponse<DevicePaginationResp>> - 分页结果
     */
    fun queryPaginationWithAdditional(
        page: Int = 1,
        pageSize: Int = 100,
        orderBy: String? = null,
        deviceUuids: String? = null
    ): Observable<RxResponse<DevicePaginationResp>> {
        // 第1层
        return DeviceCoreQuery.queryDevicePagination(
            page,
            pageSize,
            orderBy,
            deviceUuids
        ).map { response ->
            // 第1.5层
            val _response = RxResponse<DeviceBasicPaginationResp>()
            // The result starts as failed so that both the parse-error branch and the
            // upstream-failure branch return an unsuccessful response without setting the flag
            // again.
            _response.isSuccess = false
            TGLog.i(LOG_TAG, "[queryMultipleFull] response = $response")
            val jsonObject = response.content
            if (response.isSuccess && jsonObject != null) {
                // A parse exception is caught and turned into errorMsg rather than an Rx error, so
                // flatMap still calls queryAdditional, and zipFull later reports this message.
                try {
                    val gson = Gson()
                    _response.content = gson.fromJson(
                        jsonObject.toString(),
                        DeviceBasicPaginationResp::class.java
                    )
                    _response.isSuccess = true
                } catch (e: Exception) {
                    _response.errorMsg = e.toString()
                    TGLog.i(LOG_TAG, "[queryDevicePagination] format error $e")
                }
            } else {
                _response.errorMsg = response.errorMsg
            }
            _response
        }.flatMap { basicResp ->
            // 第2层
            queryAdditional(basicResp)
        } //合并数据
    }

    /**
     * 查询增量数据[DeviceServiceStatusBean]与[DeviceLocationResp]
     *
     * @param basicResp 基本信息 [RxResponse<DeviceBasicPaginationResp>]
     * @return Observable<RxResponse<DevicePaginationResp>>
     */
    fun queryAdditional(basicResp: RxResponse<DeviceBasicPaginationResp>): Observable<RxResponse<DevicePaginationResp>> {
        // When basicResp failed or has no devices, this list is empty, yet both additional queries
        // are still made and zipFull then returns the basic error first.
        val uuids = extractUuids(basicResp)
        TGLog.i(LOG_TAG, "[queryAdditional] uuids = $uuids")
        // zip pairs the first service emission with the first location emission, so the merge
        // happens only after both lookups have emitted.
        return Observable.zip(
            DeviceAdditionalQuery.queryService(uuids),
            DeviceAdditionalQuery.queryLocation(uuids)
        ) { serviceResp, locationResp ->
            zipFull(basicResp, serviceResp, locationResp)
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * 提取设备 UUID 列表
     *
     * @param basicResp 基础分页响应
     * @return UUID 列表
     */
    fun extractUuids(basicResp: RxResponse<DeviceBasicPaginationResp>?): List<String> {
        val uuids = ArrayList<String>()
        // Devices whose uuid is null are skipped, so they never appear in the lookup lists.
        basicResp?.content?.devices?.forEach { device ->
            device.uuid?.let { uuids.add(it) }
        }
        return uuids
    }

    /**
     * 从分页响应中提取单个设备信息
     *
     * @param response 分页响应数据
     * @param uuid 目标设备 UUID
     * @return RxResponse<DeviceItem>
     */
    fun extractSingleDevice(
        response: RxResponse<DevicePaginationResp>,
        uuid: String?
    ): RxResponse<DeviceItem> {
        val result = RxResponse<DeviceItem>()
        result.isSuccess = false

        // Only the first device is checked; for example, asking for "A" and getting back [B, A]
        // gives "NOT SAME DEVICE RESPONSE" even though A is on the page.
        if (response.isSuccess && (response.content?.devices?.size ?: 0) > 0) {
            val devices = response.content?.devices
            devices?.getOrNull(0)?.let { device ->
                if (uuid == device.uuid) {
                    result.isSuccess = true
                    result.content = device
                } else {
                    result.isSuccess = false
                    result.errorMsg = "NOT SAME DEVICE RESPONSE"
                }
            }
        } else {
            // An empty but successful page also ends here, carrying the upstream errorMsg.
            result.errorMsg = response.errorMsg
            result.isSuccess = false
        }
        return result
    }

    /**
     * 合并基础信息、服务信息与位置信息
     */
    fun zipFull(
        basicResp: RxResponse<DeviceBasicPaginationResp>,
        serviceResp: RxResponse<HashMap<String, DeviceServiceStatusBean>>,
        locationResp: RxResponse<HashMap<String, DeviceLocationResp>>
    ): RxResponse<DevicePaginationResp> {
        TGLog.i(LOG_TAG, "[zipFull] _basicResp = $basicResp")
        TGLog.i(LOG_TAG, "[zipFull] _serviceResp = $serviceResp")
        TGLog.i(LOG_TAG, "[zipFull] _locationResp = $locationResp")
        val result = RxResponse<DevicePaginationResp>()
        result.isSuccess = false

        // 检查基础信息
        if (!basicResp.isSuccess) {
            result.errorMsg = basicResp.errorMsg
            return result
        }

        // 检查服务信息
        if (!serviceResp.isSuccess) {
            result.errorMsg = serviceResp.errorMsg
            return result
        }

        // 检查位置信息
        if (!locationResp.isSuccess) {
            result.errorMsg = locationResp.errorMsg
            return result
        }

        // 组装设备列表
        val deviceList = mutableListOf<DeviceItem>()
        // Each basic device is converted and then enriched in place, first with location and then
        // with service, when its UUID has an entry in the matching map.
        basicResp.content?.devices?.forEach { deviceResp ->
            val device = convertBizDevice(deviceResp)
            // A device without a uuid is looked up under the empty string, so it normally gets no
            // location or service data but is still added to the list.
            val uuid = device.uuid ?: ""

            // 添加位置信息
            locationResp.content?.get(uuid)?.let { location ->
                applyLocation(device, location)
            }

            // 添加服务信息
            serviceResp.content?.get(uuid)?.let { service ->
                applyService(device, service)
            }

            deviceList.add(device)
        }

        // 创建返回结果
        val paginationResp = DevicePaginationResp().apply {
            // total comes from the backend page, not from the size of deviceList, and falls back
            // to 0 when the content is null.
            total = basicResp.content?.total ?: 0
            devices = deviceList
        }

        result.isSuccess = true
        result.content = paginationResp
        return result
    }
}
