/*
 * Tests two paths through ScanQrcodeActivity. scan() feeds a code into the page by answering the
 * scanner it launched for a result. The first test checks four things: an unknown code opens
 * DisScanDeviceActivity; a code of another account's device opens ReAddFaildActivity with the
 * owner's name and a share image; the reset page's Next depends on a check box; and the share
 * request reaches the device's cloud record. The second test starts from home's add button,
 * decodes a rendered QR bitmap in the real scanner activity, and follows the must-reset path
 * through ResetErrorDeviceActivity to binding and naming. It then closes home.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;
import com.brirolin.module.qrcode.scan.QrcodeScanActivity;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/**
 * A scanned device bound to another account leads to its owner and a share request; a code of no device is refused;
 * one that must be reset first leads to the reset steps, then binds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoundElsewhereAddTest extends CloudScreenTest {

    /**
     * Builds a fresh page, takes the scanner intent it launched for a result, and answers it with
     * RESULT_OK and the code under the scanner's content key, as the scanner would.
     */
    private ScanQrcodeActivity scan(String code) {
        ScanQrcodeActivity screen = Robolectric.buildActivity(ScanQrcodeActivity.class).setup().get();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Discards any plain start queued during setup, so the next getNextStartedActivity call
        // reflects the scanned code.
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("com.brirolin.module.qrcode.scan.qrCodeContent", code));
        return screen;
    }

    @Test
    public void aDeviceOfAnotherAccountShowsItsOwnerAndTheShareRequestReachesTheCloud() throws Exception {
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl()); // as the app's start does
        // The camera belongs to a newly added account, not to ann, who is signed in.
        CloudStore.Device camera = cloud.store.addDevice(cloud.store.addAccount("bob", "pass"), "AICAM0000099", "camera");

        // "hello" matches no device, so the page should open the wrong-code page.
        ScanQrcodeActivity wrong = scan("hello");
        Intent wrongPage = shadowOf(wrong).getNextStartedActivity();
        assertEquals(DisScanDeviceActivity.class.getName(), wrongPage.getComponent().getClassName());
        // the wrong-code page says what went wrong; Back to home leads home
        DisScanDeviceActivity wrongCode = Robolectric.buildActivity(DisScanDeviceActivity.class, wrongPage).setup().get();
        StartTest.draw(wrongCode, "wrong-code");
        wrongCode.findViewById(R.id.device_ap_add_back_to_home).performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowOf(wrongCode).getNextStartedActivity().getComponent().getClassName());

        ScanQrcodeActivity screen = scan("AICAM0000099");
        // The page finishes itself once the cloud answers, so the test waits for that before
        // reading the intent it started.
        waitFor(screen::isFinishing);
        Intent failed = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReAddFaildActivity.class.getName(), failed.getComponent().getClassName());

        ReAddFaildActivity owner = Robolectric.buildActivity(ReAddFaildActivity.class, failed).setup().get();
        TextView ownerText = owner.findViewById(R.id.app_name);
        // The owner's name arrives asynchronously; the test waits for it and then checks the full
        // sentence.
        waitFor(() -> ownerText.getText().toString().contains("bob"));
        assertEquals("The device is bound by bob", ownerText.getText().toString());
        // the picture to share with the owner, as the cloud gives it, is kept on the phone
        waitFor(() -> owner.imagePath != null && !owner.imagePath.isEmpty());
        // A non-empty imagePath, the local copy, marks the download as done; the URL is the
        // cloud's path under its base URL.
        assertEquals(cloud.url() + "/storage/share.jpg", owner.shareImageUrl);
        // "Add again" shows the reset steps; Next waits for the box that says they were done
        owner.findViewById(R.id.add).performClick();
        ResetDeviceActivity reset = Robolectric.buildActivity(ResetDeviceActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        StartTest.draw(reset, "reset-device");
        // Next stays disabled until the confirmation box is ticked, and the following assertion
        // checks that it becomes enabled.
        assertFalse(reset.findViewById(R.id.next).isEnabled());
        ((CheckBox) reset.findViewById(R.id.cb_message_filter_device_all)).setChecked(true);
        assertTrue(reset.findViewById(R.id.next).isEnabled());
        // The owner page's second button sends the share request; the cloud record then lists
        // ann's id among its requests.
        owner.findViewById(R.id.add_wechat).performClick();
        waitFor(() -> !camera.shareRequests.isEmpty());
        assertTrue(camera.shareRequests.contains(ann.id));
        // After the request, the owner page goes on to ShareFinishActivity, which is drawn.
        waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null);
        Intent finish = shadowOf(owner).getNextStartedActivity();
        assertEquals(ShareFinishActivity.class.getName(), finish.getComponent().getClassName());
        StartTest.draw(Robolectric.buildActivity(ShareFinishActivity.class, finish).setup().get(), "share-finish");
    }

    /**
     * A camera scanned from home's ADD whose record says it must be reset first leads to the reset steps; with the
     * box that says they were done ticked, Next binds it to the account.
     */
    @Test
    public void aScannedCameraThatMustBeResetShowsTheResetStepsThenBinds() throws Exception {
        StartTest.providers();
        // Signs in a fresh account, so the binding below must set that account as owner.
        CloudStore.Account ivy = StartTest.signIn(cloud.store, "ivy@example.com");
        DeviceStandIn.start().addDevice("RESET0000143", "pw-reset");
        CloudStore.Device camera = cloud.store.knownDevice("RESET0000143");
        camera.deviceType = "camera";
        // The cloud record's shouldReset flag is what routes the scan to the reset steps; binding
        // clears it, as checked below.
        camera.shouldReset = true;
        // The camera permission lets the real scanner activity open its view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceListActivity home = (DeviceListActivity) StartTest.follow("must-reset", StartTest.launcher());
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        View add = list.getView().findViewById(R.id.btn_device_list_item_add_list);
        (add.getVisibility() == View.VISIBLE ? add : list.getView().findViewById(R.id.btn_device_list_item_add_card)).performClick();

        // the scanner the add page opens reads the camera's code
        ScanQrcodeActivity screen = Robolectric.buildActivity(ScanQrcodeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent scannerIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        QrcodeScanActivity scanner = Robolectric.buildActivity(QrcodeScanActivity.class, scannerIntent).setup().get();
        QrCodeRecognitionView view = scanner.findViewById(R.id.zxingview);
        ((QrCodeRecognitionImpl) view.recognition).qrCodeView.remoteView.decode(QrCodeBitmap.create("RESET0000143", 240, 240));
        // Forwards the scanner's own result into the page, as the system would on return.
        shadowOf(screen).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent resetPage = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResetErrorDeviceActivity.class.getName(), resetPage.getComponent().getClassName());

        ResetErrorDeviceActivity reset = Robolectric.buildActivity(ResetErrorDeviceActivity.class, resetPage).setup().get();
        StartTest.draw(reset, "must-reset-steps");
        // the page says what to do: its title, then the steps
        assertEquals("Reset the device", ((TextView) reset.findViewById(R.id.app_icon)).getText().toString());
        assertTrue(((TextView) reset.findViewById(R.id.app_icon2)).getText().toString().startsWith("1. "));
        // Next starts disabled; ticking the box and clicking it starts a new ScanQrcodeActivity
        // that performs the binding.
        assertFalse(reset.nextButton.isEnabled());
        ((CheckBox) reset.findViewById(R.id.cb_message_filter_device_all)).setChecked(true);
        reset.nextButton.performClick();
        ScanQrcodeActivity binding = Robolectric.buildActivity(ScanQrcodeActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        // Waits both for the owner being set and for the started naming intent, since either can
        // come first.
        waitFor(() -> Integer.valueOf(ivy.id).equals(camera.ownerId) && shadowOf(binding).peekNextStartedActivity() != null);
        StartTest.draw(binding, "must-reset-bound");
        assertEquals(Integer.valueOf(ivy.id), camera.ownerId);
        assertFalse(camera.shouldReset);
        Intent naming = shadowOf(binding).getNextStartedActivity();
        assertEquals(ApSetNameActivity.class.getName(), naming.getComponent().getClassName());
        assertEquals("RESET0000143", naming.getStringExtra("device_uuid"));
        ApSetNameActivity name = Robolectric.buildActivity(ApSetNameActivity.class, naming).setup().get();
        StartTest.draw(name, "must-reset-name");
        name.finish();
        binding.finish();
        // Finishes the screens this test opened and then closes home with DeviceListTest's helper.
        home.finish();
        DeviceListTest.closeHome();
    }
}
