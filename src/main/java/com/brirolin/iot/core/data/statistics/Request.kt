/*
 * Describes one statistics event as a parameter map plus its creation time, built through
 * Request.Builder. The builder seeds type and id under TG_ keys, with empty device and ext
 * entries. It accepts caller parameters whose keys don't start with "TG_". enqueue optionally
 * samples, then passes the Request to Statistics.enqueue.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.base.toolkit.asTimeWithMs

data class Request(
    val params: MutableMap<String, Any>,
    val time: Long
) {
    /**
     * All these keys share the "TG_" prefix that param rejects, so caller parameters cannot
     * overwrite them.
     */
    companion object {
        const val UNIQUE_REPORT_TYPE_NAME = "TG_type"
        const val UNIQUE_REPORT_ID_NAME = "TG_id"

        const val PARAM_DEVICE_ID = "TG_device_id"
        const val PARAM_EXT = "TG_ext"
        const val PARAM_EXT_SUB = "TG_ext_sub"
    }

    override fun toString(): String {
        return "Request: ${time.asTimeWithMs()} -> $params"
    }

    /**
     * The constructor is internal, so code outside the module gets builders from
     * Statistics.create.
     */
    class Builder internal constructor(type: String, id: String) {
        private val paramMap: HashMap<String, Any> = hashMapOf(
            UNIQUE_REPORT_TYPE_NAME to type,
            UNIQUE_REPORT_ID_NAME to id,
            PARAM_DEVICE_ID to "",
            PARAM_EXT to "",
            PARAM_EXT_SUB to ""
        )

        /**
         * Null means every request is reported.
         */
        private var sampleStrategy: SampleStrategy? = null

        fun param(key: String, value: Any): Builder {
            // The check is case-sensitive: param("TG_x", 1) throws IllegalArgumentException, but
            // "tg_x" is accepted.
            if (key.startsWith("TG_")) {
                throw IllegalArgumentException("Can not use \"TG_\" as key.")
            }
            paramMap[key] = value
            return this
        }

        fun deviceId(deviceId: String): Builder {
            paramMap[PARAM_DEVICE_ID] = deviceId
            return this
        }

        fun ext(ext: String): Builder {
            paramMap[PARAM_EXT] = ext
            return this
        }

        fun extSub(extSub: String): Builder {
            paramMap[PARAM_EXT_SUB] = extSub
            return this
        }

        fun sample(strategy: SampleStrategy): Builder {
            sampleStrategy = strategy
            return this
        }

        /**
         * The sample result is decided on each call, and false drops the request silently. The
         * time is taken here, not when the builder was created. paramMap itself goes into the
         * Request.
         */
        fun enqueue() {
            val shouldReport = sampleStrategy?.sample() ?: true

            if (shouldReport) {
                Statistics.enqueue(Request(paramMap, System.currentTimeMillis()))
            }
        }
    }
}
