/*
 * Finish an Activity with a given result code, or check that it is neither finishing nor
 * destroyed.
 */
package com.brirolin.base.toolkit

import android.app.Activity
import android.content.Intent

fun Activity.finishOk() {
    setResult(Activity.RESULT_OK)
    finish()
}

fun Activity.finishOk(data: Intent) {
    setResult(Activity.RESULT_OK, data)
    finish()
}

fun Activity.finishCancel() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}

fun Activity.valid() = !isDestroyed && !isFinishing
