/*
 * Gate in the device binding chain that requires fine location permission. When the permission is
 * already granted, the chain proceeds at once and no screen is shown. Otherwise the permission
 * route is launched, and its result decides whether the chain proceeds or terminates. Unlike the
 * network steps, no result extras are merged, so params pass through unchanged.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingPermissionInterceptor : DeviceBindingInterceptor {
    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        TGLog.i(TAG, "[intercept] permission start")
        // The permission is checked on each intercept, so a permission revoked since an earlier
        // run sends the user to the permission route again.
        if (ContextCompat.checkSelfPermission(
                chain.context(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            chain.proceed(chain.params())
        } else {
            Router.from(chain.context())
                .to("router://brirolin-ai/binding/permission")
                .param(chain.params())
                .result { ret ->
                    if (ret.resultCode == Activity.RESULT_OK) {
                        chain.proceed(chain.params())
                        TGLog.i(
                            TAG,
                            "[onActivityResult] permission RESULT_OK"
                        )
                    } else {
                        TGLog.i(
                            TAG,
                            "[onActivityResult] permission RESULT_CANCEL"
                        )
                        chain.terminate(chain.params())
                    }
                }
                .launch()
        }
    }

    companion object {
        const val TAG = "_DeviceBinding__DeviceBindingPermissionInterceptor_"
    }
}
