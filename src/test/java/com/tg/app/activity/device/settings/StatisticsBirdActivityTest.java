/*
 * Opens StatisticsBirdActivity with the intent that DeviceHelper.openBirdStatService starts from a
 * plain activity, for a feeder added to the cloud store. With the AI service on and two birds
 * counted, the list must hold both in count order, and the no-service panel must be hidden.
 * Without the service, once the cloud's status has filled server_bought, that panel shows and the
 * statistics area is hidden.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.SimilarityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStore;

/** A bird feeder's statistics list the birds its AI recognised, most seen first; without the AI service the screen offers the service instead. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsBirdActivityTest extends CloudScreenTest {

    private StatisticsBirdActivity open(CloudStore.Device feeder) {
        // as the app's sign-in keeps it (LoginHelper.saveUserInfo)
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", HttpConfigurations.getInstance().getUserToken());
        DeviceItem item = new DeviceItem();
        item.id = feeder.id;
        item.uuid = feeder.uuid;
        item.device_type = feeder.deviceType;
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper's start is only recorded on the plain activity; the test takes that intent
        // back and builds the screen from it, so the screen receives exactly the extras the helper
        // sets.
        DeviceHelper.openBirdStatService(item, card);
        Intent started = shadowOf(card).getNextStartedActivity();
        return Robolectric.buildActivity(StatisticsBirdActivity.class, started).setup().get();
    }

    @Test
    public void recognisedBirdsAreListed() throws Exception {
        CloudStore.Device feeder = cloud.store.addDevice(ann, "feeder-1", "birdfeeder");
        feeder.aiService = true;
        feeder.birds.put("Robin", 3);
        feeder.birds.put("Blue tit", 5);
        StatisticsBirdActivity screen = open(feeder);
        ListView list = screen.findViewById(R.id.double_light_list);
        // The adapter fills only after the cloud answers, so the test waits on its count.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Blue tit (5) comes before Robin (3) even though it was put in second, so the order
        // follows the counts and not the order the birds were added.
        assertEquals("Blue tit", ((SimilarityBean) list.getAdapter().getItem(0)).name);
        assertEquals("Robin", ((SimilarityBean) list.getAdapter().getItem(1)).name);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_playback_view_cloud_service_none).getVisibility());
    }

    @Test
    public void withoutTheAiServiceTheServiceIsOffered() throws Exception {
        StatisticsBirdActivity screen = open(cloud.store.addDevice(ann, "feeder-2", "birdfeeder"));
        // the cloud's service status has come (its answer fills the item's services)
        waitFor(() -> screen.deviceItem.server_bought != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_playback_view_cloud_service_none).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_statistics).getVisibility());
    }
}
