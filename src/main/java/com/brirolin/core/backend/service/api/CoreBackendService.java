package com.brirolin.core.backend.service.api;

import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.data.structure.Response;
import com.google.gson.JsonObject;
import com.tg.data.http.entity.OssTokenBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Cloud calls of the core: object-storage credentials of a device and the basic device list.
 * Bodies are JSON; answers are the {ok, code, msg, data} envelope.
 */
public interface CoreBackendService {

    @POST("app/device/oss/token")
    Observable<Response<OssTokenBean>> getOssToken(@Body Map<String, String> params);

    @POST("app/v1/device/list")
    Observable<Response<JsonObject>> getDeviceBasicList(@Body Map<String, String> params);

    /** The service on the API host configured when first asked. */
    static CoreBackendService api() {
        return Holder.get();
    }

    final class Holder {
        private static CoreBackendService service;
        private static String host;

        static synchronized CoreBackendService get() {
            if (service == null || !CoreApiUrl.TG_HOST.equals(host)) {
                host = CoreApiUrl.TG_HOST;
                service = new Retrofit.Builder()
                        .baseUrl(host)
                        .client(CoreHttpClient.getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(CoreBackendService.class);
            }
            return service;
        }
    }
}
