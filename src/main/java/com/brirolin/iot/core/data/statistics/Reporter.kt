package com.brirolin.iot.core.data.statistics

/**
 * Where Statistics hands every request it accepts.
 */
interface Reporter {
    fun enqueue(request: Request)
}
