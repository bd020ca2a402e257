/*
 * Turns per-device battery, location and service-status lookups, plus a SIM card lookup by ICCID,
 * into RxJava Observables. Each query method creates an Observable whose subscribe callback calls
 * the matching fetch method with the emitter, and then logs every emitted item. The fetch methods
 * stop if the emitter is already disposed and answer an empty device list with a successful empty
 * response. Otherwise they build the request parameters and subscribe the TGHttp call with an
 * RxResponseTransform wrapping the emitter.
 */
package com.brirolin.feature.device.query

import android.text.TextUtils
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.core.backend.service.response.RxResponseTransform
import com.brirolin.feature.data.structure.DeviceBatteryResp
import com.brirolin.feature.data.structure.DeviceLocationResp
import com.tg.appcommon.android.TGApplicationBase
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceServiceStatusBean
import com.tg.data.http.entity.SimCard
import com.tg.network.socket.http.TGHttp
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import kotlin.jvm.JvmStatic

object DeviceAdditionalQuery {
    const val LOG_TAG = "DeviceAdditionalQuery——"

    /**
     * Parameter key under which buildUuidParams stores the joined device IDs.
     */
    const val UUID_KEY = "uuid"
    const val SEPARATOR = ","

    /**
     * Queries the battery level of the given devices.
     */
    fun queryBattery(uuids: List<String>): Observable<RxResponse<HashMap<String, DeviceBatteryResp>>> {
        // The fetch runs on each subscription, so every subscriber starts its own request;
        // doOnNext only logs and passes the item through.
        return Observable.create<RxResponse<HashMap<String, DeviceBatteryResp>>> { emitter ->
            fetchBattery(uuids, emitter)
        }.doOnNext { ret ->
            TGLog.i(LOG_TAG, "[queryBattery] ret = $ret")
        }
    }

    /**
     * Queries the location of the given devices.
     */
    fun queryLocation(uuids: List<String>): Observable<RxResponse<HashMap<String, DeviceLocationResp>>> {
        return Observable.create<RxResponse<HashMap<String, DeviceLocationResp>>> { emitter ->
            fetchLocation(uuids, emitter)
        }.doOnNext { ret ->
            TGLog.i(LOG_TAG, "[queryLocation] ret = $ret")
        }
    }

    /**
     * Queries the service status of the given devices.
     */
    @JvmStatic
    fun queryService(uuids: List<String>): Observable<RxResponse<HashMap<String, DeviceServiceStatusBean>>> {
        return Observable.create<RxResponse<HashMap<String, DeviceServiceStatusBean>>> { emitter ->
            fetchService(uuids, emitter)
        }.doOnNext { ret ->
            TGLog.i(LOG_TAG, "[queryService] ret = $ret")
        }
    }

    /**
     * Queries the SIM card info for the given ICCID.
     */
    @JvmStatic
    fun querySimCard(iccid: String): Observable<RxResponse<SimCard>> {
        return Observable.create<RxResponse<SimCard>> { emitter ->
            fetchSimCard(iccid, emitter)
        }.doOnNext { ret ->
            TGLog.i(LOG_TAG, "[querySimCard] ret = $ret")
        }
    }

    @JvmStatic
    fun fetchSimCard(iccid: String, emitter: ObservableEmitter<RxResponse<SimCard>>) {
        // Already disposed, the result is no longer needed
        if (emitter.isDisposed) {
            return
        }

        val params = HashMap<String, String>()
        params["iccid"] = iccid

        // The ICCID is not checked, so an empty string is still passed to getSimCard as the
        // parameter.
        TGHttp.getInstance().getSimCard(params).subscribe(RxResponseTransform(emitter))
    }

    @JvmStatic
    fun fetchBattery(uuids: List<String>, emitter: ObservableEmitter<RxResponse<HashMap<String, DeviceBatteryResp>>>) {
        // Already disposed, the result is no longer needed
        if (emitter.isDisposed) {
            return
        }

        if (uuids.isEmpty()) {
            TGLog.i(LOG_TAG, "[queryBattery] no devices")
            // An empty list skips the network call and emits a response with only isSuccess set,
            // so subscribers handle it like a normal answer.
            emitter.onNext(emptyResponse())
            return
        }

        val params = buildUuidParams(uuids)
        TGHttp.getInstance().getDeviceBattery(params).subscribe(RxResponseTransform(emitter))
    }

    @JvmStatic
    fun fetchService(uuids: List<String>, emitter: ObservableEmitter<RxResponse<HashMap<String, DeviceServiceStatusBean>>>) {
        // Already disposed, the result is no longer needed
        if (emitter.isDisposed) {
            return
        }

        if (uuids.isEmpty()) {
            TGLog.i(LOG_TAG, "[queryService] no devices")
            emitter.onNext(emptyResponse())
            return
        }

        val params = buildUuidParams(uuids)
        TGHttp.getInstance().getDeviceService(params).subscribe(RxResponseTransform(emitter))
    }

    @JvmStatic
    fun fetchLocation(uuids: List<String>, emitter: ObservableEmitter<RxResponse<HashMap<String, DeviceLocationResp>>>) {
        // Already disposed, the result is no longer needed
        if (emitter.isDisposed) {
            return
        }

        if (uuids.isEmpty()) {
            TGLog.i(LOG_TAG, "[queryLocation] no devices")
            emitter.onNext(emptyResponse())
            return
        }

        val params = buildUuidParams(uuids)
        // The location request is only sent when a login token is present
        val token = TGApplicationBase.getInstance().getGlobalObject("TGApp_token")
        // A missing value, a non-String value or an empty string all count as no token; then no
        // request is made and an empty success response is emitted, so the success flag alone does
        // not tell this apart from a real result.
        if (token is String && !TextUtils.isEmpty(token)) {
            TGHttp.getInstance().getDeviceLocation(params).subscribe(RxResponseTransform(emitter))
        } else {
            TGLog.i(LOG_TAG, "[queryLocation] no token")
            emitter.onNext(emptyResponse())
        }
    }

    /**
     * Used on the no-device and no-token paths so they look like successful answers; the type
     * parameter is inferred from the emitter it is passed to.
     */
    fun <T> emptyResponse(): RxResponse<T> {
        val ret: RxResponse<T> = RxResponse()
        ret.isSuccess = true
        return ret
    }

    /**
     * Appends SEPARATOR after every ID, so the value keeps a trailing comma: ["a", "b"] gives uuid
     * = "a,b,". The fetch methods return before calling this with an empty list.
     */
    fun buildUuidParams(uuids: List<String>): HashMap<String, String> {
        val params = HashMap<String, String>()
        val sb = StringBuilder()
        uuids.forEach {
            sb.append(it).append(SEPARATOR)
        }

        params[UUID_KEY] = sb.toString()
        return params
    }

}
