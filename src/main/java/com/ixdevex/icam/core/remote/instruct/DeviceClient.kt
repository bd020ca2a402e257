/*
 * Sends one coded instruction with an optional byte payload to a device named by a UUID, and
 * suspends until the reply, a timeout or cancellation. get and post only forward to send. send
 * picks LAN mode for UUIDs carrying the AP prefix, which it strips, and internet mode otherwise.
 * It opens a DeviceFacade, waits for a SUCCESS connect status, sends the instruction and resumes
 * from the reply callback. The facade's Resp is then mapped to a Response.
 */
package com.ixdevex.icam.core.remote.instruct

import androidx.core.util.Consumer
import com.ixdevex.icam.core.remote.Response
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds no state, so each call builds and tears down its own facade connection.
 */
class DeviceClient @Inject constructor() {

    /**
     * The 30-second default bounds the whole exchange, connecting included, not just the reply.
     */
    suspend fun get(
        uuid: String,
        code: Int,
        data: ByteArray? = null,
        timeMillis: Long = 30 * 1000L
    ): Response<ByteArray> {
        return send(uuid, code, data, timeMillis)
    }


    /**
     * Unlike get, the payload here must be non-null.
     */
    suspend fun post(
        uuid: String,
        code: Int,
        data: ByteArray,
        timeMillis: Long = 30 * 1000L
    ): Response<ByteArray> {
        return send(uuid, code, data, timeMillis)
    }


    suspend fun send(
        uuid: String,
        code: Int,
        data: ByteArray? = null,
        timeMillis: Long = 30 * 1000L
    ): Response<ByteArray> {
        // The work runs on the Default dispatcher, whatever the caller's context is.
        return withContext(Dispatchers.Default) {
            var rawUuid = uuid
            // A prefixed UUID selects LAN mode and is passed on without the prefix. The unprefixed
            // form goes only to the facade, while logs keep the caller's uuid.
            val isApUuid = DeviceUtils.isApConnectUuid(uuid)
            if (isApUuid) {
                rawUuid = DeviceUtils.rawUuid(rawUuid)
            }
            // Declared lateinit because the consumer unobserves itself, so it must be assigned
            // before it can refer to itself.
            lateinit var connectConsumer: Consumer<ConnectStatus>
            // A camera shared with another screen may report SUCCESS again before the consumer is
            // unobserved: the instruction is sent once.
            val sent = java.util.concurrent.atomic.AtomicBoolean(false)
            log(uuid, code, "raw uuid ${rawUuid}")
            // Each call gets a fresh facade, so connections are not reused between requests.
            val facade = DeviceFacade(rawUuid).apply {
                mode = if (isApUuid) ConnectionMode.LAN else ConnectionMode.INTERNET
                log(uuid, code, "连接模式:${mode.name}")
            }
            // A null result means the time ran out before a reply resumed the coroutine.
            val result = withTimeoutOrNull(timeMillis) {
                suspendCancellableCoroutine { cont ->
                    connectConsumer = Consumer<ConnectStatus> {
                        log(uuid, code, "状态回调:${it}")
                        if (cont.isCancelled) {
                            /// 协程已经被取消
                            cont.cancel()
                            return@Consumer
                        }
                        // compareAndSet lets only the first SUCCESS status send the instruction.
                        if (it.status == Status.SUCCESS && sent.compareAndSet(false, true)) {
                            log(uuid, code, "连接成功，发送数据:${data.contentToString()}")
                            /// 连接成功
                            facade.unObserveConnectStatus(connectConsumer)
                            // The instruction's own timeout reuses timeMillis, although connecting
                            // has already spent part of that budget.
                            facade.instruct
                                .create(code)
                                .data(data)
                                .timeout(timeMillis)
                                .send(Consumer {
                                    facade.disconnect()
                                    log(
                                        uuid,
                                        code,
                                        "返回数据:code ${it.code},msg ${it.message},data ${it.data.contentToString()}"
                                    )
                                    // The reply can arrive after the timeout has cancelled the
                                    // coroutine, so resuming happens only while it is still
                                    // active.
                                    if (cont.isActive) {
                                        try {
                                            cont.resume(it)
                                            log(
                                                uuid,
                                                code,
                                                "Resume数据:code ${it.code},msg ${it.message},data ${it.data.contentToString()}"
                                            )
                                        } catch (e: Exception) {
                                            log(
                                                uuid,
                                                code,
                                                "Resume数据失败"
                                            )
                                        }
                                    }
                                })
                        }
                    }
                    log(uuid, code, "开始连接")
                    // The observer is registered before connect starts, so a status reported
                    // during connecting reaches it.
                    facade.observeConnectStatus(connectConsumer)
                    facade.connect()
                    // On timeout or caller cancellation, the observer is removed and the device is
                    // disconnected.
                    cont.invokeOnCancellation {
                        log(uuid, code, "请求取消")
                        facade.unObserveConnectStatus(connectConsumer)
                        facade.disconnect()
                    }

                }
            } ?: run {
                log(uuid, code, "请求超时")
                // A timeout is reported like a device error, with code 0.
                Resp.error(code = 0, message = "request timeout")
            }
            // On success, a null message or data is replaced by a default message or an empty
            // array.
            if (result.success) {
                Response.success(
                    msg = result.message ?: "request succeed",
                    data = result.data ?: byteArrayOf()
                )
            } else {
                // Error responses keep whatever data came back, including null.
                Response.error(
                    code = result.code ?: 0,
                    msg = result.message ?: "request error",
                    data = result.data,
                )
            }
        }
    }

}
