package com.ixdevex.icam.feat.device_feed

import com.ixdevex.icam.feat.Screens
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsActivity
import com.norrator.icam365.StartTest
import com.p2p.ppcs.DeviceStandIn
import com.tg.app.CloudScreenTest
import com.tg.app.activity.device.list.DeviceListTest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A simple feeder tapped on the home list feeds on each tap of "feed now", one feed after the other, stays online and keeps its limits. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimpleFeederDetailsTest : CloudScreenTest() {

    @After
    fun closeHome() = DeviceListTest.closeHome()

    @Test
    fun consecutiveFeedsReachTheFeeder() {
        val feeder = DeviceStandIn.start().addDevice("FEED-${System.nanoTime()}", "pw-feed").apply { this.feeder = true }
        // at most 10 timed feedings, at most 5 portions a feeding
        val limits = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(10).putInt(5).array()
        // Eight little-endian bytes: 0A 00 00 00 followed by 05 00 00 00. The final check shows
        // that feeding leaves these bytes untouched.
        feeder.settings[0x9012] = limits
        cloud.store.addDevice(ann, feeder.did, "wifi").apply {
            password = feeder.password
            attrs = """{"category":"petfeeder"}"""
            abilities = """{"Profile":{"NoVideo":1}}"""
        }
        val opened = DeviceListTest.tap(com.tg.app.R.id.previewiv)
        assertEquals(SimpleFeederDetailsActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(SimpleFeederDetailsActivity::class.java, opened).setup().get()
        Screens.until { screen.viewModel.state.deviceOnline }

        for (feeds in 1..2) {
            screen.viewBinding.feedButton.performClick()
            // Waits for the feed count to reach this round's number and for loading to end. This
            // keeps the second tap from being made while the first feed is still pending.
            Screens.until { feeder.fed.size == feeds && !screen.viewModel.state.isLoading }
            assertTrue(screen.viewModel.state.deviceOnline)
        }
        // Each of the two feeds arrives as its own entry, with the value 1.
        assertEquals(listOf(1, 1), feeder.fed)
        assertArrayEquals(limits, feeder.settings[0x9012])
        StartTest.draw(screen, "SimpleFeederDetailsActivity")
    }
}
