package com.tg.app.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsActivity;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

/** G1 (rule): a feed leaves the feeder's limits as they were (the page offers as many portions as the feeder allows). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleFeederTest extends LiveScreenTest {

    @Test
    public void feedNowDropsThePortionsAndKeepsTheLimits() throws Exception {
        DeviceStandIn.Device feeder = LiveScreens.camera("FEEDER");
        feeder.feeder = true;
        // at most 10 timed feedings, at most 5 portions a feeding
        byte[] limits = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(10).putInt(5).array();
        feeder.settings.put(0x9012, limits);
        DeviceItem item = LiveScreens.bound(cloud, ann, feeder, "feeder");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleFeederDetailsActivity.start(list, item);
        SimpleFeederDetailsActivity screen = Robolectric.buildActivity(SimpleFeederDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        LiveScreens.until(() -> screen.getViewBinding().copiesOptions.getAdapter().getItemCount() == 5
                && screen.getViewBinding().feedButton.getAlpha() == 1.0f);

        screen.getViewBinding().feedButton.performClick();
        LiveScreens.until(() -> !feeder.fed.isEmpty());
        assertEquals(Collections.singletonList(1), feeder.fed);
        assertArrayEquals(limits, feeder.settings.get(0x9012));
        StartTest.draw(screen, "G1-simple-feeder");
    }
}
