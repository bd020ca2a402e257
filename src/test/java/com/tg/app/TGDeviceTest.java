/*
 * Drives the SDK as a host would: one initSdk call with the token HttpConfigurations already
 * holds, then two openDevice calls from a plain host activity. Every callback appends a tagged
 * string to one list, so a single assertion checks both the outcomes and the order they arrived
 * in. The camera screen start is then read from the host's shadow, which records intents instead
 * of launching them.
 */
package com.tg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudStore;

/** A host app initialises the SDK with its user's token and opens that user's camera by uuid. */
@RunWith(RobolectricTestRunner.class)
public class TGDeviceTest extends CloudScreenTest {

    @Test
    public void hostAppOpensDevice() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000042", "wifi");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A CopyOnWriteArrayList lets callbacks add to it from any thread while the test thread
        // reads it.
        List<String> results = new CopyOnWriteArrayList<>();
        TGSdk.getInstance().initSdk("host-app", HttpConfigurations.getInstance().getUserToken(),
                (ok, code, message) -> results.add("init " + ok));
        waitFor(() -> !results.isEmpty());
        assertEquals("[init true]", results.toString());

        // An id too short to be a uuid is expected to fail through its callback with code 2 before
        // the real uuid is tried.
        TGDevice.getInstance().openDevice(host, "CAM42", (ok, code, message) -> results.add("short " + code));
        TGDevice.getInstance().openDevice(host, device.uuid, (ok, code, message) -> results.add("open " + ok));
        waitFor(() -> results.size() == 3);
        assertEquals("[init true, short 2, open true]", results.toString());
        // The screen start can be recorded after the callback fires, so the test waits for it
        // separately.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CameraViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(device.uuid, ((DeviceItem) opened.getParcelableExtra("ext_device_info")).uuid);
    }
}
