package com.tg.app.activity.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.google.gson.JsonObject;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity;
import com.p2p.ppcs.DeviceStandIn;
import com.brirolin.module.socket.LocalSocketIoConnectionService;
import com.brirolin.module.socket.SocketIoConnectionService;
import com.brirolin.module.socket.SocketIoManager;
import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.widget.HorizontalServiceStatusList;
import com.tg.app.widget.ServiceStatusItem;
import com.tg.data.bean.DeviceItem;
import com.tg.message.msg.MessageActivity;
import com.tg.message.msg.MessageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import com.norrator.icam365.StartTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.cloud.CloudStore;

/** The home screen lists the cameras the cloud holds for the user; a card's picture opens the camera, its gear the settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends CloudScreenTest {

    @After
    public void closeCameras() {
        closeHome();
    }

    /** Closes what the home screen opened: the cameras and the socket services it bound. */
    public static void closeHome() {
        CameraHub.getInstance().removeAll();
        SocketIoManager.destroyService(RuntimeEnvironment.getApplication());
        SocketIoManager.destroyLocalService(RuntimeEnvironment.getApplication());
    }

    /** A camera the device stand-in holds, bound to the owner in the cloud (the same id and password in both). */
    public static CloudStore.Device heldCamera(CloudStore store, CloudStore.Account owner, String did) {
        CloudStore.Device device = store.addDevice(owner, did, "wifi");
        device.password = DeviceStandIn.start().addDevice(did, "pw-" + did).password;
        return device;
    }

    /** The home screen as the app opens it after sign-in, with its first card bound. */
    public static View firstCard(DeviceListActivity home) throws InterruptedException {
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> !list.deviceList.isEmpty() && list.deviceList.get(0).uuid != null);
        RecyclerView cards = list.recyclerView;
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 1600);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).findViewById(R.id.previewiv) != null) return cards.getChildAt(i);
        }
        throw new AssertionError("no device card");
    }

    /** Opens the home screen as the app does after sign-in (its startup tasks and socket services as on a device). */
    public static DeviceListActivity openHome() {
        return openHome(null);
    }

    /** The home screen opened with the intent another screen started it with (null: as after sign-in). */
    public static DeviceListActivity openHome(Intent started) {
        // Robolectric starts no content provider of the manifest: the startup tasks' one runs as the system runs it
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        // and binds no service: the home screen's bindService reaches the socket services themselves, as on a device
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(SocketIoConnectionService.class, LocalSocketIoConnectionService.class)) {
            Intent intent = new Intent(app, type);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
        return Robolectric.buildActivity(DeviceListActivity.class, started).setup().get();
    }

    /** Opens the home screen and taps a view of the first device card; the screen it starts. */
    public static Intent tap(int viewId) throws InterruptedException {
        DeviceListActivity home = openHome();
        firstCard(home).findViewById(viewId).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void cardPictureOpensTheCamera() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000080", "wifi");
        device.name = "Porch";
        Intent opened = tap(R.id.previewiv);
        assertEquals(CameraViewActivity.class.getName(), opened.getComponent().getClassName());
        DeviceItem item = opened.getParcelableExtra("ext_device_info");
        assertEquals(device.uuid, item.uuid);
        assertEquals("Porch", item.name);
    }

    @Test
    public void cardGearOpensTheSettings() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000081", "wifi");
        Intent opened = tap(R.id.btn_device_list_item_setting);
        assertEquals(DeviceSettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(device.uuid, ((DeviceItem) opened.getParcelableExtra("ext_device_info")).uuid);
    }

    /**
     * A reading companion's card opens its companion page with the AI service the cloud lists for it (bought here);
     * its call records offer the calls under one chip, call_merge ("Call records"), which lists the calls.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readingCompanionCardOpensItsPageWithItsAiService() throws Exception {
        CloudStore.Device lamp = cloud.store.addDevice(ann, "LAMP00000082", "wifi");
        lamp.abilities = "{\"Profile\":{\"ExtFuncSet\":[\"KLM\"]}}";
        lamp.aiService = true;
        long now = System.currentTimeMillis() / 1000;
        cloud.store.addMessage(lamp, "doorbell", "Call", now - 300);
        cloud.store.addMessage(lamp, "doorbell", "Call", now - 200);
        cloud.store.addMessage(lamp, "bad_posture", "Sitting posture", now - 100);
        Intent opened = tap(R.id.previewiv);
        assertEquals(AiReaderCompanionActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("ai_companion_service_status", false));

        // the user taps "view all" of the call records, once the last call has come
        AiReaderCompanionActivity companion = Robolectric.buildActivity(AiReaderCompanionActivity.class, opened).setup().get();
        TextView lastCall = companion.findViewById(R.id.last_call_date_or_desc);
        waitFor(() -> companion.getString(R.string.doorbell_today).contentEquals(lastCall.getText()));
        companion.findViewById(R.id.ll_view_all_call_record).performClick();
        Intent records = Shadows.shadowOf(companion).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("call_merge", records.getStringExtra("ext_message_type"));
        // (the page keeps the type it opens on in the local store, which opens on x86 only: it opens on all the lamp's types)
        records.removeExtra("ext_message_type");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, records).setup().get();
        MessageFragment fragment = messages.fragment;
        waitFor(() -> fragment.messages.size() == 3 && !fragment.eventFilterList.isEmpty());
        List<String> chips = new ArrayList<>();
        fragment.eventFilterList.forEach(chip -> chips.add(chip.event + " " + chip.name));
        assertEquals(List.of("all " + fragment.eventFilterList.get(0).name, "bad_posture Sitting posture", "call_merge Call records"), chips);
        RecyclerView chipRow = messages.findViewById(com.tg.message.R.id.event_type_recycler_view);
        chipRow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        chipRow.layout(0, 0, 1080, chipRow.getMeasuredHeight());
        chipRow.findViewHolderForAdapterPosition(2).itemView.findViewById(com.tg.message.R.id.tv_message_device_name).performClick();
        waitFor(() -> fragment.messages.size() == 2);
        StartTest.draw(messages, "call-records");
        assertEquals("doorbell", fragment.messages.get(0).getTag());
        assertEquals("doorbell", fragment.messages.get(1).getTag());
        messages.finish();
        companion.finish();
    }

    /** A camera with cloud storage shows its service entrance on its card, as the cloud gives it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cardShowsItsServiceEntrance() throws Exception {
        cloud.store.addDevice(ann, "CAM000000084", "wifi").storageService = true;
        DeviceListActivity home = openHome();
        View entrances = firstCard(home).findViewById(R.id.horServiceStatusList);
        android.graphics.Bitmap drawn = com.norrator.icam365.StartTest.draw(home, "card-service-entrance");
        assertEquals(View.VISIBLE, entrances.getVisibility());
        // home's tab words read, the chosen one (Home) in a colour of its own
        HomeFragment tabs = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        for (android.widget.TextView tab : new android.widget.TextView[]{tabs.homeTabText, tabs.messageTabText, tabs.mineTabText}) {
            assertTrue(tab.getText() + " reads", com.tg.app.activity.device.LiveScreens.contrast(drawn, tab) >= 4.5);
        }
        assertTrue(tabs.homeTabText.getCurrentTextColor() != tabs.messageTabText.getCurrentTextColor());
        assertEquals(1, ((RecyclerView) entrances).getAdapter().getItemCount());
    }

    /** A battery camera's card shows the level the cloud gives for it on the home's first open (72 %: the 60-79 icon). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batteryCameraCardShowsItsLevel() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "BATT00000084", "lpwifi");
        device.attrs = "{\"power\":\"battery\"}";
        device.qoe = 72;
        DeviceListActivity home = openHome();
        firstCard(home);
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> list.deviceList.get(0).qoe == 72);
        ImageView battery = firstCard(home).findViewById(R.id.device_item_low_battery);
        int shown = colour(home.getDrawable(R.mipmap.icon_camera_player_battery_70));
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(shown, colour(battery.getDrawable()));
        StartTest.draw(home, "battery-card");
    }

    /**
     * A camera with a paid service in force: the home's top strip shows the service's status (the days left to its end), as
     * the cloud's list gives it; a camera listed before it whose service ended two days ago drives no strip, and its card
     * shows its service's entrance in the colours of one not in force.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidServiceShowsOnTheTopStrip() throws Exception {
        CloudStore.Device ended = cloud.store.addDevice(ann, "CAM000000086", "wifi");
        ended.storageService = true;
        ended.paidUntil = System.currentTimeMillis() / 1000 - 2 * 86400;
        CloudStore.Device camera = cloud.store.addDevice(ann, "CAM000000085", "wifi");
        camera.storageService = true;
        camera.paidUntil = System.currentTimeMillis() / 1000 + 86400 - 3600; // ends in 23 hours
        DeviceListActivity home = openHome();
        firstCard(home);
        RecyclerView strip = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment.mHorServiceStatusList;
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        StartTest.draw(home, "top-strip");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("Cloud storage: 1 day left", ((TextView) strip.getChildAt(0).findViewById(R.id.message)).getText().toString());
        RecyclerView cards = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment.recyclerView;
        List<ServiceStatusItem> entrances = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            HorizontalServiceStatusList list = cards.getChildAt(i).findViewById(R.id.horServiceStatusList);
            if (list != null) entrances.add(list.getServiceStatusData().get(0));
        }
        ServiceStatusItem endedEntrance = entrances.get(0);
        ServiceStatusItem entrance = entrances.get(1);
        assertEquals("Cloud storage", endedEntrance.getMsg());
        assertEquals(0xFF1A1A1A, endedEntrance.getMsgColor());
        assertEquals(0xFF3478F6, entrance.getMsgColor());
    }

    /** A tap on a passive doorbell's card (which the app cannot wake) says how to wake it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPassiveDoorbellsCardSaysHowToWakeIt() throws Exception {
        cloud.store.addDevice(ann, "BELL00000086", "doorbellwifi").name = "Door";
        DeviceListActivity home = openHome();
        View card = firstCard(home);
        card.findViewById(R.id.previewiv).performClick();
        TextView hint = card.findViewById(R.id.tv_device_item_passive);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getText().length() > 0);
        StartTest.draw(home, "passive-hint");
    }

    /** A call the doorbell missed today is told at home, from the day's first page of missed calls. */
    @Test
    public void aCallMissedTodayIsToldAtHome() throws Exception {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000087", "doorbellwifi");
        cloud.store.addMessage(bell, "missed", "Missed call", System.currentTimeMillis() / 1000 - 1);
        openHome();
        String missed = RuntimeEnvironment.getApplication().getString(R.string.door_lock_permission_request_setting_notification_missed);
        java.util.function.BooleanSupplier told = () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .map(dialog -> (TextView) dialog.findViewById(R.id.txt_msg))
                .anyMatch(text -> text != null && missed.contentEquals(text.getText()));
        waitFor(told);
        assertTrue("the missed-call prompt shows", told.getAsBoolean());
    }

    private static int colour(android.graphics.drawable.Drawable icon) {
        return ((android.graphics.drawable.GradientDrawable) icon).getColor().getDefaultColor();
    }

    /** An account that holds a lock-bell and a battery doorbell gets its whole list, a card for each. */
    @Test
    public void lockBellAndDoorbellHaveTheirCards() throws Exception {
        cloud.store.addDevice(ann, "LOCK00000082", "lockbell").name = "Front lock";
        cloud.store.addDevice(ann, "BELL00000083", "doorbellwifi").name = "Door";
        DeviceListActivity home = openHome();
        firstCard(home);
        RecyclerView cards = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment.recyclerView;
        Set<String> names = new HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.devicenametv);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Front lock", "Door")), names);
    }

    /**
     * Among 20 or more devices a search keeps its box, whether it finds a few or nothing, and clearing the box
     * brings every device back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSearchKeepsItsBoxAndClearingItBringsTheDevicesBack() throws Exception {
        for (int i = 0; i < 20; i++) {
            cloud.store.addDevice(ann, String.format("CAM0000001%02d", i), "wifi").name = "Camera " + i;
        }
        DeviceListActivity home = openHome();
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        EditText search = list.searchEdt;
        waitFor(() -> search.isShown());
        search.setText("Camera 1"); // Camera 1 and Camera 10 to 19
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> devices(list) == 11);
        assertTrue("the search box hid", search.isShown());
        search.setText("Garage");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.deviceList.isEmpty());
        StartTest.draw(home, "empty-search");
        assertTrue("the search box hid", search.isShown());
        search.setText("");
        waitFor(() -> devices(list) == 20);
        assertEquals(20, devices(list));
        assertTrue(list.recyclerView.isShown());
    }

    /** The devices the home lists (not its add entry). */
    private static long devices(DeviceListFragment list) {
        return list.deviceList.stream().filter(item -> item.uuid != null).count();
    }
}
