/*
 * Runs an HttpRequest on the shared OkHttp client and reports the outcome through an RxJava
 * Observable. createObservable wraps enqueueRequest, which hands the blocking work to
 * TGThreadPool. doRequest builds the URL, the headers and a body that depends on the method, then
 * executes the call synchronously. It parses the JSON body into an HttpResponse and may notify
 * UnauthorizedDispatcher. Failures are emitted as HttpResponse values followed by onComplete
 * instead of being sent through onError.
 */
package com.tg.ad.core.common.network.request

import com.google.gson.Gson
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.base.toolkit.TGThreadPool
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

const val UNAUTHORIZED_CODE = 401

val GSON: Gson = Gson()

/**
 * Subscribing runs enqueueRequest on an io thread, but that step only schedules the work; the
 * request itself runs on TGThreadPool.
 */
fun createObservable(request: HttpRequest, method: METHOD): Observable<HttpResponse> {
    return Observable.create<HttpResponse> { emitter -> enqueueRequest(request, method, emitter) }
        .subscribeOn(Schedulers.io())
}

fun enqueueRequest(
    request: HttpRequest,
    method: METHOD,
    emitter: ObservableEmitter<HttpResponse>
) {
    // A subscription that is already disposed skips the request entirely; doRequest checks again
    // because disposal can happen before the pool runs the task.
    if (emitter.isDisposed) {
        return
    }

    TGThreadPool.execute {
        doRequest(emitter, request, method)
    }
}

fun doRequest(
    emitter: ObservableEmitter<HttpResponse>,
    request: HttpRequest,
    method: METHOD
) {
    try {
        if (emitter.isDisposed) {
            return
        }
        // A trailing slash on the host and a missing leading slash on the path are both
        // normalized, so joining them gives exactly one slash; host "h/" with path "p" becomes
        // "h/p".
        val host = if (request.host.endsWith("/")) {
            request.host.substring(0, request.host.length - 1)
        } else {
            request.host
        }
        val path = if (request.path.startsWith("/")) request.path else "/" + request.path
        val client: OkHttpClient = CoreHttpClient.getOkHttpClient()
        val urlString = host + path
        val httpUrl = urlString.toHttpUrlOrNull()
        // An unparsable URL is reported as code -1 with the URL in the message instead of
        // throwing.
        if (httpUrl == null) {
            emitter.onNext(
                HttpResponse(-1, "url parse error: $urlString", null)
            )
            emitter.onComplete()
            return
        }

        val urlBuilder = httpUrl.newBuilder()
        val builder: Request.Builder = Request.Builder()
            .headers(
                HttpConfigurations.getInstance()
                    .createHttpHeader(request.ignoreAuthorization)
            )

        // POST and PATCH send params as a JSON body, GET copies each param into the query string,
        // and DELETE sends no params.
        when (method) {
            METHOD.POST -> builder.header("content-type", "application/json")
                .post(
                    body = RequestBody.create(
                        "application/json".toMediaType(),
                        request.params.toJSONString()
                    )
                )
                .url(url = urlBuilder.build())

            METHOD.PATCH -> {
                builder.header("content-type", "application/json")
                builder.header("charset","utf-8")
                builder.patch(
                    body = RequestBody.create(
                        "application/json".toMediaType(),
                        request.params.toJSONString()
                    )
                )
                builder.url(url = urlBuilder.build())
            }

            METHOD.DELETE -> builder.delete().url(url = urlBuilder.build())
            METHOD.GET -> {
                if (request.params.size > 0) {
                    val set: Set<String> = request.params.keys
                    for (key in set) {
                        // Each value goes through toString, so a list param is sent as one string
                        // value rather than as repeated keys.
                        urlBuilder.addQueryParameter(key, request.params[key].toString())
                    }
                }
                builder.url(url = urlBuilder.build())
            }
            else -> {

            }
        }

        // execute blocks this pool thread until the response arrives, and network exceptions land
        // in the outer catch.
        val response = client.newCall(builder.build()).execute()

        val body = response.body

        // A body that cannot be parsed yields null
        val httpResponse =
            try {
                GSON.fromJson(body?.string(), HttpResponse::class.java)
            } catch (e: Throwable) {
                null
            }

        // This applies only when dispatch is enabled and the HTTP status is 401. A parsed body
        // forwards its own code and message, with 0 for a missing code. An unparsed body sends 401
        // and "Unauthorized". The response is still emitted afterwards.
        if (request.unauthorizedDispatch && UNAUTHORIZED_CODE == response.code) {
            val messageCode: Int = if (httpResponse != null) {
                httpResponse.code ?: 0
            } else {
                UNAUTHORIZED_CODE
            }
            UnauthorizedDispatcher.unauthorized(
                messageCode,
                if (httpResponse != null) httpResponse.message ?: "" else "Unauthorized"
            )
        }

        // An unparsed body becomes a response with a null code whose message carries the HTTP
        // status, for example "http request failed , code = 500".
        var finalResponse = httpResponse
        if (finalResponse == null) {
            finalResponse = HttpResponse(null, "http request failed , code = " + response.code, null)
        }

        // Disposal may happen during the blocking call, so this check avoids emitting to a
        // subscriber that has gone.
        if (emitter.isDisposed) {
            return
        }

        emitter.onNext(finalResponse)
        emitter.onComplete()
    } catch (e: Throwable) {
        // ClientObserver.exceptionTransform turns the exception into a message, and it is emitted
        // as a normal value, so subscribers get a response rather than onError from this path.
        if (emitter.isDisposed) {
            return
        }
        emitter.onNext(
            HttpResponse(null, ClientObserver.exceptionTransform(e), null)
        )
        emitter.onComplete()
    }
}
