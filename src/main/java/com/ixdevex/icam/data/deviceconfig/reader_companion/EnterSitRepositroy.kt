package com.ixdevex.icam.data.deviceconfig.reader_companion

import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetWorkEnterSitConfig

/** The "leave seat" schedule of a study lamp, on the device. */
interface EnterSitRepositroy {
    suspend fun getEnterSitConfig(uuid: String): Result<NetWorkEnterSitConfig>
    suspend fun setEnterSitConfig(uuid: String, config: NetWorkEnterSitConfig): Result<*>
}
