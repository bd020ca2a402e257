package com.brirolin.ai.core.router.core

import android.content.Intent

/**
 * What a destination opened for a result handed back.
 */
data class ActivityResult(val resultCode: Int, val data: Intent?)

interface ActivityResultCallback {
    fun onActivityResult(ret: ActivityResult)
}
