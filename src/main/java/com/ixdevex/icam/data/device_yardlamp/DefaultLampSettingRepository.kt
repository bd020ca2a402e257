/*
 * Serves lamp settings for a device by combining a local and a remote data source. Reading a
 * detector setting prefers the local copy and only falls back to the remote source when nothing is
 * stored locally. A status change is written locally first, then remotely, and the earlier local
 * status is restored if the remote call fails. Timing task reads and writes go straight to the
 * remote source.
 */
package com.ixdevex.icam.data.device_yardlamp

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.device_yardlamp.model.LampDetectSetting
import com.ixdevex.icam.data.device_yardlamp.model.LampTimingTask
import com.ixdevex.icam.data.device_yardlamp.source.local.LampSettingLocalDataSource
import com.ixdevex.icam.data.device_yardlamp.source.remote.LampSettingRemoteDataSource
import javax.inject.Inject

class DefaultLampSettingRepository @Inject constructor(
    private val localDataSource: LampSettingLocalDataSource,
    private val remoteDataSource: LampSettingRemoteDataSource
) : LampSettingRepository {
    override suspend fun getLampDetectorSetting(deviceId: String): Response<LampDetectSetting> {
        val localResult = localDataSource.getLampDetectorSetting(deviceId)

        // A locally stored setting is returned as a success with an empty message, and the remote
        // source is not queried; a remote result is never saved locally here.
        if (localResult != null) {
            return Response.success("", localResult)
        }
        return remoteDataSource.getLampDetectorSetting(deviceId)
    }

    override suspend fun updateLampDetectorStatus(deviceId: String, status: Int): Response<*> {
        // Read before the local write so the old status can be restored; when nothing was stored,
        // a failed remote update leaves the new status in place locally.
        val localDetector = localDataSource.getLampDetectorSetting(deviceId)

        // 先更新本地数据
        localDataSource.updateLampDetectorStatus(deviceId, status)

        val remoteResult = remoteDataSource.updateLampDetectorStatus(deviceId, status)

        // 如果远程更新失败，回滚本地数据
        if (!remoteResult.isSuccessful && localDetector != null) {
            localDataSource.updateLampDetectorStatus(deviceId, localDetector.status)
        }
        return remoteResult
    }

    override suspend fun getTimingTasks(
        deviceId: String,
        page: Int,
        pageSize: Int
    ): Response<List<LampTimingTask>> {
        return remoteDataSource.getTimingTasks(deviceId, page, pageSize)
    }

    override suspend fun updateTimingTasks(
        deviceId: String,
        tasks: List<LampTimingTask>
    ): Response<*> {
        return remoteDataSource.updateTimingTasks(deviceId, tasks)
    }
}
