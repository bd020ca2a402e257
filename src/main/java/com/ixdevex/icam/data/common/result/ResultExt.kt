package com.ixdevex.icam.data.common.result

import com.ixdevex.icam.core.remote.Response

/** A failed reply keeps its code and message. */
fun Response<*>.toResultFailed(): Result.Failed = Result.Failed(code, msg)

/** For replies whose data nobody reads: success or the failure. */
fun Response<*>.toResult(): Result<*> = if (isSuccessful) Result.SUCCESS else toResultFailed()
