package com.brirolin.core.access.token

import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher

/** The signed-in user's token as the cloud sees it: who is told when the cloud no longer accepts it (HTTP 401). */
object Authentication {

    fun interface OnVerificationFailed {
        fun onFailed(error: Error)
    }

    fun observeOnVerificationFailed(listener: OnVerificationFailed) {
        UnauthorizedDispatcher.setListener { code, msg -> listener.onFailed(Error(code, msg)) }
    }
}
