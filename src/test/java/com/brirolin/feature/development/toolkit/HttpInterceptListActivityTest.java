/*
 * Checks the developer HTTP inspector. With HttpLoggingInterceptor's switch on, a time-zone
 * request made through TGHttp is recorded. The list screen must show it, and tapping its row must
 * open a detail screen with the URL and the response text. With the switch off, the list stays
 * empty and a toast is shown. After each test the switch is turned off and the static
 * interceptRequests list is cleared, because both outlive a single test.
 */
package com.brirolin.feature.development.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.http.entity.TimeZoneBean;
import com.tg.network.socket.http.TGHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import standin.cloud.CloudStore;

/** With the developer switch on, the HTTP inspector lists the app's calls and shows one in detail. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterceptListActivityTest extends CloudScreenTest {

    @After
    public void switchOff() {
        HttpLoggingInterceptor.updateSwitch(RuntimeEnvironment.getApplication(), false);
        HttpLoggingInterceptor.interceptRequests.clear();
    }

    private void askTimeZones(CloudStore.Device device) {
        // The observer ignores the zones it receives: the test needs only the call to pass through
        // the interceptor, and it reads the result back from the recorded entry.
        TGHttp.getInstance().getTimeZoneList(Collections.singletonMap("device_id", String.valueOf(device.id)))
                .subscribe(new ClientObserver<ArrayList<TimeZoneBean>>() {
                    @Override
                    public void onSuccess(ArrayList<TimeZoneBean> zones) {
                    }
                });
    }

    @Test
    public void recordedCallOpensInDetail() {
        // "ann" is the signed-in account provided by CloudScreenTest. The device's numeric id goes
        // into the request as "device_id".
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000030", "wifi");
        // The switch has to be on before the request is made, or the call is not recorded.
        HttpLoggingInterceptor.updateSwitch(RuntimeEnvironment.getApplication(), true);
        askTimeZones(device);

        HttpInterceptListActivity list = Robolectric.buildActivity(HttpInterceptListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.ap_list);
        // A RecyclerView creates view holders only after measure and layout. Without this step,
        // findViewHolderForAdapterPosition would find no holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // A call the app started at its start may end after the test's own and be listed above it.
        View row = null;
        // Rows are searched by URL suffix because their order is not fixed. The loop stops at the
        // first match.
        for (int i = 0; row == null && i < list.adapter.getItemCount(); i++) {
            View candidate = recycler.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) candidate.findViewById(R.id.name)).getText().toString().endsWith("device/timezone_list")) {
                row = candidate;
            }
        }
        assertNotNull(row);

        row.performClick();
        // The click starts the detail screen. Robolectric records that intent, and the screen is
        // built from it.
        Intent detailIntent = Shadows.shadowOf(list).getNextStartedActivity();
        HttpInterceptDetailActivity detail = Robolectric.buildActivity(HttpInterceptDetailActivity.class, detailIntent).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.url)).getText().toString().endsWith("device/timezone_list"));
        // The cloud's time-zone answer includes "GMT+08:00", and the detail screen must show the
        // response body.
        assertTrue(((TextView) detail.findViewById(R.id.response)).getText().toString().contains("GMT+08:00"));
    }

    @Test
    public void nothingIsKeptWhileTheSwitchIsOff() {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000031", "wifi");
        // This is the same request as in the test above, but the switch is left at the off state
        // that switchOff restores.
        askTimeZones(device);

        HttpInterceptListActivity list = Robolectric.buildActivity(HttpInterceptListActivity.class).setup().get();
        assertEquals(0, list.adapter.getItemCount());
        // An empty list also shows the asserted toast text.
        assertEquals("暂无内容！", ShadowToast.getTextOfLatestToast());
    }
}
