package com.tg.app.activity.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Mine → Toolbox → report device logs: with no camera on the LAN none is listed; a found camera's log is fetched and uploaded; a camera that serves no log fails. */
@RunWith(RobolectricTestRunner.class)
public class ReportDeviceLogsActivityTest extends CloudScreenTest {
    private static final String SN = "LOG000000007";

    /** Runs the main looper until the condition holds (sockets answer on other threads: up to 30 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms real sleep give about 30 s of wall time; each round also advances
        // the main looper 20 ms so that callbacks posted in that window run.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked again after the loop so that a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void uploadsTheLogOfACameraFoundOnTheLan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera gives no reply to the search until answerLanSearch is opened below.
        DeviceStandIn.Device camera = DeviceStandIn.start().addDevice(SN, ""); // the search goes to this machine
        ToolBoxActivity toolbox = Robolectric.buildActivity(ToolBoxActivity.class, new Intent(app, ToolBoxActivity.class)).setup().get();
        toolbox.findViewById(R.id.btn_toolbox_device_logs).performClick();
        // Built from the intent the toolbox started, so the screen gets the same extras a real tap
        // passes.
        ActivityController<ReportDeviceLogsActivity> controller =
                Robolectric.buildActivity(ReportDeviceLogsActivity.class, shadowOf(toolbox).getNextStartedActivity()).setup();
        ReportDeviceLogsActivity screen = controller.get();

        // nothing answers the search within 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The searching dialog must be gone once the search has timed out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.devices.isEmpty());
        assertEquals(View.VISIBLE, screen.noDeviceLayout.getVisibility());

        // Replies come only inside this block; the listing must still hold after it closes.
        try (Closeable answering = camera.answerLanSearch(SN, 7998)) {
            screen.findViewById(R.id.device_report_bottom).performClick();
            // The bottom button searches again; await keeps spinning until a reply thread adds the
            // device.
            await(() -> !screen.devices.isEmpty());
            // One more virtual second lets pending list updates run while replies are still on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, screen.devices.size());
        assertEquals(View.GONE, screen.noDeviceLayout.getVisibility());
        // The list holds one device, but its row sits at adapter position 1, so position 0 holds
        // another item.
        View row = screen.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(SN, ((TextView) row.findViewById(R.id.tv_device_sn)).getText().toString());

        // the camera serves no log yet
        row.findViewById(R.id.btn_device_report).performClick();
        // The failure toast is a custom toast, matched by its message view id.
        await(() -> ShadowToast.showedCustomToast(app.getString(R.string.device_report_failed), R.id.msgtv));
        // A failed log fetch must upload nothing.
        assertTrue(cloud.store.storedFiles.isEmpty());

        // The camera serves this text as its log only while the block is open.
        try (Closeable log = camera.serveLog("I/rtsp: stream 1 opened\n")) {
            row.findViewById(R.id.btn_device_report).performClick();
            await(() -> ShadowToast.showedCustomToast(app.getString(R.string.device_report_succeed), R.id.msgtv));
        }
        // The stored bytes must equal the served text exactly, under the key built from the
        // serial.
        assertArrayEquals("I/rtsp: stream 1 opened\n".getBytes(StandardCharsets.UTF_8),
                cloud.store.storedFiles.get("device-logs/" + SN + "_app_get.log"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Ends the screen's lifecycle so that it does not outlive the test.
        controller.destroy();
    }
}
