/*
 * Contract for showing a short message, given as text or a string resource ID.
 */
package com.ixdevex.icam.core.base.widget.toast;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

public interface Toast {

    void showToast(@NotNull String msg);

    void showToast(@StringRes int resId);
}
