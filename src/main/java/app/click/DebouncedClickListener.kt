/*
 * Drops repeated BaseQuickAdapter item and child clicks. Both overrides share lastClickTime, so a
 * click of either kind within intervalMillis of the last accepted one is ignored and never reaches
 * onSingleClick.
 */
package app.click

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * <pre>
 *     desc   : 防止 BaseQuickAdapter的OnItemClickListener 重复点击
 * </pre>
 */
abstract class DebouncedClickListener<T>(val intervalMillis: Long) :
    BaseQuickAdapter.OnItemClickListener<T>,
    BaseQuickAdapter.OnItemChildClickListener<T> {
    var lastClickTime = 0L

    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentClickTime = System.currentTimeMillis()
        val timeDiff = currentClickTime - lastClickTime

        // A negative gap, where the clock was set back, also passes, so the gate cannot stay shut.
        // With interval 500 and a last accepted click at 1000, a click at 1400 is dropped and one
        // at 1500 passes.
        if (timeDiff >= intervalMillis || timeDiff < 0) {
            lastClickTime = currentClickTime
            onSingleClick(adapter, view, position)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentClickTime = System.currentTimeMillis()
        val timeDiff = currentClickTime - lastClickTime

        if (timeDiff >= intervalMillis || timeDiff < 0) {
            lastClickTime = currentClickTime
            onSingleClick(adapter, view, position)
        }
    }

    abstract fun onSingleClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
}
