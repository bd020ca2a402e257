/*
 * Turns device commands into request and reply exchanges. A caller builds a request through
 * create(), and the builder's send posts it to the main looper. There enqueue fails it at once,
 * acknowledges it at once, or records it as pending, arms a timeout and passes it to sendInternal.
 * Replies reported to onReceiveDeviceInstruction are mapped back to a serial number and posted to
 * deliver, which removes the matching pending request and calls its consumer. Enqueue, the timeout
 * checks and deliver all run as main-looper tasks, and subclasses supply the transport and the
 * connection check.
 */
package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.asTimeWithMs
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import java.util.LinkedList

abstract class DeviceInstruct(internal val deviceFacade: DeviceFacade) {

    companion object {
        internal const val LOG_TAG = "DeviceInstruct_"

        /**
         * Codes this class itself passes to Resp.error, next to the device-reported codes that
         * come from the generic error response.
         */
        internal const val ERR_TIMEOUT = 10
        internal const val ERR_SAME_ID = 11
        internal const val ERR_NOT_CONNECTED = 12
    }

    /**
     * Raw observers that get every received instruction, registered through the deprecated observe
     * methods; every access happens under lock.
     */
    private val consumers = hashSetOf<Consumer<Instruction>>()

    /**
     * Requests waiting for a reply, at most one per serial number because enqueue rejects
     * duplicates. It is a plain LinkedList without locking, and it is read and changed only inside
     * tasks posted to the main looper.
     */
    private val pendingRequests: MutableList<InstructionRequest> = LinkedList()

    /**
     * All three handlers post to the main looper, so their tasks run one after another on that
     * thread; they differ only in which kind of task each one posts.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    private val ignoreHandler = Handler(Looper.getMainLooper())

    private val workHandler = Handler(Looper.getMainLooper())

    private val lock = Any()

    /**
     * Log prefix for this instance, computed once in init.
     */
    private var address = ""

    init {
        this.address = this.address()
        TGLog.i(LOG_TAG, "[$address][instance-created] bind to $deviceFacade")
    }

    /**
     * Moves the work to the main looper so enqueue never overlaps deliver or a timeout check on
     * pendingRequests.
     */
    private fun postRequest(request: InstructionRequest) {
        workHandler.post {
            enqueue(request)
        }
    }

    /**
     * Steps are checked in order. If the device is not connected, the request fails and nothing is
     * sent. With ignoreResponse it is acknowledged and sent. If its serial is already pending, it
     * fails with ERR_SAME_ID and is not sent. Otherwise it is recorded, a timeout is armed and it
     * is sent.
     */
    private fun enqueue(request: InstructionRequest) {
        val requestId = request.instructionId.toString(16)
        TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] ..................... (Thread \"${Thread.currentThread().name}\")")
        TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] request = $request")
        TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId]    |__ data = ${request.data?.readable()}")

        if (!connected()) {
            TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] not connected to device.")
            request.consumer.accept(Resp.error(ERR_NOT_CONNECTED, "device not connected, check your connection."))
            TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId]     notified to client: ${request.consumer}")
            TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] .....................")
            return
        }

        // The success is posted, not called, and enqueue already runs on the main looper, so the
        // consumer hears of it only after sendInternal below returns. It reports success without
        // any device reply, and the request never enters pendingRequests, so a later reply for it
        // misses in deliver.
        if (request.ignoreResponse) {
            TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] require IGNORE, directly send it.")
            ignoreHandler.post {
                request.consumer.accept(Resp.success(ByteArray(1)))
                TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId]     notified to client: ${request.consumer}")
            }
        } else {
            // The serial number equals the instruction id, so a second send of the same command is
            // refused until the first is delivered or timed out.
            var exists = false
            pendingRequests.forEach {
                if (it.serialNumber == request.serialNumber) {
                    exists = true
                }
            }
            if (exists) {
                TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] request with same id is in progress.")
                request.consumer.accept(Resp.error(ERR_SAME_ID, "Request with same id is in progress, you must send current request AFTER previous one finished."))
                TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId]     notified to client: ${request.consumer}")
                TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] .....................")
                return
            } else {
                val s = pendingRequests.size
                pendingRequests.add(request)
                TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] requests-queue size: $s -> ${pendingRequests.size}")

                val serial = request.serialNumber
                val moment = request.requestMoment

                // Only time out the very request that was queued here, matched by serial and moment
                timeoutHandler.postDelayed({
                    var target: InstructionRequest? = null
                    pendingRequests.forEach {
                        if (it.serialNumber == serial && it.requestMoment == moment) {
                            target = it
                        }
                    }

                    // If the request was already delivered, the search finds nothing and the timer
                    // does nothing; otherwise the timeout error goes through postResponse and
                    // deliver and removes the request like a normal reply.
                    target?.let {
                        TGLog.i(LOG_TAG, "[$address][ERR_TIMEOUT][0x$requestId] notify ")
                        postResponse(serial, Resp.error(ERR_TIMEOUT, "request timeout after ${request.timeout} ms."))
                    }
                }, request.timeout)
            }
        }

        // Only the ignore path and newly pending requests get here; requests that are disconnected
        // or duplicated returned earlier.
        sendInternal(Instruction(request.instructionId, request.data))
        TGLog.i(LOG_TAG, "[$address][enqueue] sent to device.")
        TGLog.i(LOG_TAG, "[$address][enqueue][0x$requestId] .....................")
    }

    @Deprecated(message = "Use create() instead", ReplaceWith(expression = "create(requestId)"))
    fun observeOnReceive(l: Consumer<Instruction>) {
        TGLog.i(LOG_TAG, "[$address][observeOnReceive] $l")
        synchronized(lock) {
            if (this.consumers.contains(l)) {
                return@synchronized
            }
            this.consumers.add(l)
        }
    }

    /**
     * Hands the raw instruction to every observer, then maps it to a request serial and posts the
     * outcome to deliver. The mapping assumes a reply id is the request id plus one, which is the
     * builder's default; a custom responseId set on the builder is not consulted here.
     */
    fun onReceiveDeviceInstruction(instruction: Instruction) {
        synchronized(lock) {
            // Iterates over a copy, so an observer that unregisters itself inside accept does not
            // change the set being iterated; the lock is reentrant, so that call does not block.
            consumers.toList().forEach {
                TGLog.i(LOG_TAG, "[$address][onReceive] notify to consumer: $it")
                it.accept(instruction)
                TGLog.i(LOG_TAG, "[$address][onReceive]     done.")
            }
        }

        TGLog.i(LOG_TAG, "[$address][onReceive] id = 0x${instruction.id.toString(16)}, data size = ${instruction.data?.size ?: 0}")
        TGLog.i(LOG_TAG, "[$address][onReceive]  |__ data = ${instruction.data?.readable()}")

        // Id 1 is a generic response whose cmd names the request; any other id answers request (id - 1)
        if (Camera.IOTYPE_ERROR_RESP == instruction.id) {
            TGLog.i(LOG_TAG, "[$address][onReceive][universal] ")
            // The generic response carries the original command in cmd, which becomes the serial
            // looked up in deliver, and a result code in err, where 0 means success and the raw
            // bytes are passed on as data.
            val resp = AVIOCTRLDEFs.Tcis_ErrorResp(instruction.data)
            TGLog.i(LOG_TAG, "[$address][onReceive][universal] cmd = 0x${resp.cmd!!.toString(16)}")
            TGLog.i(LOG_TAG, "[$address][onReceive][universal] code = ${resp.err}")
            val serialNumber = resp.cmd!!
            TGLog.i(LOG_TAG, "[$address][onReceive][universal] serial = 0x${serialNumber.toString(16)}")
            if (resp.err == 0) {
                TGLog.i(LOG_TAG, "[$address][onReceive][universal] success.")
                postResponse(serialNumber, Resp.success(instruction.data))
            } else {
                TGLog.i(LOG_TAG, "[$address][onReceive][universal] error: ${resp.asMessage()}")
                postResponse(serialNumber, Resp.error(resp.err!!, resp.asMessage()))
            }
        } else {
            // Example: a reply with id 0x301 is matched to the pending request with serial 0x300.
            val serialNumber = instruction.id - 1
            TGLog.i(LOG_TAG, "[$address][onReceive][unique] ")
            TGLog.i(LOG_TAG, "[$address][onReceive][unique] serial = 0x${serialNumber.toString(16)}")
            postResponse(serialNumber, Resp.success(instruction.data))
        }
    }

    @Deprecated(message = "Use create() instead", ReplaceWith(expression = "create(requestId)"))
    fun unObserveOnReceive(l: Consumer<Instruction>) {
        TGLog.i(LOG_TAG, "[$address][unObserveOnReceive] $l")
        synchronized(lock) {
            if (this.consumers.contains(l)) {
                this.consumers.remove(l)
            }
        }
    }

    /**
     * Matches by serial number only, and the last match wins, although enqueue keeps at most one.
     * A miss means the request was already delivered or timed out, was sent with ignoreResponse,
     * or never existed, and the response is dropped.
     */
    private fun deliver(requestSerialNumber: Int, resp: Resp<ByteArray>) {
        TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}] ********************* (Thread \"${Thread.currentThread().name}\")")
        var target: InstructionRequest? = null


        pendingRequests.forEach {
            if (it.serialNumber == requestSerialNumber) {
                target = it
            }
        }

        var delivered = false
        target?.let {
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}] found target = $target")
            val s = pendingRequests.size
            // The request is removed before its consumer runs, so the consumer can send the same
            // command again without ERR_SAME_ID, and a later reply or timeout for this request
            // misses.
            val remove = pendingRequests.remove(it)
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}]     removed from list ($remove) , size: ($s -> ${pendingRequests.size})")
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}]     notify to client : ${it.consumer}")
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}]         resp = $resp")
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}]         data size = ${resp.data?.size ?: 0}")

            it.consumer.accept(resp)
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}]     done.")
            delivered = true
        }

        if (!delivered) {
            TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}] miss.")
        }
        TGLog.i(LOG_TAG, "[$address][deliver][0x${requestSerialNumber.toString(16)}] *********************")
    }

    /**
     * Replies and timeouts both pass through the main looper, so deliver never runs alongside
     * enqueue.
     */
    private fun postResponse(requestSerialNumber: Int, resp: Resp<ByteArray>) {
        workHandler.post {
            deliver(requestSerialNumber, resp)
        }
    }

    /**
     * Checked in enqueue before anything is queued or sent.
     */
    abstract fun connected(): Boolean

    /**
     * The builder collects the options, and its send posts the finished request.
     */
    fun create(requestId: Int): InstructionRequest.Builder {
        return InstructionRequest.Builder(requestId, this)
    }

    @Deprecated(message = "Use create() instead", ReplaceWith(expression = "create(requestId)"))
    fun send(instruction: Instruction) {
        sendInternal(instruction)
    }

    /**
     * Transport supplied by subclasses; it gets only the id and the payload, with no callback.
     */
    abstract fun sendInternal(instruction: Instruction)

    /**
     * One request, keyed by serialNumber for duplicate checks, reply matching and timeouts;
     * requestMoment tells apart two requests that share a serial.
     */
    class InstructionRequest(
            val instructionId: Int,
            val responseId: Int,
            val data: ByteArray?,
            val timeout: Long,
            val serialNumber: Int,
            val ignoreResponse: Boolean = false,
            val requestMoment: Long = 0L,
            val consumer: Consumer<Resp<ByteArray>>
    ) {


        class Builder(private val instructionId: Int, private val deviceInstruct: DeviceInstruct) {
            private var responseId = -1
            /**
             * Defaults: a reply is expected within 5000 ms, with no payload.
             */
            private var timeout = 5000L
            private var data: ByteArray? = null
            private var sentInstructionId = 0
            private var ignoreResponse = false

            fun send(consumer: Consumer<Resp<ByteArray>>) {
                // The value -1 means not set, so the response id defaults to the request id plus
                // one; for example, 0x300 expects 0x301.
                responseId = if (-1 == responseId) instructionId + 1 else responseId

                sentInstructionId = instructionId
                // The serial is the instruction id and requestMoment is the wall-clock time in ms.
                // Posting means send returns before any check or transmission, so every outcome,
                // ERR_NOT_CONNECTED included, reaches the consumer later on the main looper.
                val request = InstructionRequest(
                        instructionId = instructionId,
                        responseId = responseId,
                        data = data,
                        timeout = timeout,
                        serialNumber = instructionId,
                        ignoreResponse = ignoreResponse,
                        requestMoment = System.currentTimeMillis(),
                        consumer = consumer
                )
                deviceInstruct.postRequest(request)
            }

            fun timeout(timeout: Long): Builder {

                // Zero or a negative value is refused here, before it can reach postDelayed.
                if (timeout <= 0) {
                    throw IllegalArgumentException("timeout <= 0 is NOT allowed here !")
                }

                this.timeout = timeout
                return this
            }

            fun data(data: ByteArray?): Builder {
                this.data = data
                return this
            }

            fun ignoreResponse(): Builder {
                ignoreResponse = true
                return this
            }

            /**
             * The value appears only in toString; reply matching in onReceiveDeviceInstruction
             * always uses the id minus one.
             */
            fun responseId(responseId: Int): Builder {
                this.responseId = responseId
                return this
            }

        }

        // The timeout is shown in whole seconds by integer division; for example, 1500 ms prints
        // as 1s.
        override fun toString(): String {
            return "[0x${instructionId.toString(16)} -> 0x${responseId.toString(16)}]" +
                    "\n                                   |_ ${requestMoment.asTimeWithMs()}" +
                    "\n                                   |_ timeout=${timeout.div(1000)}s, serial=0x${serialNumber.toString(16)}, ignore=$ignoreResponse, size=${data?.size ?: 0}"
        }
    }
}
