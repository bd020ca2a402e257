package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/**
 * Whether a device reply can be parsed: successful and carrying data. Logs it under the caller's
 * tag either way.
 */
object RespChecker {
    @JvmStatic
    fun check(consumer: Any?, consumerName: String, logPrefix: String, resp: Resp<*>, tag: String): Boolean {
        TGLog.i(tag, "$logPrefix$resp -> $consumerName")
        return consumer != null && resp.success && resp.data != null
    }
}
