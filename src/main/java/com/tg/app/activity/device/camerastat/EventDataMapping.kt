package com.tg.app.activity.device.camerastat

import com.brirolin.core.camera.base.tookit.ConsoleEvents

/**
 * A device console event as it is kept in the preview report's remarks.
 */
fun ConsoleEvents.Event.toEventData(): EventData =
    EventData(level = level.name, deviceId = deviceId, name = name, detail = detail, time = time)
