package com.ixdevex.icam.core.widget.picker

/** Events of [TimePicker]; hour and minute are the two-digit texts of the wheels. */
interface OnTimePickerListener {
    fun onCancel()
    fun onSubmit(hour: String, minute: String)
    fun onHourChanged(hour: String)
    fun onMinuteChanged(minute: String)
}

/** An [OnTimePickerListener] that ignores every event; override the ones needed. */
open class OnTimePickerListenerAdapter : OnTimePickerListener {
    override fun onCancel() = Unit
    override fun onSubmit(hour: String, minute: String) = Unit
    override fun onHourChanged(hour: String) = Unit
    override fun onMinuteChanged(minute: String) = Unit
}
