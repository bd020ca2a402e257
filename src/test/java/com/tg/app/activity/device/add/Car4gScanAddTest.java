/*
 * Adds a 4G car recorder by QR code. Add4GChooseActivity leads to the car page, whose QR button
 * opens AddFragmentTabActivity with add type 7. After the guide's box is ticked and Next is
 * pressed, codes are decoded straight into the scanner's remote view. A non-serial URL must leave
 * no CarDeviceProgressFragment, while a serial the cloud knows is bound to ann and leads to naming
 * with device type "drsim". Naming stores the name in the cloud and opens home; among the screens
 * home starts must be Buy4GServiceReminderActivity. closeHome runs after the test.
 */
package com.tg.app.activity.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norrator.icam365.StartTest;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;
import com.brirolin.module.qrcode.scan.QrCodeBitmapImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionFactoryImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionHub;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;
import com.huawei.hms.hmsscankit.RemoteView;
import com.tencent.mmkv.MMKV;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.Buy4GServiceReminderActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.list.DeviceListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A 4G car recorder is added by scanning its QR code; it is bound to the account and named. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Car4gScanAddTest extends CloudScreenTest {

    @Test
    public void theScannedCarRecorderIsBoundAndNamedAndAnotherCodeIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app); // as the app's start does (MMKVInitializer)
        // as the app's start does (TGSdkHelper)
        QrCodeRecognitionHub.register(new QrCodeRecognitionFactoryImpl());
        QrCodeBitmap.setQrCodeBitmapImpl(new QrCodeBitmapImpl());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Add4GChooseActivity choose = Robolectric.buildActivity(Add4GChooseActivity.class).setup().get();
        // The car page is built from the intent the chooser started during setup; no click comes
        // first.
        Intent carChoice = shadowOf(choose).getNextStartedActivity();
        Add4gCarDeviceActivity car = Robolectric.buildActivity(Add4gCarDeviceActivity.class, carChoice).setup().get();
        car.findViewById(R.id.qrcode_add_rel).performClick();
        Intent add = shadowOf(car).getNextStartedActivity();
        // Type 7 selects the car flow, where the Wi-Fi QR flow uses 1 and the LAN search 3.
        assertEquals(7, add.getIntExtra("ext_add_device_type", 0));

        AddFragmentTabActivity screen = Robolectric.buildActivity(AddFragmentTabActivity.class, add).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_listener)).setChecked(true);
        StartTest.draw(screen, "car-guide");
        // Next is pressed with the box ticked, and idling the looper lets the scan step replace
        // the guide before it is drawn.
        screen.findViewById(R.id.btn_before_add_next).performClick();
        ShadowLooper.idleMainLooper();
        StartTest.draw(screen, "car-scan");
        QrCodeRecognitionView view = screen.findViewById(R.id.zxingview);
        // The remote view is reached through the recognition chain, so decode feeds a bitmap as if
        // the camera had seen it.
        RemoteView camera = ((QrCodeRecognitionImpl) view.recognition).qrCodeView.remoteView;

        // a code that is no device serial number leaves the scanner open
        camera.decode(QrCodeBitmap.create("https://example.com/manual", 240, 240));
        ShadowLooper.idleMainLooper();
        // The absence of the progress fragment, found by its tag, shows the URL was not taken as a
        // device.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("CarDeviceProgressFragment"));

        // the recorder the cloud holds (a 4G recorder reaches the cloud on its own)
        cloud.store.knownDevice("CAR4G0000042");
        camera.decode(QrCodeBitmap.create("CAR4G0000042", 240, 240));
        ShadowLooper.idleMainLooper();
        // The screen finishes after binding, and only then is the naming intent read from it.
        waitFor(screen::isFinishing);
        Intent naming = shadowOf(screen).getNextStartedActivity();
        assertEquals("CAR4G0000042", naming.getStringExtra("device_uuid"));
        assertEquals("drsim", naming.getStringExtra("device_type"));
        assertEquals(Integer.valueOf(ann.id), cloud.store.deviceOf("CAR4G0000042").ownerId);

        ApSetNameActivity nameScreen = Robolectric.buildActivity(ApSetNameActivity.class, naming).setup().get();
        StartTest.draw(nameScreen, "car-name");
        ((EditText) nameScreen.findViewById(R.id.device_ap_add_set_device_name)).setText("Van");
        nameScreen.findViewById(R.id.btn_add_finish).performClick();
        // the cloud keeps the name before the app has its answer and opens home
        waitFor(() -> "Van".equals(cloud.store.deviceOf("CAR4G0000042").name) && shadowOf(nameScreen).peekNextStartedActivity() != null);
        assertEquals("Van", cloud.store.deviceOf("CAR4G0000042").name);

        // Back home, the new 4G recorder brings up the reminder to buy its data plan
        DeviceListActivity home = DeviceListTest.openHome(shadowOf(nameScreen).getNextStartedActivity());
        Intent reminder = shadowOf(home).getNextStartedActivity();
        // Takes started intents one by one until the reminder appears or the queue is empty;
        // assertNotNull fails if the reminder never came.
        while (reminder != null && !Buy4GServiceReminderActivity.class.getName().equals(reminder.getComponent().getClassName())) {
            reminder = shadowOf(home).getNextStartedActivity(); // the other screens home opens on its own
        }
        assertNotNull(reminder);
        Buy4GServiceReminderActivity plan = Robolectric.buildActivity(Buy4GServiceReminderActivity.class, reminder).setup().get();
        ShadowLooper.idleMainLooper();
        // A positive top margin shows that the page had set tips_1's layout once the looper idled.
        assertTrue(((RelativeLayout.LayoutParams) plan.findViewById(R.id.tips_1).getLayoutParams()).topMargin > 0);
        StartTest.draw(plan, "plan-reminder");
        plan.findViewById(R.id.back_toolbar).performClick(); // its CLOSE
        assertTrue(plan.isFinishing());
    }

    @After
    public void closeHome() {
        // Runs after each test, even one that failed, so the home screen opened here does not
        // outlive the test.
        DeviceListTest.closeHome();
    }
}
