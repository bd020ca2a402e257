/*
 * Routes toasts to ToastUtils: resource ids show briefly, and plain strings show for the long
 * duration.
 */
package com.ixdevex.icam.core.base.widget.toast

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils

internal class ToastUtilsImpl : Toast {

    override fun showToast(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }

    override fun showToast(message: String) {
        ToastUtils.showLong(message)
    }

}
