/*
 * Extends AppActivity by adding a TitleBar to the window's content frame above the binding root.
 * It replaces the base margin logic so the root is pushed down by the status bar height plus the
 * bar's height. The bar's left button finishes the activity.
 */
package com.ixdevex.icam.core.base.app

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.ixdevex.icam.core.base.databinding.LayoutTitleBarBinding
import com.ixdevex.icam.core.base.ktx.getAndroidContentView

@Suppress("JoinDeclarationAndAssignment")
abstract class AppTitleActivity<VB : ViewBinding> : AppActivity<VB>(), OnTitleBarListener {

    val titleBar: TitleBar by lazy {
        // Inflated against the content frame but not attached, so it gets that parent's
        // MarginLayoutParams; setupTitleBar adds it to the frame.
        LayoutTitleBarBinding.inflate(
            layoutInflater, getAndroidContentView(), false
        ).root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate already sets the safe-zone flag, but this override returns early then
        // because the bar is not added yet. The flag is set again after setupTitleBar to apply the
        // margin, and the repeated WHITE is skipped by the color setter.
        super.onCreate(savedInstanceState)
        setupTitleBar()
        isSafeZoneMode = true
        statusBarColor = Color.WHITE
    }

    /**
     * 设置TitleBar的事件和Margin
     */
    private fun setupTitleBar() {
        val bar = titleBar
        val mp = bar.layoutParams as? ViewGroup.MarginLayoutParams
            ?: error("Not MarginLayoutParams")
        // The bar's own top margin keeps it below the status bar.
        mp.topMargin += BarUtils.getStatusBarHeight()
        bar.lineView.visibility = View.GONE
        bar.setOnTitleBarListener(this@AppTitleActivity)
        getAndroidContentView().addView(bar)
    }


    override fun onSafeZoneModeChanged() {
        updateTitleBarMargin()
    }

    private fun updateTitleBarMargin() {
        val content = getAndroidContentView()
        if (content.indexOfChild(titleBar) == -1) return
        val v = viewBindingRoot
        val paddingSet = v.getTag(KEY_SAFE_ZONE) as? Boolean
        // Example: a 63 px status bar and a 132 px bar height add 195 px to the root's top margin.
        // The bar's declared layout height is used, not its measured height.
        val margin = BarUtils.getStatusBarHeight() + titleBar.layoutParams.height
        if (isSafeZoneMode) {
            if (paddingSet == true) return
            val mp = v.layoutParams as? ViewGroup.MarginLayoutParams
                ?: error("Not MarginLayoutParams")
            mp.topMargin += margin
            v.setTag(KEY_SAFE_ZONE, true)
            v.requestLayout()
        } else {
            if (paddingSet != true) return
            val mp = v.layoutParams as? ViewGroup.MarginLayoutParams
                ?: error("Not MarginLayoutParams")
            mp.topMargin -= margin
            v.setTag(KEY_SAFE_ZONE, false)
            v.requestLayout()
        }
    }

    override fun onLeftClick(titleBar: TitleBar?) {
        finish()
    }
}
