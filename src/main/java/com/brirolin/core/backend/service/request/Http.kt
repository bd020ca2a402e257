/*
 * Builds and sends one cloud request: the builder methods collect host, path, headers and params
 * into one instance, and execute turns them into an OkHttp call and parses the reply into
 * HttpResponse. The callback verbs go through send, which runs execute on the io scheduler and
 * delivers on the main thread, while the Observable forms leave threading to the subscriber. Each
 * execute that forms a valid URL reports method and path to the shared request listener, and a 401
 * reply goes to UnauthorizedDispatcher before the response is returned.
 */
package com.brirolin.core.backend.service.request

import androidx.core.util.Consumer
import androidx.core.util.Pair
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A request to the cloud API: host (default [CoreApiUrl.TG_HOST]), path and params. GET sends the params
 * in the query, the other methods as a JSON body; the headers carry the app identity and user token.
 * The callbacks run on the main thread; a failure reaches them as a response with code -1.
 */
class Http private constructor() {
    /**
     * Null means CoreApiUrl.TG_HOST, read when the request runs, not when it is built.
     */
    private var host: String? = null
    private var path: String = ""
    private val params = JsonObject()
    private val headers = LinkedHashMap<String, String>()

    fun host(host: String): Http = apply { this.host = host }
    fun path(path: String): Http = apply { this.path = path }
    fun header(key: String, value: String): Http = apply { headers[key] = value }
    /**
     * A null value is stored as JSON null, which a GET query then carries as the text "null".
     */
    fun param(key: String, value: String?): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: Int): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: Long): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: Boolean): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: Double): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: Float): Http = apply { params.addProperty(key, value) }
    fun param(key: String, value: List<*>?): Http = apply { if (value != null) params.add(key, GSON.toJsonTree(value)) }
    /**
     * Each value goes through Gson, so a nested map or object becomes a JSON object; a repeated
     * key replaces the earlier value.
     */
    fun params(map: Map<String, *>?): Http = apply { map?.forEach { (k, v) -> params.add(k, GSON.toJsonTree(v)) } }

    fun get(consumer: Consumer<HttpResponse>) = send("GET", consumer)
    fun post(consumer: Consumer<HttpResponse>) = send("POST", consumer)
    fun patch(consumer: Consumer<HttpResponse>) = send("PATCH", consumer)
    fun delete(consumer: Consumer<HttpResponse>) = send("DELETE", consumer)
    fun put(consumer: Consumer<HttpResponse>) = send("PUT", consumer)

    /** The POST as a cold stream, answered on the calling scheduler. */
    fun post(): Observable<HttpResponse> = Observable.fromCallable { execute("POST") }

    fun get(): Observable<HttpResponse> = Observable.fromCallable { execute("GET") }

    private fun send(method: String, consumer: Consumer<HttpResponse>) {
        // Errors thrown by execute, such as an IOException from OkHttp, reach the consumer as code
        // -1 with ClientObserver's label rather than as an exception.
        Observable.fromCallable { execute(method) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ consumer.accept(it) }, { consumer.accept(HttpResponse(-1, ClientObserver.exceptionTransform(it), null)) })
    }

    /** Runs the request on this thread. */
    fun execute(method: String): HttpResponse {
        val base = (host ?: CoreApiUrl.TG_HOST).trimEnd('/')
        val url = base + (if (path.startsWith("/")) path else "/$path")
        // A malformed URL is answered without a network call and without telling the request
        // listener.
        val httpUrl = url.toHttpUrlOrNull() ?: return HttpResponse(-1, "url parse error: $url", null)
        onRequestListener?.accept(Pair(method, httpUrl.encodedPath))
        // Configured headers go first; entries from header() then replace any of the same name.
        val builder = Request.Builder().headers(HttpConfigurations.getInstance().createHttpHeader(false))
        headers.forEach { (k, v) -> builder.header(k, v) }
        // DELETE is grouped with GET: its params also go in the query, with no body.
        if (method == "GET" || method == "DELETE") {
            val urlBuilder = httpUrl.newBuilder()
            for ((k, v) in params.entrySet()) {
                urlBuilder.addQueryParameter(k, if (v.isJsonPrimitive) v.asString else v.toString())
            }
            builder.url(urlBuilder.build()).method(method, null)
        } else {
            builder.url(httpUrl).method(method, params.toString().toRequestBody(JSON))
        }
        // use closes the response, and with it the body, on every exit path.
        CoreHttpClient.getOkHttpClient().newCall(builder.build()).execute().use { response ->
            val text = response.body?.string()
            // A body that is not JSON of this form gives null instead of throwing.
            val parsed = try { GSON.fromJson(text, HttpResponse::class.java) } catch (e: RuntimeException) { null }
            // The 401 is reported whether or not the body parsed, with 401 and "Unauthorized"
            // filling whatever is missing.
            if (response.code == 401) {
                UnauthorizedDispatcher.unauthorized(parsed?.code ?: 401, parsed?.message ?: "Unauthorized")
            }
            // A body that parsed to nothing, such as an empty one, becomes code -1 with the HTTP
            // status in the message.
            return parsed ?: HttpResponse(-1, "http request failed , code = " + response.code, null)
        }
    }

    companion object {
        private val GSON = Gson()
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private var onRequestListener: Consumer<Pair<String, String>>? = null

        @JvmStatic
        fun build(): Http = Http()

        @JvmStatic
        fun create(): Http = Http()

        /** Told of every request (method, path). */
        @JvmStatic
        fun setOnRequestListener(listener: Consumer<Pair<String, String>>?) {
            onRequestListener = listener
        }

        /** POSTs the body object as JSON to the path. */
        @JvmStatic
        fun post(path: String, body: Any?, onSuccess: (HttpResponse) -> Unit, onError: (Throwable) -> Unit) {
            val http = Http().path(path)
            if (body != null) {
                // The body must serialize to a JSON object; its top-level fields become the
                // params, and any other shape makes asJsonObject throw here, on the calling
                // thread.
                GSON.toJsonTree(body).asJsonObject.entrySet().forEach { (k, v) -> http.params.add(k, v) }
            }
            Observable.fromCallable { http.execute("POST") }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
        }
    }
}
