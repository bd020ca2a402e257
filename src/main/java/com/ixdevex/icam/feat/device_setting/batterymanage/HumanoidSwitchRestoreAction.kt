package com.ixdevex.icam.feat.device_setting.batterymanage

// Restores the humanoid switch unless the activity is going away.
internal class HumanoidSwitchRestoreAction(private val activity: BatteryManageActivity) : () -> Unit {
    override operator fun invoke() {
        this.setHumanoidSwitchChecked()
    }

    private fun setHumanoidSwitchChecked() {
        // Skips the write once the activity is finishing or destroyed, when its views may be gone.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.viewBinding.humanoidSwitch.isChecked = true
    }
}
