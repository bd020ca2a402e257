/*
 * Checks how TopOnSplashAdvert reports a splash request that gets no ad, and which error codes it
 * counts as no fill. The first test runs a real load on a Robolectric activity and drains the main
 * looper. It then reads the events that an Events recorder collected and checks that the container
 * stayed empty. The second test only asks isNoFillAdErrorCode about fixed codes.
 */
package com.ixdevex.icam.feat.advert_topon

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.ixdevex.icam.feat.advert.TGSplashAdvertEventCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopOnSplashAdvertTest {

    /**
     * Records each callback as a short tag in the order it arrives, so a test can assert the whole
     * sequence at once. A load failure keeps its error code in the tag, as in fail:4001.
     */
    private class Events : TGSplashAdvertEventCallback {
        val seen = ArrayList<String>()
        override fun onAdClicked() { seen += "clicked" }
        override fun onAdShown() { seen += "shown" }
        override fun onAdClosed(reason: String?) { seen += "closed" }
        override fun onAdLoaded(isMissesBiddingInterstitial: Boolean?) { seen += "loaded" }
        override fun onAdLoadFail(errorCode: String, message: String) { seen += "fail:$errorCode" }
        override fun onSkipClicked() { seen += "skip" }
        override fun onCountDownFinish() { seen += "countdown" }
        override fun onAdEmpty() { seen += "empty" }
    }

    /** The cold-start splash slot gets no ad; the launch hears one no-fill failure and nothing is shown. */
    @Test
    fun splashSlotReportsNoFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val events = Events()
        val advert = TopOnSplashAdvert(activity, container, coldMode = true)
        advert.callBack = events

        advert.loadAdvert(1080, 1920, activity, container, 0)
        // Runs the callbacks that the load posted to the main looper; without this step seen could
        // still be empty when it is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("fail:4001"), events.seen)
        assertTrue(advert.isNoFillAdErrorCode("4001"))
        assertFalse(advert.isAdReady())
        // No view was added to the container, so nothing was put on screen.
        assertEquals(0, container.childCount)
    }

    /** Only TopOn's no-fill codes count as "no fill"; other failures are load errors. */
    @Test
    fun otherCodesAreLoadErrors() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advert = TopOnSplashAdvert(activity)
        assertTrue(advert.isNoFillAdErrorCode("1004"))
        assertFalse(advert.isNoFillAdErrorCode("-6"))
        assertFalse(advert.isNoFillAdErrorCode("0"))
    }
}
