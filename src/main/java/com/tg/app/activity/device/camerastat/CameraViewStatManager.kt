/*
 * Fetches a server flag that switches preview stat logging on or off, and runs stat uploads on a
 * background pool. init posts the config request, and its success callback stores the flag in
 * isOpenLog.
 */
package com.tg.app.activity.device.camerastat

import com.ixdevex.icam.core.common.mmkv.MMKVDelegates
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.base.toolkit.StringUtils
import com.tg.icam.appcommon.android.TGApplication
import com.brirolin.base.toolkit.TGThreadPool
import java.util.HashMap

object CameraViewStatManager {
    private var openLogEnabled = true

    var isOpenLog: Boolean by MMKVDelegates("camera_view_stat_open_log", false)

    private fun onLogConfigResponse(resp: HttpResponse) {
        if (resp.isSuccess()) {
            // Cleared only on success, so a failed request lets a later init retry; status 1
            // enables logging, any other status disables it, and a missing status leaves isOpenLog
            // unchanged.
            openLogEnabled = false
            resp.parse(LogConfig::class.java)?.previewStatStatus?.let {
                isOpenLog= it == 1
            }
        }
    }

    private fun requestDebugConfig() {
        if (!openLogEnabled) {
            return
        }
        if (StringUtils.isEmpty(CoreApiUrl.TG_UPLOAD_LOG)) {
            return
        }
        Http.build().host(CoreApiUrl.TG_UPLOAD_LOG).path("/exception/app/debug/config").post(::onLogConfigResponse)
    }

    private fun uploadLogTask(params: HashMap<String, String>) {
        LogManager(TGApplication.getApplicationContext()).uploadLog(params)
    }

    fun init() {
        requestDebugConfig()
    }

    fun uploadStatData(params: HashMap<String, String>) {
        // Runs the LogManager upload on TGThreadPool instead of the caller's thread.
        TGThreadPool.execute { uploadLogTask(params) }
    }
}
