/*
 * Turns WaterRepository's suspending water-level calls into callback calls for code that cannot
 * suspend. Each method launches a coroutine in the injected app scope, waits for the repository
 * result, then switches to the main dispatcher before passing the result to the Consumer. The
 * returned Job lets the caller cancel, and cancelling it can stop the callback from running.
 */
package com.ixdevex.icam.data.deviceconfig.water

import androidx.core.util.Consumer
import com.ixdevex.icam.core.common.di.AppScope
import com.ixdevex.icam.core.common.di.DispatchersName
import com.ixdevex.icam.data.common.result.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaterRepositoryJavaBridge @Inject constructor(
    @AppScope(disName = DispatchersName.IO)
    private val scope: CoroutineScope,
    private val waterRepository: WaterRepository
) {

    /**
     * enable or disable the detection of the water level
     */
    fun setWaterLevelMonitoring(uuid: String, opened: Boolean, callback: Consumer<Result<*>>): Job {
        // Runs on the scope's dispatcher, which is annotated as IO, so the repository call stays
        // off the main thread.
        return scope.launch {
            val result = waterRepository.setWaterLevelMonitoring(uuid, opened)
            // Callbacks always arrive on the main thread, so callers can update UI state inside
            // them.
            withContext(Dispatchers.Main) {
                callback.accept(result)
            }
        }
    }

    /**
     * check if the water level detection is enabled
     */
    fun getWaterLevelMonitoring(uuid: String, callback: Consumer<Result<Boolean>>): Job {
        return scope.launch {
            val result = waterRepository.getWaterLevelMonitoring(uuid)
            withContext(Dispatchers.Main) {
                callback.accept(result)
            }
        }
    }

    /**
     * get water level
     */
    fun getWaterLevelStatus(uuid: String, callback: Consumer<Result<WaterLevel>>): Job {
        return scope.launch {
            val result = waterRepository.getWaterLevelStatus(uuid)
            withContext(Dispatchers.Main) {
                callback.accept(result)
            }
        }
    }


}
