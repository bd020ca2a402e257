package com.brirolin.module.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brirolin.module.camera.webrtc.RtcIProcess;
import com.brirolin.module.camera.webrtc.RtcIProcessListener;
import com.google.gson.JsonObject;
import com.tg.app.CloudScreenTest;
import com.tg.app.socket.SocketIoService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The persistent link joins the cloud as the signed-in user; an event it pushes reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class PersistentLinkTest extends CloudScreenTest {

    @Test
    public void linkConnectsAndDeliversAddDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app starts with no link, as a new process does: the one an earlier class's start opened goes
        // with its state, so its late close cannot mark this test's link down
        if (PersistentSocketConnection.instance != null) PersistentSocketConnection.instance.destroy();
        PersistentSocketConnection.instance = null;
        Robolectric.buildService(SocketIoService.class).create();
        // the host binds the link's service as SocketIoManager asks (the binder is the service's own)
        Intent intent = new Intent(app, SocketIoConnectionService.class).putExtra("EXT_USER_ID", ann.id);
        SocketIoConnectionService service = Robolectric.buildService(SocketIoConnectionService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocketIoConnectionService.class), service.onBind(intent));
        List<String> events = new CopyOnWriteArrayList<>();
        RtcIProcess.getInstance().rtcIProcessListeners.put("test", new RtcIProcessListener() {
            @Override
            public void receivedEvent(String event) {
                events.add(event);
            }

            @Override
            public void receivedMessage(JSONObject message) {
            }
        });
        try {
            SocketIoManager.launchService(app, ann.id, 0, "", "");
            waitFor(() -> events.contains("connect"));
            assertTrue(events.toString(), events.contains("connect"));

            // an event without data reaches the app with no JSON to read: it is dropped, and the link goes on
            waitFor(() -> cloud.socket.push(ann.id, "add_device", null) > 0);
            JsonObject data = new JsonObject();
            data.addProperty("device_id", 77);
            waitFor(() -> cloud.socket.push(ann.id, "add_device", data) > 0);
            waitFor(() -> addDeviceBroadcast(app) != null);
            assertEquals(77L, addDeviceBroadcast(app).getLongExtra("ext_device_id", 0));
        } finally {
            RtcIProcess.getInstance().rtcIProcessListeners.remove("test");
            SocketIoManager.destroyService(app);
            service.socketConnection.destroy();
        }
    }

    private static Intent addDeviceBroadcast(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("add_device".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
