/*
 * Recognises UUIDs that carry the AP scan name prefix and strips that prefix.
 */
package com.ixdevex.icam.core.remote.instruct

import com.brirolin.module.core.wifi.scan.ApScanConfiguration

internal object DeviceUtils {
    /**
     * 是否是AP连接模式下的UUID
     */
    fun isApConnectUuid(uuid: String): Boolean {
        return uuid.startsWith(ApScanConfiguration.apNamePrefixEndsWithUnderLine())
    }

    /**
     * 这里需要去掉AP名称前缀
     */
    fun rawUuid(uuid: String): String {
        var retUuid = uuid
        // replace removes every occurrence of the prefix, not only the leading one.
        retUuid = retUuid.replace(ApScanConfiguration.apNamePrefixEndsWithUnderLine(), "")
        return retUuid
    }
}
