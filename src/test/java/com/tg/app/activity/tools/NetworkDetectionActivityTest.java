/*
 * Runs NetworkDetectionActivity against the local cloud. The hub is configured, and
 * CoreHttpClient's static client is replaced by one whose DNS resolves only 127.0.0.1. The
 * activity receives the cloud's url as its one host. The test waits for the dialog the screen
 * shows, then checks the result text for the hub's answer, the DNS failure of the public site the
 * screen adds itself, a TCP line for the cloud's port and an HTTP 404. Finally it checks the title
 * and that the back button finishes the screen.
 */
package com.tg.app.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.norrator.icam365.StartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;

/** The network test asks the hub, then traces each host (DNS, TCP, HTTP) and offers the text for copying. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkDetectionActivityTest extends CloudScreenTest {

    @After
    public void restoreClient() {
        // The client is a static field, so it is reset after each test to keep the loopback-only
        // DNS from reaching later tests.
        CoreHttpClient.okHttpClient = null;
    }

    @Test
    public void tracesHubAndHosts() throws Exception {
        EnvironmentProxy.configureHub();
        // only this machine resolves: the public site the screen always adds fails at DNS, nothing leaves the host
        CoreHttpClient.okHttpClient = CoreHttpClient.getOkHttpClient().newBuilder().dns(host -> {
            if (!host.equals("127.0.0.1")) {
                throw new UnknownHostException(host);
            }
            return Collections.singletonList(InetAddress.getLoopbackAddress());
        }).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDetectionActivity.class)
                .putStringArrayListExtra(NetworkDetectionActivity.INTENT_URL, new ArrayList<>(Collections.singletonList(cloud.url() + "/")));
        NetworkDetectionActivity activity = Robolectric.buildActivity(NetworkDetectionActivity.class, intent).setup().get();
        TextView result = activity.findViewById(R.id.tv_result);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        String text = result.getText().toString();
        assertTrue(text, text.contains("\"region\":\"local\""));
        assertTrue(text, text.contains("DNS failed: www.baidu.com"));
        // replaceAll drops everything up to the last colon of the url and keeps the port; for a
        // url ending in :8080, the text must contain "TCP 8080: ".
        assertTrue(text, text.contains("TCP " + cloud.url().replaceAll(".*:", "") + ": "));
        assertTrue(text, text.contains("HTTP 404"));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("Network detection", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        StartTest.draw(activity, "NetworkDetectionActivity");
        activity.findViewById(R.id.back_toolbar).performClick();
        assertTrue(activity.isFinishing());
    }
}
