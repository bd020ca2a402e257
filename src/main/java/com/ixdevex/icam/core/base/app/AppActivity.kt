/*
 * Base activity that inflates a subclass-supplied view binding, makes it the content view and, by
 * default, pushes that root below the status bar with a top margin. The safe-zone flag's setter
 * calls the overridable onSafeZoneModeChanged. A boolean tag on the root view records whether the
 * margin is already applied, so repeated calls don't stack it. Loading and toast calls go to
 * lazily created proxies. Showing is refused once the activity is finishing or destroyed.
 * Subclasses supply only bindingInflater.
 */
package com.ixdevex.icam.core.base.app

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.ixdevex.icam.core.base.ktx.getAndroidContentView
import com.ixdevex.icam.core.base.ktx.setImeVisible
import com.ixdevex.icam.core.base.widget.status.loading.Loading
import com.ixdevex.icam.core.base.widget.status.loading.SlowDialogLoading
import com.ixdevex.icam.core.base.widget.toast.Toast
import com.ixdevex.icam.core.base.widget.toast.ToastUtilsImpl

abstract class AppActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Last color applied through the setter; null until the first assignment, so until then the
     * getter reads the window's current color.
     */
    private var mStatusBarColor: Int? = null

    var isSafeZoneMode: Boolean = false
        set(value) {
            field = value
            // Runs even when the value is unchanged; the tag check in the margin update turns a
            // repeated true or false into a no-op.
            onSafeZoneModeChanged()
        }

    var statusBarColor: Int
        get() = mStatusBarColor ?: window.statusBarColor
        set(value) {
            // Skips the BarUtils call when the same color is set again, e.g. a second WHITE after
            // onCreate's own WHITE.
            if (mStatusBarColor == null || mStatusBarColor != value) {
                mStatusBarColor = value
                BarUtils.setStatusBarColor(this, value)
            }
        }

    private var _viewBinding: VB? = null

    private val mToastProxy: Toast by lazy { ToastUtilsImpl() }

    private val mLoadingProxy: Loading by lazy { SlowDialogLoading(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        _viewBinding = bindingInflater.invoke(layoutInflater)
        setContentView(viewBindingRoot)
        // Has to come after setContentView: the margin update reads viewBindingRoot and its layout
        // params, which exist only once the binding is inflated and attached.
        isSafeZoneMode = true
        statusBarColor = Color.WHITE

        //软键盘不消失问题
        getAndroidContentView().setOnClickListener {
            setImeVisible(false)
        }

    }

    open fun onSafeZoneModeChanged() {
        // 默认将ContentView增加StatusBar高度的Margin，把内容从StatusBar开始
        updateSafeZoneMargin()
    }

    private fun updateSafeZoneMargin() {
        val v = viewBindingRoot
        val paddingSet = v.getTag(KEY_SAFE_ZONE) as? Boolean
        // Example: with a status bar 63 px high and a root top margin of 0, turning the mode on
        // gives 63, turning it on again keeps 63, and turning it off restores 0.
        if (isSafeZoneMode) {
            if (paddingSet == true) return
            val mp = v.layoutParams as? ViewGroup.MarginLayoutParams
                ?: error("Not MarginLayoutParams")
            mp.topMargin += BarUtils.getStatusBarHeight()
            v.setTag(KEY_SAFE_ZONE, true)
            v.requestLayout()
        } else {
            if (paddingSet != true) return
            val mp = v.layoutParams as? ViewGroup.MarginLayoutParams
                ?: error("Not MarginLayoutParams")
            mp.topMargin -= BarUtils.getStatusBarHeight()
            v.setTag(KEY_SAFE_ZONE, false)
            v.requestLayout()
        }
    }

    override fun onDestroy() {
        // A delay of 0 dismisses at once instead of after the default 500 ms.
        hideLoading(0)
        setImeVisible(false)
        // viewBinding may only be read between onCreate and this point; afterwards the backing
        // field is null.
        _viewBinding = null
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 设置这个 Intent 为当前的 Intent，这样 Activity 的 getIntent 方法就会返回最新的 Intent
        setIntent(intent)
    }

    companion object {
        /**
         * Tag key on the root view that records whether the safe-zone margin is currently applied;
         * AppTitleActivity uses the same key.
         */
        const val KEY_SAFE_ZONE = -1
    }

    /**
     * Called once in onCreate with the activity's layoutInflater to build the binding.
     */
    abstract val bindingInflater: (LayoutInflater) -> VB

    @Suppress("UNCHECKED_CAST")
    val viewBinding: VB
        get() = _viewBinding as VB

    @Suppress("MemberVisibilityCanBePrivate")
    val viewBindingRoot: View get() = viewBinding.root

    /**
     * @Description 显示加载动画
     * @MethodName showLoading
     * @Param message：显示内容
     *        delayMillis：延时显示时间，0为直接显示，大于0为延迟显示时间在显示（避免异步加载，避免频繁显示加载动画）
     **/
    fun showLoading(
        message: String = "",
        delayMillis: Long = 500,//默认可选
    ) {
        // Unlike hideLoading, showing is refused on a finishing or destroyed activity, so
        // onDestroy can still dismiss the loader.
        if (isFinishing || isDestroyed) {
            return
        }
        mLoadingProxy.showLoading(message, delayMillis)
    }

    fun hideLoading(delayMillis: Long = 500) {
        mLoadingProxy.hideLoading(delayMillis)
    }

    /**
     * @Description 判断当前页是否显示加载动画
     * @MethodName isLoadingShowing
     **/
    fun isLoadingShowing(): Boolean = mLoadingProxy.isLoadingShowing()


    fun showToast(@StringRes resId: Int) {
        if (isFinishing || isDestroyed) {
            return
        }
        mToastProxy.showToast(resId)
    }

    fun showToast(text: String) {
        if (isFinishing || isDestroyed) {
            return
        }
        mToastProxy.showToast(text)
    }
}
