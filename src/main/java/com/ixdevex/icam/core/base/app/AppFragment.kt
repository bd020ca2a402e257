/*
 * Base fragment that inflates its binding in onCreateView and drops it in onDestroyView. Loading
 * and toast requests go to the host when it is an AppActivity, so fragment and activity share one
 * indicator. Otherwise they fall back to the fragment's own lazily created proxies. Back and
 * finish calls are forwarded to the host activity.
 */
package com.ixdevex.icam.core.base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixdevex.icam.core.base.widget.status.loading.Loading
import com.ixdevex.icam.core.base.widget.status.loading.SlowDialogLoading
import com.ixdevex.icam.core.base.widget.toast.Toast
import com.ixdevex.icam.core.base.widget.toast.ToastUtilsImpl

abstract class AppFragment<VB : ViewBinding> : Fragment() {

    private var _viewBinding: VB? = null

    private val mToastProxy: Toast by lazy { ToastUtilsImpl() }

    /**
     * 与Activity不同，只有在Context可用时才创建
     */
    private val mLoadingProxy: Loading? by lazy {
        // The lazy result is cached. If context is null at first access, the fragment's own loader
        // stays null for its lifetime, and loading calls outside an AppActivity then do nothing.
        context?.let { SlowDialogLoading(it) }
    }

    /**
     * @Description 显示加载动画
     * @MethodName showLoading
     * @param message：显示内容
     *        delayMillis：延时显示时间，0为直接显示，大于0为延迟显示时间在显示（避免异步加载，避免频繁显示加载动画）
     **/
    fun showLoading(
        message: String = "",
        delayMillis: Long = 500,//默认可选
    ) {
        // Requests from a detached or hidden fragment are dropped; hideLoading has no such guard,
        // so it can still dismiss.
        if (!isAdded || isHidden) return
        val activity = activity
        if (activity is AppActivity<*>) {
            activity.showLoading(message, delayMillis)
        } else {
            mLoadingProxy?.showLoading(message, delayMillis)
        }
    }

    fun hideLoading(delayMillis: Long = 500) {
        val activity = activity
        if (activity is AppActivity<*>) {
            activity.hideLoading(delayMillis)
        } else {
            mLoadingProxy?.hideLoading(delayMillis)
        }
    }

    fun isLoadingShowing(): Boolean {
        val activity = activity
        return if (activity is AppActivity<*>) {
            activity.isLoadingShowing()
        } else {
            mLoadingProxy?.isLoadingShowing() ?: false
        }
    }

    fun showToast(@StringRes resId: Int) {
        // isVisible also requires the fragment's view to be attached and shown, so toasts are
        // gated more strictly than loading.
        if (!isVisible) return
        val activity = activity
        if (activity is AppActivity<*>) {
            activity.showToast(resId)
        } else {
            mToastProxy.showToast(resId)
        }
    }

    fun showToast(text: String) {
        if (!isVisible) return
        val activity = activity
        if (activity is AppActivity<*>) {
            activity.showToast(text)
        } else {
            mToastProxy.showToast(text)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passes false because the fragment manager attaches the returned view itself; the
        // container only supplies layout params.
        _viewBinding = bindingInflater.invoke(inflater, container, false)
        return viewBindingRoot
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the fragment's own loader is dismissed here; one shown through the host AppActivity
        // stays up until the activity hides it.
        mLoadingProxy?.hideLoading(0)
        _viewBinding = null
    }

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    @Suppress("UNCHECKED_CAST")
    val viewBinding: VB
        get() = _viewBinding as VB

    @Suppress("MemberVisibilityCanBePrivate")
    val viewBindingRoot: View get() = viewBinding.root

    open fun onBackPressed() {
        activity?.onBackPressed()
    }

    open fun finish() {
        activity?.finish()
    }
}
