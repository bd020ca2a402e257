/*
 * Extension functions that show or hide the system bars or the IME, toggle the light-appearance
 * flags, and shift a view's top margin by the status bar height. Each Activity variant gets a
 * WindowInsetsControllerCompat from getWindowController and acts on it directly. Each Fragment
 * variant forwards to its host activity, and does nothing or returns null when the fragment has no
 * activity. Margin changes go to BarUtils one view at a time.
 */
package com.ixdevex.icam.core.base.ktx

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils

/**
 * The visible flag chooses between show and hide for the status bar inset type, and the navigation
 * bar and IME setters below work the same way.
 */
fun Activity.setStatusBarVisible(visible: Boolean) {
    getWindowController().apply {
        if (visible) {
            show(WindowInsetsCompat.Type.statusBars())
        }else {
            hide(WindowInsetsCompat.Type.statusBars())
        }
    }
}


fun Activity.setNavigationBarVisible(visible: Boolean) {
    getWindowController().apply {
        if (visible) {
            show(WindowInsetsCompat.Type.navigationBars())
        }else {
            hide(WindowInsetsCompat.Type.navigationBars())
        }
    }
}

fun Activity.setImeVisible(visible: Boolean) {
    getWindowController().apply {
        if (visible) {
            show(WindowInsetsCompat.Type.ime())
        }else {
            hide(WindowInsetsCompat.Type.ime())
        }
    }
}


/**
 * Because of the ?. call, these do nothing when the fragment has no activity.
 */
fun Fragment.setStatusBarVisible(visible: Boolean) {
    activity?.setStatusBarVisible(visible)
}

fun Fragment.setNavigationBarVisible(visible: Boolean) {
    activity?.setNavigationBarVisible(visible)
}

fun Fragment.setImeVisible(visible: Boolean) {
    activity?.setImeVisible(visible)
}



fun Activity.setAppearanceLightStatusBars(appearance: Boolean) {
    getWindowController().isAppearanceLightStatusBars = appearance
}

fun Activity.isAppearanceLightStatusBars(): Boolean = getWindowController().isAppearanceLightStatusBars

fun Activity.setAppearanceLightNavigationBars(appearance: Boolean) {
    getWindowController().isAppearanceLightNavigationBars = appearance
}

fun Activity.isAppearanceLightNavigationBars(): Boolean = getWindowController().isAppearanceLightNavigationBars

/**
 * A null appearance returns early and leaves the flag unchanged, so a null from the matching
 * getter can be passed back harmlessly.
 */
fun Fragment.setAppearanceLightStatusBars(appearance: Boolean?) {
    if (appearance == null)
        return
    activity?.setAppearanceLightStatusBars(appearance)
}

/**
 * Returns null rather than false when the fragment has no activity.
 */
fun Fragment.isAppearanceLightStatusBars(): Boolean? {
    return activity?.isAppearanceLightStatusBars()
}

fun Fragment.setAppearanceLightNavigationBars(appearance: Boolean?) {
    if (appearance == null)
        return
    activity?.setAppearanceLightNavigationBars(appearance)
}

fun Fragment.isAppearanceLightNavigationBars(): Boolean? {
    return activity?.isAppearanceLightNavigationBars()
}

/**
 * Passes behavior 0, so this overload also overwrites any systemBarsBehavior set earlier.
 */
fun Activity.setSysBasVisible(visible: Boolean) {
    setSysBasVisible(0, visible)
}

/**
 * The behavior is set before show or hide so that it applies to this change, and the value is
 * passed on without any check.
 */
fun Activity.setSysBasVisible(behaviorCompat: Int, visible: Boolean) {
   getWindowController().systemBarsBehavior = behaviorCompat
    if (visible) {
        getWindowController().show(WindowInsetsCompat.Type.systemBars())
    } else {
        getWindowController().hide(WindowInsetsCompat.Type.systemBars())
    }
}


fun Activity.addMarginTopEqualStatusBarHeight(vararg views: View) {
    for (view in views) {
        BarUtils.addMarginTopEqualStatusBarHeight(view)
    }
}

fun Activity.subtractMarginTopEqualStatusBarHeight(vararg views: View) {
    for (view in views) {
        BarUtils.subtractMarginTopEqualStatusBarHeight(view)
    }
}

/**
 * screenFull picks the direction for each view: true adds the status bar height to the top margin
 * and false subtracts it.
 */
fun Activity.addMarginTopEqualStatusBarHeight(views: Array<View>, screenFull: Boolean) {
    for (view in views) {
        if (screenFull) {
            addMarginTopEqualStatusBarHeight(view)
        } else {
            subtractMarginTopEqualStatusBarHeight(view)
        }
    }
}

fun Fragment.addMarginTopEqualStatusBarHeight(vararg views: View) {
    for (view in views) {
        BarUtils.addMarginTopEqualStatusBarHeight(view)
    }
}

fun Fragment.subtractMarginTopEqualStatusBarHeight(vararg views: View) {
    for (view in views) {
        BarUtils.subtractMarginTopEqualStatusBarHeight(view)
    }
}

/**
 * Uses only BarUtils, so it works even when the fragment has no activity.
 */
fun Fragment.addMarginTopEqualStatusBarHeight(views: Array<View>, screenFull: Boolean) {
    for (view in views) {
        if (screenFull) {
            addMarginTopEqualStatusBarHeight(view)
        } else {
            subtractMarginTopEqualStatusBarHeight(view)
        }
    }
}

fun Fragment.setSysBasVisible(visible: Boolean) {
    activity?.setSysBasVisible(visible)
}

fun Fragment.setSysBasVisible(behaviorCompat: Int, visible: Boolean)  {
    activity?.setSysBasVisible(behaviorCompat, visible)
}

fun Fragment.getActivityWindowController(): WindowInsetsControllerCompat? {
    return activity?.getWindowController()
}
/**
 * Each call asks WindowCompat for a controller over this window and its decor view, and none is
 * cached, so callers fetch a new one every time.
 */
fun Activity.getWindowController(): WindowInsetsControllerCompat {
    return WindowCompat.getInsetsController(window, window.decorView)
}
