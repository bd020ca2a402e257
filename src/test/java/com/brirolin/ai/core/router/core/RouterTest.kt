/*
 * Checks that Router resolves a router URL through the package manager's intent filters. One
 * activity is registered with Robolectric's package manager and given a VIEW filter for a single
 * scheme, authority and path. A URL no activity declares starts nothing. The declared URL starts
 * that activity for a result, with the URL as data and the param as an int extra, and the result
 * delivered back reaches the result callback.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    @Test
    fun aRouterUrlOpensTheActivityThatDeclaresItAndItsResultComesBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val destination = ComponentName(activity, "com.tg.app.activity.device.DeviceListActivity")
        val packageManager = shadowOf(activity.packageManager)
        // Only the package manager entry is needed; the destination activity is never created in
        // this test.
        packageManager.addActivityIfNotPresent(destination)
        packageManager.addIntentFilterForActivity(destination, IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("router")
            addDataAuthority("brirolin-ai", null)
            // Flag 0 is PatternMatcher.PATTERN_LITERAL, so only this exact path matches.
            addDataPath("/device/home", 0)
        })
        var result: ActivityResult? = null

        Router.from(activity).to("router://brirolin-ai/binding/unknown").launch()
        // The unknown path matches no filter, so nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)

        Router.from(activity).to("router://brirolin-ai/device/home").param("page", 2).result { result = it }.launch()
        // The launch must have been made for a result, which gives receiveResult below a pending
        // request to match.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Uri.parse("router://brirolin-ai/device/home"), started.intent.data)
        assertEquals(2, started.intent.getIntExtra("page", 0))

        // Robolectric matches the pending request by its intent and delivers the result to the
        // launching activity, which Router passes on to the result lambda.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("uuid", "AICAM-1"))
        assertEquals(Activity.RESULT_OK, result!!.resultCode)
        assertEquals("AICAM-1", result!!.data!!.getStringExtra("uuid"))
    }
}
