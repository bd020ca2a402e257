package com.tg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStore;

/** G4: a desk lamp opens on its video tab; its statistics tab shows the study overview of this user and lamp. */
@RunWith(RobolectricTestRunner.class)
public class LampTabActivityTest extends CloudScreenTest {

    @Test
    public void lampOpensOnVideosAndSwitchesToItsStatistics() throws Exception {
        CloudStore.Device lamp = cloud.store.addDevice(ann, "lamp-1", "lamp");
        DeviceItem item = new DeviceItem();
        item.id = lamp.id;
        item.uuid = lamp.uuid;
        item.name = "Desk";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtil.setInt(home, "pre_user_id", ann.id);

        LampTabActivity.openSelf(home, item);
        Intent started = shadowOf(home).getNextStartedActivity();
        LampTabActivity tabs = Robolectric.buildActivity(LampTabActivity.class, started).setup().get();
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().size() == 2);

        ViewPager pages = tabs.findViewById(R.id.vp_main);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(tabs.videoTabFragment, tabs.getSupportFragmentManager().getFragments().get(0));
        tabs.findViewById(R.id.tb_message).performClick();
        assertEquals(1, pages.getCurrentItem());
        StatTabFragment stats = (StatTabFragment) tabs.getSupportFragmentManager().getFragments().get(1);
        assertTrue(stats.url, stats.url.endsWith("/webview/devices/desk-lamp-with-camera/study-overview?platform=android&version="
                + com.brirolin.base.toolkit.AppUtil.getVersionName(tabs) + "&user_id=" + ann.id + "&device_id=" + lamp.id));
    }
}
