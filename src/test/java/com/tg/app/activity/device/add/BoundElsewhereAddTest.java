package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/** C9: a scanned device bound to another account leads to its owner and a share request; a code of no device is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoundElsewhereAddTest extends CloudScreenTest {

    private ScanQrcodeActivity scan(String code) {
        ScanQrcodeActivity screen = Robolectric.buildActivity(ScanQrcodeActivity.class).setup().get();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("com.brirolin.module.qrcode.scan.qrCodeContent", code));
        return screen;
    }

    @Test
    public void aDeviceOfAnotherAccountShowsItsOwnerAndTheShareRequestReachesTheCloud() throws Exception {
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl()); // as the app's start does
        CloudStore.Device camera = cloud.store.addDevice(cloud.store.addAccount("bob", "pass"), "AICAM0000099", "camera");

        ScanQrcodeActivity wrong = scan("hello");
        Intent wrongPage = shadowOf(wrong).getNextStartedActivity();
        assertEquals(DisScanDeviceActivity.class.getName(), wrongPage.getComponent().getClassName());
        // the wrong-code page says what went wrong; Back to home leads home
        DisScanDeviceActivity wrongCode = Robolectric.buildActivity(DisScanDeviceActivity.class, wrongPage).setup().get();
        StartTest.draw(wrongCode, "C9-wrong-code");
        wrongCode.findViewById(R.id.device_ap_add_back_to_home).performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowOf(wrongCode).getNextStartedActivity().getComponent().getClassName());

        ScanQrcodeActivity screen = scan("AICAM0000099");
        waitFor(screen::isFinishing);
        Intent failed = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReAddFaildActivity.class.getName(), failed.getComponent().getClassName());

        ReAddFaildActivity owner = Robolectric.buildActivity(ReAddFaildActivity.class, failed).setup().get();
        TextView ownerText = owner.findViewById(R.id.app_name);
        waitFor(() -> ownerText.getText().toString().contains("bob"));
        assertEquals("The device is bound by bob", ownerText.getText().toString());
        // the picture to share with the owner, as the cloud gives it, is kept on the phone
        waitFor(() -> owner.imagePath != null && !owner.imagePath.isEmpty());
        assertEquals(cloud.url() + "/storage/share.jpg", owner.shareImageUrl);
        // "Add again" shows the reset steps; Next waits for the box that says they were done
        owner.findViewById(R.id.add).performClick();
        ResetDeviceActivity reset = Robolectric.buildActivity(ResetDeviceActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        StartTest.draw(reset, "C9-reset-device");
        assertFalse(reset.findViewById(R.id.next).isEnabled());
        ((CheckBox) reset.findViewById(R.id.cb_message_filter_device_all)).setChecked(true);
        assertTrue(reset.findViewById(R.id.next).isEnabled());
        owner.findViewById(R.id.add_wechat).performClick();
        waitFor(() -> !camera.shareRequests.isEmpty());
        assertTrue(camera.shareRequests.contains(ann.id));
        waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null);
        Intent finish = shadowOf(owner).getNextStartedActivity();
        assertEquals(ShareFinishActivity.class.getName(), finish.getComponent().getClassName());
        StartTest.draw(Robolectric.buildActivity(ShareFinishActivity.class, finish).setup().get(), "C9-share-finish");
    }
}
