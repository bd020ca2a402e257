/*
 * Shows the web container when the state has a webUrl, creating and attaching a web fragment only
 * if none exists yet, and hides it otherwise.
 */
package com.ixdevex.icam.feat.device.reader_companion

import com.ixdevex.icam.feat.device.R
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.router.TGBusiness

internal suspend fun updateWebView(
    state: AiReaderCompanionUiState,
    activity: AiReaderCompanionActivity
) {
    state.webUrl?.let { webUrl ->
        TGLog.i("viewInit", "webUrlChange: $webUrl")
        activity.viewBinding.webViewContaner.visibility = android.view.View.VISIBLE
        // Later URL changes reuse the existing fragment, so a new URL is not passed to it here.
        if (activity.currentFragment == null) {
            activity.currentFragment = TGBusiness.getAppModule().getWebFragment(state.webUrl, activity.deviceItem)
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.webViewContaner, activity.currentFragment!!)
                .commitAllowingStateLoss()
        }
    } ?: run {
        activity.viewBinding.webViewContaner.visibility = android.view.View.INVISIBLE
    }
}
