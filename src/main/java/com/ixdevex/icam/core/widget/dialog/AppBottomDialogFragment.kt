package com.ixdevex.icam.core.widget.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.widget.R

/**
 * 底部弹出的 DialogFragment 封装基类
 */
abstract class AppBottomDialogFragment<VB : ViewBinding>(
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    dimBehind: Boolean = true
) : AppDialogFragment<VB>(
    style = R.style.BottomDialogStyle,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
    gravity = Gravity.BOTTOM,
    cancelable = cancelable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dimBehind = dimBehind
)
