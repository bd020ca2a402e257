/*
 * Turns failed network calls into error Response values whose message comes from string resources.
 * One overload sorts a thrown exception by type into connectivity, timeout, parse, TLS or unknown;
 * the other sorts an HTTP reply by its status code. In both, the original exception or retrofit
 * response is attached as the error's data, so callers can still inspect it.
 */
package com.ixdevex.icam.core.remote.failsafe

import android.net.ParseException

import com.google.gson.JsonParseException
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.remote.R
import com.ixdevex.icam.core.remote.Response
import com.squareup.moshi.JsonDataException
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.tg.appcommon.android.TGLog

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

/**
 * Each throwable branch also sends a tracking event, "net_status" or "data_error", carrying the
 * throwable's message, which may be null.
 */
object ThrowableConvertFactory {

    /**
     * Unlike the HTTP overload, this passes no code to Response.error, so the error code is
     * whatever that function defaults to.
     */
    fun convertToResponse(throwable: Throwable): Response<*> {
        val result: Response<*> = when (throwable) {
            is ConnectException, is UnknownHostException -> {
                // A refused connection and an unresolved host both get the same network-not-ok
                // message.
                Response.error(msg = getResStr(R.string.login_error_tips_network_not_ok), data = throwable).also {
                    TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", throwable.message)
                }
            }

            is TimeoutException, is SocketTimeoutException -> {
                Response.error(msg = getResStr(R.string.login_error_tips_network_timeout), data = throwable).also {
                    TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", throwable.message)
                }
            }

            is JsonParseException, is JSONException, is ParseException, is JsonDataException -> {
                // Gson, org.json, android.net and Moshi parse failures share one message, and this
                // is the only branch that tracks under "data_error" rather than "net_status".
                Response.error(msg = getResStr(R.string.login_error_tips_data_parse_error), data = throwable).also {
                    TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "data_error", throwable.message)
                }
            }

            is SSLHandshakeException -> {
                Response.error(msg = getResStr(R.string.response_msg_ssl_error), data = throwable).also {
                    TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", throwable.message)
                }
            }

            else -> {
                // Any throwable not matched above ends up here, so a new exception type gets the
                // unknown-error message unless a branch is added before this one.
                Response.error(msg = getResStr(R.string.response_msg_unknown_error), data = throwable).also {
                    TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", throwable.message)
                }
            }
        }

        return result
    }

    fun convertToResponse(fileResponse: retrofit2.Response<*>): Response<*> {
        // For example, 503 maps to server error, 404 to server-can-not-used and 302 to redirected,
        // while 200 or 100 fall to else, which shows the HTTP reason phrase.
        val message = when (fileResponse.code()) {
            // The first matching branch wins, so 401 gets the need-login message instead of the
            // general 400..499 message.
            401 -> {
                getResStr(R.string.login_error_tips_need_login)
            }

            in 500..599 -> {
                getResStr(R.string.login_error_tips_server_error)
            }

            in 400..499 -> {
                getResStr(R.string.login_error_tips_server_can_not_used)
            }

            in 300..399 -> {
                getResStr(R.string.login_error_tips_server_request_redirected)
            }

            else -> {
                "Error: ${fileResponse.message()}"
            }
        }

        // The HTTP code is kept, and the retrofit response is attached as data.
        return Response.error(fileResponse.code(), message, fileResponse)
    }
}
