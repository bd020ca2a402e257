/*
 * Converts work mode settings in both directions between the external model and the network model
 * that is serialized to bytes.
 */
package com.ixdevex.icam.data.deviceconfig.work.model

import com.ixdevex.icam.core.common.util.parse
import com.ixdevex.icam.core.common.util.toInt
import com.ixdevex.icam.data.common.model.device.toByteMask
import com.ixdevex.icam.data.common.model.device.toDayOfWeekList

/**
 * size is taken from taskList, so the buffer that NetworkWorkModeTaskData sizes from this field
 * fits exactly the tasks it writes.
 */
internal fun WorkModeConfig.toNetwork() = NetworkWorkModeConfig(
  mode = mode.value,
  recordDuration = recordDuration,
  taskData = NetworkWorkModeTaskData(
    size = taskList.size,
    list = taskList.map(WorkTask::toNetwork),
  ),
)

/**
 * The decoded size field is dropped; the task list comes only from the parsed entries, and unknown
 * mode numbers become WorkMode.UNKNOWN.
 */
internal fun NetworkWorkModeConfig.toExternal() = WorkModeConfig(
  mode = WorkMode.of(mode),
  recordDuration = recordDuration,
  taskList = taskData.list.map(NetworkWorkTask::toExternal),
)

internal fun WorkTask.toNetwork() = NetworkWorkTask(
  timeRange = timeRange,
  repeat = repeat.toByteMask().toInt(),
  enabled = enabled.toInt(),
)

internal fun NetworkWorkTask.toExternal() = WorkTask(
  timeRange = timeRange,
  repeat = repeat.toByte().toDayOfWeekList(),
  enabled = Boolean.parse(enabled),
)
