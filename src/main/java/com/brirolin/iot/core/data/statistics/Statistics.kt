/*
 * Singleton that receives built Requests and forwards each one to the configured reporter and the
 * optional listener. It also keeps an in-memory list of StatisticsRecord and calls onUpdated after
 * each addition. Turning enabled off drops requests before any of these steps.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.iot.core.data.statistics.builtin.BuiltinReporter
import java.util.concurrent.CopyOnWriteArrayList

object Statistics {
    internal const val SHARED_PARAMS_PREFIX = "TG_"

    /**
     * Checked only inside enqueue; builders still work while it is false.
     */
    var enabled: Boolean = true

    var reporter: Reporter = BuiltinReporter()

    var listener: ((Request) -> Unit)? = null

    /**
     * Copy-on-write, so readers may iterate while enqueue appends; nothing here removes entries.
     */
    val records = CopyOnWriteArrayList<StatisticsRecord>()
    var onUpdated: (() -> Unit)? = null

    fun create(type: String, id: String): Request.Builder {
        return Request.Builder(type, id)
    }

    internal fun enqueue(request: Request) {
        if (!enabled) return

        reporter.enqueue(request)
        listener?.invoke(request)
        try {
            // A missing id becomes "", which then goes through the checks below like any other id.
            val requestId = (request.params[Request.UNIQUE_REPORT_ID_NAME] ?: "").toString()
            // Requests with these two ids still reach the reporter and listener, but they are kept
            // out of records and don't trigger onUpdated.
            when (requestId) {
                "页面状态切换" -> return
                "请求平台接口" -> return
            }
            // The content is the id in brackets, two spaces, then the ext value, so id "x" with
            // ext "y" gives "[x]  y".
            records.add(
                StatisticsRecord(
                    request.params[Request.PARAM_DEVICE_ID].toString(),
                    request.time,
                    "[${request.params[Request.UNIQUE_REPORT_ID_NAME]}]  ${request.params[Request.PARAM_EXT]}",
                    request.params[Request.UNIQUE_REPORT_ID_NAME].toString()
                )
            )
            onUpdated?.invoke()
        } catch (e: Throwable) {
            // recording is best-effort; failures are ignored
        }
    }
}
