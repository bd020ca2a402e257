/*
 * Runs the data-layer repositories against a DeviceStandIn device through DeviceClient. Each test
 * first prepares the device: it seeds the settings map, keyed by command number, with bytes from
 * the model's own toByteArray, or it sets the battery and card fields. The test then calls a
 * repository and checks the Result that the reply maps to. The call helper stores the device's
 * info and token before every request. It runs the block on Dispatchers.IO and idles the main
 * looper until the block ends. setUp adds a new device for each test, and tearDown clears
 * CameraHub.
 */
package com.ixdevex.icam.data

import android.os.Looper
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.module.camera.hub.CameraHub
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.common.model.device.Time
import com.ixdevex.icam.data.common.model.device.TimeRange
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.device_feed.DefaultFeedRepository
import com.ixdevex.icam.data.device_feed.model.DeviceClockTime
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTiming
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTimingTask
import com.ixdevex.icam.data.device_feed.model.toByteArray
import com.ixdevex.icam.data.device_feed.source.DefaultFeedRemoteDataSource
import com.ixdevex.icam.data.deviceconfig.aov.DefaultDeviceAovRepository
import com.ixdevex.icam.data.deviceconfig.reader_companion.DefaultEnterSitRepository
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetWorkEnterSitConfig
import com.ixdevex.icam.data.deviceconfig.work.DefaultDeviceWorkRepository
import com.ixdevex.icam.data.deviceconfig.work.model.WorkMode
import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig
import com.ixdevex.icam.data.deviceconfig.work.model.WorkTask
import com.ixdevex.icam.data.deviceconfig.work.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.work.source.DefaultDeviceWorkNetworkDataSource
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository
import com.ixdevex.icam.data.devicemanage.maintenance.DefaultDeviceMaintenanceRepository
import com.ixdevex.icam.data.devicemanage.maintenance.source.DefaultDeviceMaintenanceInstructDataSource
import com.ixdevex.icam.data.devicerecording.config.DefaultVideoRecordConfigRepository
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordResolution
import com.ixdevex.icam.data.devicerecording.config.source.instruct.DefaultVideoRecordConfigInstructDataSource
import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource
import com.blankj.utilcode.util.Utils
import com.p2p.ppcs.DeviceStandIn
import java.time.DayOfWeek
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The repositories answer from the device (stand-in) through DeviceClient. */
@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private lateinit var device: DeviceStandIn.Device

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication()) // as the app does at start
        device = DeviceStandIn.start().addDevice("REPO-${System.nanoTime()}", "pw-repo")
    }

    @After
    fun tearDown() {
        // Clears the hub after every test, so nothing added for this test's device is left for the
        // next one.
        CameraHub.getInstance().removeAll()
    }

    /** Runs the call off the main thread and idles the main looper (the link posts to it) until it ends. */
    private fun <T> call(block: suspend () -> T): T {
        // Each request opens its own session, which takes the connection token from the store.
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = "garden"))
        // Both entries are written again before every call, so a second call in the same test
        // finds them too.
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-repo"))
        // The block runs on IO, not on the test thread, because the test thread must stay free to
        // idle the main looper in the loop below.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        // The 20-second deadline turns a reply that never comes into a "timed out" failure instead
        // of a hang.
        val end = System.currentTimeMillis() + 20_000
        while (!job.isCompleted) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // getCompleted returns the block's value, or rethrows the exception the block ended with.
        return job.getCompleted()
    }

    @Test
    fun workModeAndBatteryComeFromTheDevice() {
        val config = WorkModeConfig(
            WorkMode.USER_DEFINED, 15,
            listOf(WorkTask(TimeRange(Time(9, 0, 0, 0), Time(17, 30, 0, 0)), listOf(DayOfWeek.SATURDAY), true)),
        )
        // The device answers the work-mode read with these bytes. The repository must decode them
        // back to a config equal to the one written.
        device.settings[1166] = config.toNetwork().toByteArray()
        val work = DefaultDeviceWorkRepository(DefaultDeviceWorkNetworkDataSource(DeviceClient()))
        assertEquals(Result.Success(config), call { work.getWorkModeConfig(device.did) })

        device.batteryLevel = 42
        val info = DefaultDeviceInfoRepository(Dispatchers.IO, DefaultDeviceInfoInstructDataSource(Dispatchers.IO, DeviceClient()))
        // The battery reply carries batteryLevel, and the repository exposes it as
        // electricQuantity, so 42 in gives 42 out.
        val battery = call { info.getBatteryInfo(device.did) }
        assertEquals(42, (battery as Result.Success).data.electricQuantity)
    }

    @Test
    fun recordModeIsSetThenReadAndTheCardFormatted() {
        val config = DefaultVideoRecordConfigRepository(DefaultVideoRecordConfigInstructDataSource(DeviceClient()))
        val wanted = VideoRecordModeAndResolution(mode = 1, resolution = VideoRecordResolution.SD)
        // Write first, then read. The read only equals wanted if the device kept what the update
        // sent.
        assertTrue(call { config.updateVideoRecordModeAndResolution(device.did, wanted) } is Result.Success<*>)
        assertEquals(Result.Success(wanted), call { config.getVideoRecordModeAndResolution(device.did) })

        // Free space is set below the total, so the equality below shows that formatting reset it.
        device.sdFreeMb = 10
        val maintenance = DefaultDeviceMaintenanceRepository(DefaultDeviceMaintenanceInstructDataSource(DeviceClient()))
        assertTrue(call { maintenance.formatSDDisk(device.did) } is Result.Success)
        assertEquals(device.sdTotalMb, device.sdFreeMb)
    }

    @Test
    fun feederTimingTasksComeFromTheDevice() {
        // Hour 8, minute 15, second 0 is expected back as "08:15:00". repeat 0b10 sets only bit 1.
        val task = DeviceFeedTimingTask(DeviceClockTime(8u, 15u, 0u), state = 1u, repeat = 0b10u, serving = 3u)
        device.settings[DefaultFeedRemoteDataSource.TCI_CMD_GET_FEED_TIMING] = DeviceFeedTiming(1, listOf(task)).toByteArray()
        val feed = DefaultFeedRepository(DefaultFeedRemoteDataSource(DeviceClient()))
        val tasks = (call { feed.getTimingTasks(device.did) } as Result.Success).data
        assertEquals(listOf("08:15:00"), tasks.map { it.time })
        // Bit 1 comes back as index 0 of repeatList, and no other index is marked.
        assertEquals(listOf(0), tasks.single().repeatList.indices.filter { tasks.single().repeatList[it].isRepeat })
    }

    @Test
    fun studyLampLeaveSeatTimeComesFromTheDevice() {
        // The sit-remind reply is seeded with 45, and the repository's result must hold the same
        // config.
        device.settings[DefaultEnterSitRepository.TCMD_GET_SIT_REMIND] = NetWorkEnterSitConfig(45).toByteArray()
        val enterSit = DefaultEnterSitRepository(DeviceClient())
        assertEquals(Result.Success(NetWorkEnterSitConfig(45)), call { enterSit.getEnterSitConfig(device.did) })
    }

    @Test
    fun anUnansweredSettingIsTheFailedResult() {
        val aov = DefaultDeviceAovRepository(DeviceClient())
        // No setting is seeded for this command, so the device gives no answer and the repository
        // returns Result.Failed.
        assertTrue(call { aov.getCaptureIntervalConfig(device.did) } is Result.Failed)
        // The command is in received, so the failure comes from the missing answer and not from a
        // request that was never sent.
        assertTrue(DefaultDeviceAovRepository.TCI_CMD_GET_AOV_CAPTURE_INTERVAL in device.received)
    }
}
