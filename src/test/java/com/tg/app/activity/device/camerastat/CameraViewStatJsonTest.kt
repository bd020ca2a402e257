/*
 * Checks Moshi's JSON mapping of ConnectState and its nested ConnectData. A full object survives a
 * write and read unchanged, and a ConnectData with missing fields gets -1 for each.
 */
package com.tg.app.activity.device.camerastat

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class CameraViewStatJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun connectStateRoundTripsThroughItsGeneratedAdapter() {
        val adapter = moshi.adapter(ConnectState::class.java)
        val state = adapter.fromJson("""{"connectionDetails":[{"startTime":5,"resultTimestamp":9,"resultCode":-6}]}""")!!
        // The JSON's startTime, resultTimestamp and resultCode map to the constructor arguments 5,
        // 9 and -6.
        assertEquals(ConnectState.ConnectData(5, 9, -6), state.connectionDetails.single())
        assertEquals(state, adapter.fromJson(adapter.toJson(state)))
    }

    @Test
    fun missingFieldsTakeTheirDefaults() {
        val data = moshi.adapter(ConnectState.ConnectData::class.java).fromJson("""{"startTime":7}""")!!
        // resultTimestamp and resultCode were absent, so both come out as -1.
        assertEquals(ConnectState.ConnectData(7, -1, -1), data)
    }
}
