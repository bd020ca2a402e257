/*
 * Describes one HTTP request and provides a fluent builder that collects the host, path, params
 * and auth flags and then sends it. Each verb method with a Consumer goes through send. send
 * builds an HttpRequest, runs it via createObservable and delivers the single response to the
 * Consumer on the Android main thread. All params accumulate in one JSONObject, which is passed to
 * the request as is rather than copied.
 */
package com.tg.ad.core.common.network.request

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HttpRequest private constructor(
    val host: String,
    val path: String,
    val params: JSONObject,
    val unauthorizedDispatch: Boolean,
    val ignoreAuthorization: Boolean
) {
    class Builder {
        private var host: String = ""
        /**
         * This stays null until path() is called, and building a request without it fails with a
         * NullPointerException from the !! checks.
         */
        private var path: String? = null

        private var params: JSONObject = JSONObject()

        /**
         * Defaults to true, so a 401 reaches UnauthorizedDispatcher unless the caller opts out.
         */
        private var unauthorizedDispatch: Boolean = true

        private var ignoreAuthorization: Boolean = false

        fun host(host: String): Builder {
            this.host = host
            return this
        }

        fun path(path: String): Builder {
            this.path = path
            return this
        }

        fun param(key: String, value: String): Builder {
            this.params[key] = value
            return this
        }

        /**
         * A null list is ignored and leaves any earlier value for that key in place.
         */
        fun param(key: String, list: List<String>?): Builder {
            list?.let { params[key] = list }
            return this
        }

        fun param(key: String, z: Boolean): Builder {
            params[key] = z
            return this
        }


        fun param(key: String, i: Int): Builder {
            params[key] = i
            return this
        }

        fun param(key: String, l: Long): Builder {
            params[key] = l
            return this
        }

        fun param(key: String, f: Float): Builder {
            params[key] = f
            return this
        }

        fun param(key: String, d: Double): Builder {
            params[key] = d
            return this
        }

        fun params(m: Map<String, Any>): Builder {
            params.putAll(m)
            return this
        }

        /**
         * Replaces the whole params object rather than merging, so earlier param calls are lost,
         * while later ones add to the parsed object; text that parses to null throws.
         */
        fun params(jsonString: String): Builder {
            params = JSON.parseObject(jsonString) ?: throw IllegalArgumentException("Failed to parse as a json object! jsonString = $jsonString")
            return this
        }

        fun unauthorizedDispatch(unauthorizedDispatch: Boolean): Builder {
            this.unauthorizedDispatch = unauthorizedDispatch
            return this
        }

        fun ignoreAuthorization(ignoreAuthorization: Boolean): Builder {
            this.ignoreAuthorization = ignoreAuthorization
            return this
        }

        @Deprecated("Use post(Consumer) instead")
        fun post(): Observable<HttpResponse> {
            return createObservable(
                HttpRequest(host, path!!, params, unauthorizedDispatch, ignoreAuthorization),
                METHOD.POST
            )
        }

        fun get(consumer: Consumer<HttpResponse>) {
            send(METHOD.GET, consumer)
        }

        fun post(consumer: Consumer<HttpResponse>) {
            send(METHOD.POST, consumer)
        }

        fun delete(consumer: Consumer<HttpResponse>) {
            send(METHOD.DELETE, consumer)
        }

        fun patch(consumer: Consumer<HttpResponse>) {
            send(METHOD.PATCH, consumer)
        }

        /**
         * The request holds the builder's own params object, so param calls made after send can
         * still change what this request serializes.
         */
        fun send(method: METHOD, consumer: Consumer<HttpResponse>) {
            createObservable(
                HttpRequest(host, path!!, params, unauthorizedDispatch, ignoreAuthorization),
                method
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        consumer.accept(it)
                    },
                    {
                        // Errors in the stream become a code -1 response, so the consumer receives
                        // either outcome and needs no separate error path.
                        val resp = HttpResponse(-1, it.message ?: "", null)
                        consumer.accept(resp)
                    })
        }
    }
}
