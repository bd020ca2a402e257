/*
 * Lets callback-based callers ask for recorded SD-card days. Each call launches a coroutine in the
 * injected application scope, waits for the repository, and hands the Result to the callback,
 * whether it succeeded or failed.
 */
package com.ixdevex.icam.data.devicerecording.video

import com.ixdevex.icam.core.common.di.AppScope
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.data.common.model.device.YearDay
import com.ixdevex.icam.data.common.result.ResultCallback
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SDVideoRepositoryBridge @Inject constructor(
    @AppScope(disName = DispatchersName.IO) private val scope: CoroutineScope,
    private val repository: SDVideoRepository
) {
    /**
     * The callback runs inside the launched coroutine, so it runs on the scope's threads rather
     * than the caller's. The returned Job lets the caller cancel the request.
     */
    fun getSDVideoRecorded(uuid: String, callback: ResultCallback<List<YearDay>>): Job = scope.launch {
        val result = repository.getSDVideoRecorded(uuid)
        callback.onResult(result)
    }
}
