/*
 * Lazily builds one shared OkHttpClient with persisted cookies and 60-second connect, read and
 * write timeouts. It adds an interceptor that merges global parameters into JSON POST bodies, then
 * a logging interceptor. The body interceptor is added first, so the logging interceptor receives
 * the rewritten request. Cookies are stored through shared preferences of the application context,
 * so they are kept across restarts.
 */
package com.brirolin.core.backend.service.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.base.toolkit.GlobalApplicationContext;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CoreHttpClient {

    public static OkHttpClient okHttpClient;
    public static final int REQUEST_TIMEOUT_MS = 60*1000;
    public static final int TIMEOUT_MS = 60*1000;

    /**
     * 设置默认的OkHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // Created on the first call and reused afterwards; changes here only take effect for a
        // client built after the field is null again.
        if (okHttpClient == null) {
            // Adds the global parameters to JSON POST bodies
            final Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    // Only POST requests that have a body are rewritten; every other request
                    // passes through unchanged.
                    if(originRequest.method().equals("POST")
                            && originRequest.body() != null) {
                        RequestBody body = originRequest.body();
                        Buffer buffer = new Buffer();
                        // The body is serialized into a buffer so its text can be read and parsed.
                        body.writeTo(buffer);
                        Charset charset = StandardCharsets.UTF_8;
                        MediaType contentType = body.contentType();
                        if (contentType != null) {
                            // A body whose subtype is not json, such as form or multipart data, is
                            // sent as is, and so is a body with no content type.
                            if(!TextUtils.equals(contentType.subtype(), "json")) {
                                return chain.proceed(originRequest);
                            }
                            // The charset declared in the content type wins, with UTF-8 as the
                            // default when none is given.
                            charset = contentType.charset(charset);
                            if(charset != null) {
                                String bodyContent = buffer.readString(charset);
                                String packageName = GlobalApplicationContext.application().getPackageName();
                                Object parsed = JSON.parse(bodyContent);
                                // A JSON array or scalar body is left alone, because parameters
                                // can only be merged into an object.
                                if (!(parsed instanceof JSONObject)) {
                                    return chain.proceed(originRequest);
                                }
                                JSONObject json = (JSONObject) parsed;
                                // Adds token, appid and the common query values to the object; the
                                // URL is only used in the no-token log line.
                                HttpConfigurations.getInstance().appendGlobalParams(json, originRequest.url().toString());
                                RequestBody newBody = RequestBody.create(contentType, json.toString());
                                originRequest = originRequest.newBuilder().post(newBody).build();
                            }
                        }
                    }
                    return chain.proceed(originRequest);
                }
            };

            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(GlobalApplicationContext.application()));
            okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .connectTimeout(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(new HttpLoggingInterceptor())
                    .build();
        }
        return okHttpClient;
    }

}
