package com.brirolin.core.access.token

/** Why the cloud refused the signed-in user's token: the code and message of its answer. */
data class Error(val code: Int, val message: String?)
