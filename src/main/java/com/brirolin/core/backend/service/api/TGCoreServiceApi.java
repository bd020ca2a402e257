package com.brirolin.core.backend.service.api;

import com.brirolin.core.data.structure.Response;
import com.tg.data.http.entity.ServerHub;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls to the device hub (its base URL is {@link CoreApiUrl#TG_HUB}).
 */
public interface TGCoreServiceApi {

    /** The hub this client is served by (the network test shows it). */
    @POST("hub/get")
    Observable<Response<ServerHub>> getHub(@Body Map<String, String> params);
}
