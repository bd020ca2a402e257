/*
 * Wraps each alarm-message endpoint of the cloud in a one-shot Observable. Every public method
 * builds an Http request with its path and parameters and hands it to request, along with the HTTP
 * method and the runtime type of the expected content. request runs the call on the IO scheduler,
 * converts the HttpResponse through toRxResponse and delivers it on the main thread. Callers read
 * success, error code and content from the single emitted RxResponse.
 */
package com.brirolin.module.message.query

import com.alibaba.fastjson.JSONObject
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.backend.service.response.RxResponse
import com.google.gson.reflect.TypeToken
import com.tg.data.http.entity.AlertMessageFilterBean
import com.tg.data.http.entity.ChangeNotifyBean
import com.tg.data.http.entity.MessageDataBean
import com.tg.data.http.entity.MessageTipDataBean
import com.tg.data.http.entity.NotifyDataBean
import com.welveto.custom.config.ApiUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * The alarm-message requests of the cloud: messages, their filters and day counts, deleting,
 * the push switches and the switch tip. Each answers once, on the main thread, with a response
 * that tells success from failure (a failed request is not an error of the stream).
 */
object DeviceMessageQuery {

    @JvmStatic
    fun queryMessages(params: JSONObject): Observable<RxResponse<MessageDataBean>> =
        request(Http.create().path(ApiUrl.DEVICE_MESSAGE_QUERY).params(params), "POST", MessageDataBean::class.java)

    /**
     * The anonymous TypeToken subclass keeps the List element type at runtime, which a class
     * literal would erase, so parse can build AlertMessageFilterBean items.
     */
    @JvmStatic
    fun queryFilters(uuid: String?): Observable<RxResponse<List<AlertMessageFilterBean>>> =
        request(Http.create().path(ApiUrl.DEVICE_MESSAGE_FILTER2).param("uuid", uuid), "POST",
            object : TypeToken<List<AlertMessageFilterBean>>() {}.type)

    @JvmStatic
    fun deleteMessages(params: Map<String, String>): Observable<RxResponse<String>> =
        request(Http.create().path(ApiUrl.DEVICE_MESSAGE_DELETE).params(params), "POST", String::class.java)

    /**
     * The only GET here besides readSwitch; the content is the two-level map of counts exactly as
     * the server returns it, parsed through a TypeToken for the same erasure reason.
     */
    @JvmStatic
    fun getDeviceEventCount(uuid: String?, startDay: String?, endDay: String?, eventTypes: String?): Observable<RxResponse<Map<String, Map<String, Int>>>> =
        request(Http.create().path(ApiUrl.DEVICE_EVENT_DAY_COUNT).param("uuid", uuid)
            .param("start_day", startDay).param("end_day", endDay).param("message_type", eventTypes), "GET",
            object : TypeToken<Map<String, Map<String, Int>>>() {}.type)

    @JvmStatic
    fun getAlarmMsgTip(params: Map<String, String>): Observable<RxResponse<MessageTipDataBean>> =
        request(Http.create().path(ApiUrl.APP_ALARM_MSG_TIP).params(params), "POST", MessageTipDataBean::class.java)

    /**
     * readSwitch and updateSwitch share one path: GET reads the switches, POST with the JSON body
     * changes them.
     */
    @JvmStatic
    fun readSwitch(uuid: String?): Observable<RxResponse<NotifyDataBean>> =
        request(Http.create().path(ApiUrl.APP_ALARM_MSG_SWITCHER).param("uuid", uuid), "GET", NotifyDataBean::class.java)

    @JvmStatic
    fun updateSwitch(params: JSONObject): Observable<RxResponse<ChangeNotifyBean>> =
        request(Http.create().path(ApiUrl.APP_ALARM_MSG_SWITCHER).params(params), "POST", ChangeNotifyBean::class.java)

    /**
     * fromCallable defers execute until subscription, so nothing is sent before subscribe and each
     * new subscription sends the request again. onErrorReturn turns an exception from execute or
     * parsing into a failed response carrying the exception text; its cast is unchecked.
     */
    private fun <T> request(http: Http, method: String, type: Type): Observable<RxResponse<T>> =
        Observable.fromCallable { toRxResponse<T>(http.execute(method), type) }
            .onErrorReturn { RxResponse.createFailed(it.toString()) as RxResponse<T> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    private fun <T> toRxResponse(response: HttpResponse, type: Type): RxResponse<T> {
        val result = RxResponse<T>()
        result.isSuccess = response.isSuccess
        // A missing code becomes -1, so a failed response always has a numeric error code.
        result.errorCode = response.code ?: -1
        result.errorMsg = response.message
        // Content is filled only on success and otherwise stays at RxResponse's default.
        if (response.isSuccess) {
            // A String type skips parsing and takes data's toString, so a JSON payload arrives as
            // its raw text and null data gives null content.
            result.content = if (type == String::class.java) response.data?.toString() as T? else response.parse<T>(type)
        }
        return result
    }
}
