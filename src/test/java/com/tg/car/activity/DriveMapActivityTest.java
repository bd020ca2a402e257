package com.tg.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrator.icam365.StartTest;
import com.tg.app.CarModuleHelper;
import com.tg.app.CloudScreenTest;
import com.tg.app.activity.CarDeviceActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.appcommon.router.TGBusiness;
import com.tg.car.R;
import com.tg.data.bean.DeviceItem;
import com.tg.map.view.TGMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** An overseas car's card opens its trip map; the car module, once registered, opens a car's track map; it shows the speed the cloud reports; without a car service the map is masked and the trip history is refused. */
@RunWith(RobolectricTestRunner.class)
public class DriveMapActivityTest extends CloudScreenTest {

    @After
    public void closeHome() {
        DeviceListTest.closeHome();
    }

    @Test
    public void carTrackOpensThroughTheCarModule() throws Exception {
        CloudStore.Device van = cloud.store.addDevice(ann, "car-1", "car");
        van.lat = 31.2;
        van.lng = 121.5;
        van.speed = 42;
        DeviceItem car = new DeviceItem();
        car.uuid = "car-1";
        car.name = "Van";
        CarModuleHelper.register();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        TGBusiness.getCarModule().openCarTrack(home, car);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DriveMapActivity.class.getName(), started.getComponent().getClassName());

        DriveMapActivity map = Robolectric.buildActivity(DriveMapActivity.class, started).setup().get();
        waitFor(() -> "42".equals(map.speedView.getText().toString()));
        assertEquals("42", ((TextView) map.findViewById(R.id.speed)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_bkg).getVisibility());
        map.findViewById(R.id.historicalRoute).performClick();
        waitFor(() -> map.getString(R.string.text_open_vip_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(map.getString(R.string.text_open_vip_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOverseasCarsCardOpensItsTripMap() throws Exception {
        CloudStore.Device van = cloud.store.addDevice(ann, "car-2", "drwifi");
        van.countryCode = "us";
        Intent opened = DeviceListTest.tap(com.tg.app.R.id.previewiv);
        assertEquals(CarDeviceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("us", ((DeviceItem) opened.getParcelableExtra("ext_device_info")).countryCode);
    }

    /** A car with a car service, shared with the user: its settings' fence row opens the fence page, set to the fence the cloud keeps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCarsFenceComesFromTheCloud() throws Exception {
        CloudStore.Account bob = cloud.store.addAccount("bob@example.com", "pass");
        CloudStore.Device van = cloud.store.addDevice(bob, "car-3", "drwifi");
        van.sharedWith.add(ann.id);
        van.carService = true;
        JsonObject fence = new JsonObject();
        fence.addProperty("id", 1);
        fence.addProperty("center", "121.5,31.2");
        fence.addProperty("radius", 250);
        fence.addProperty("switch_on", 1);
        van.fences.add(fence);
        CarModuleHelper.register();

        Intent opened = DeviceListTest.tap(com.tg.app.R.id.btn_device_list_item_setting);
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, opened).setup().get();
        View fenceRow = settings.findViewById(com.tg.app.R.id.electronic_fence_setting);
        assertEquals(View.VISIBLE, fenceRow.getVisibility());
        fenceRow.performClick();
        Intent fencePage = shadowOf(settings).getNextStartedActivity();
        assertEquals(ElectricFenceActivity.class.getName(), fencePage.getComponent().getClassName());
        ElectricFenceActivity page = Robolectric.buildActivity(ElectricFenceActivity.class, fencePage).setup().get();
        TextView radius = page.findViewById(R.id.tv_range_radius);
        waitFor(() -> "200".equals(radius.getText().toString()));
        // radii over 100 m are shown in whole hundreds
        assertEquals("200", radius.getText().toString());
        StartTest.draw(page, "fence");
        // the map's buttons show their words: EDIT, CAR and PHONE (they drew nothing)
        for (int button : new int[] {R.id.edit_toolbar, R.id.image_device, R.id.image_distance}) {
            assertNotNull(((android.widget.ImageView) page.findViewById(button)).getDrawable());
        }
    }

    /** A map laid out in fence mode shows the fence and its edit button. */
    @Test
    public void aMapInFenceModeShowsTheFenceAndItsEditButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TGMapView map = new TGMapView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.modeFunc, "2").build());
        assertEquals(View.VISIBLE, map.electricFenceView.getVisibility());
        assertEquals(View.VISIBLE, map.editToolbarView.getVisibility());
    }

    /** A car with a car service: its card opens the trip map, whose history lists the car's trips, newest first. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCarsTripsShowInItsHistory() throws Exception {
        CloudStore.Device van = cloud.store.addDevice(ann, "car-4", "drwifi");
        van.countryCode = "us";
        van.carService = true;
        van.trips.add(trip(1, "2026-12-14 08:05:00", "Home", "Office", 1500, 12.5));
        van.trips.add(trip(2, "2026-12-14 17:30:00", "Office", "Market", 600, 3.2));
        CarModuleHelper.register();
        Intent opened = DeviceListTest.tap(com.tg.app.R.id.previewiv);
        CarDeviceActivity card = Robolectric.buildActivity(CarDeviceActivity.class, opened).setup().get();
        DriveMapActivity map = Robolectric.buildActivity(DriveMapActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        waitFor(map::hasDriveRecord);
        // a car with the service: the map, the Trips card, and no offer to open the service
        assertEquals(View.GONE, map.findViewById(R.id.rl_bkg).getVisibility());
        StartTest.draw(map, "trip-map");
        // the map's car button shows its word CAR (it drew nothing until the map was moved)
        assertNotNull(((android.widget.ImageView) map.findViewById(R.id.device_location_btn)).getDrawable());
        map.findViewById(R.id.historicalRoute).performClick();
        Intent history = shadowOf(map).getNextStartedActivity();
        assertEquals(HistoricalRouteActivity.class.getName(), history.getComponent().getClassName());

        HistoricalRouteActivity page = Robolectric.buildActivity(HistoricalRouteActivity.class, history).setup().get();
        RecyclerView rows = page.findViewById(R.id.record_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        StartTest.draw(page, "trip-history");
        assertEquals("Office", row(rows, 0, R.id.drive_record_item_start_address));
        assertEquals("Market", row(rows, 0, R.id.drive_record_item_end_address));
        assertEquals("Home", row(rows, 1, R.id.drive_record_item_start_address));
    }

    /** The text a view of the list's row shows, the row bound by the list's own adapter. */
    private static String row(RecyclerView rows, int position, int viewId) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    private static JsonObject trip(int id, String start, String from, String to, int seconds, double km) {
        JsonObject trip = new JsonObject();
        trip.addProperty("id", id);
        trip.addProperty("uuid", "car-4");
        trip.addProperty("start_time_unix", start);
        trip.addProperty("start_addr", from);
        trip.addProperty("end_addr", to);
        trip.addProperty("total_time", seconds);
        trip.addProperty("distance", km);
        return trip;
    }
}
