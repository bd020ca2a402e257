package com.brirolin.base.toolkit

import android.view.View

/*
 * The view helpers of KtViewUtilsKt called with the view as argument.
 */

fun onClicked(view: View, block: (View) -> Unit) = view.onClicked(block)

fun visible(view: View) = view.visible()

fun gone(view: View) = view.gone()
