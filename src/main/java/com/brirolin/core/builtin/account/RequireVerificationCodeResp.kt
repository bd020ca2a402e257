package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

/**
 * Answer to a code request: whether the cloud first wants a robot check.
 */
data class RequireVerificationCodeResp(
    @SerializedName("require_robot_check")
    var requireRobotCheck: Boolean = false
)
