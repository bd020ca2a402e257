package com.tg.message.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.CloudScreenTest;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.appcommon.business.IMessageModule;
import com.tg.data.bean.DeviceItem;
import com.tg.message.R;

import com.norrator.icam365.StartTest;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStore;

/** The alarm messages of today are listed from the cloud; choosing an event type lists only those. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends CloudScreenTest {

    private static List<String> tags(MessageFragment fragment) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < fragment.messages.size(); i++) {
            tags.add(fragment.messages.get(i).getTag());
        }
        return tags;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesOfTodayAreListedAndFilteredByEventType() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(ann, "cam-1", "camera");
        long now = System.currentTimeMillis() / 1000;
        cloud.store.addMessage(camera, "body", "Person", now - 60);
        cloud.store.addMessage(camera, "car", "Vehicle", now - 30);
        DeviceItem device = new DeviceItem();
        device.id = camera.id;
        device.uuid = camera.uuid;
        device.name = "Garden";
        ArrayList<DeviceItem> devices = new ArrayList<>();
        devices.add(device);
        Intent intent = new Intent().putParcelableArrayListExtra(IMessageModule.EXT_EVENT_DEVICES, devices);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        MessageFragment fragment = activity.fragment;
        waitFor(() -> fragment.messages.size() == 2);
        assertEquals(List.of("car", "body"), tags(fragment));
        StartTest.draw(activity, "messages");
        assertEquals(3, fragment.eventFilterList.size());
        // the button that shows every event type, when they fill more than one row, has its word MORE
        assertTrue(((android.widget.ImageView) activity.findViewById(R.id.expandEventIcon)).getDrawable() != null);

        RecyclerView chips = activity.findViewById(R.id.event_type_recycler_view);
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        chips.layout(0, 0, 1080, chips.getMeasuredHeight());
        int person = fragment.eventFilterList.get(1).name.equals("Person") ? 1 : 2;
        chips.findViewHolderForAdapterPosition(person).itemView.findViewById(R.id.tv_message_device_name).performClick();
        waitFor(() -> fragment.messages.size() == 1);
        assertEquals(List.of("body"), tags(fragment));
    }

    /**
     * On the home's message tab the user chooses two of five messages and deletes them, then opens the app again:
     * three are listed; "Delete all" (nothing chosen) deletes the camera's messages of the day, and the list opened
     * again is empty.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedMessagesStayDeleted() throws Exception {
        StartTest.providers();
        CloudStore.Account eve = StartTest.signIn(cloud.store, "eve@example.com");
        CloudStore.Device camera = DeviceListTest.heldCamera(cloud.store, eve, "CAM000000141");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 5; i++) {
            cloud.store.addMessage(camera, "body", "Person", now - 50 + i * 10);
        }
        MessageFragment list = messageTab("delete");
        assertEquals(5, list.messages.size());
        String first = list.messages.get(0).getMsg_id();
        String second = list.messages.get(1).getMsg_id();
        list.deleteButton.performClick();
        RecyclerView rows = list.messageListView.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // in delete mode a row's words still follow its picture
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((View) row.findViewById(R.id.msgtv).getParent()).getLeft() > row.findViewById(R.id.iv).getRight());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartTest.draw(list.getActivity(), "two-chosen");
        confirmDelete(list);
        waitFor(() -> list.messages.size() == 3);
        closeApp(list);

        MessageFragment reopened = messageTab("reopened");
        assertEquals(3, reopened.messages.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(!reopened.messages.get(i).getMsg_id().equals(first) && !reopened.messages.get(i).getMsg_id().equals(second));
        }
        StartTest.draw(reopened.getActivity(), "three-left");
        reopened.deleteButton.performClick();
        confirmDelete(reopened);
        waitFor(() -> reopened.messages.isEmpty());
        closeApp(reopened);

        MessageFragment emptied = messageTab("emptied");
        assertEquals(0, emptied.messages.size());
        StartTest.draw(emptied.getActivity(), "all-deleted");
        // "No messages" stands centred where the list would be
        assertEquals("No messages", emptied.emptyTextView.getText().toString());
        int[] text = new int[2], where = new int[2];
        emptied.emptyTextView.getLocationInWindow(text);
        emptied.messageListView.getLocationInWindow(where);
        assertEquals(where[0] + emptied.messageListView.getWidth() / 2, text[0] + emptied.emptyTextView.getWidth() / 2, 2);
        assertEquals(where[1] + emptied.messageListView.getHeight() / 2, text[1] + emptied.emptyTextView.getHeight() / 2, 2);
        closeApp(emptied);
    }

    /** A long press on a message starts choosing with that message chosen, and deleting then deletes it alone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPressedMessageIsChosenAndDeletedAlone() throws Exception {
        StartTest.providers();
        CloudStore.Account eve = StartTest.signIn(cloud.store, "eve@example.com");
        CloudStore.Device camera = DeviceListTest.heldCamera(cloud.store, eve, "CAM000000142");
        long now = System.currentTimeMillis() / 1000;
        cloud.store.addMessage(camera, "body", "Person", now - 50);
        cloud.store.addMessage(camera, "body", "Person", now - 40);
        MessageFragment list = messageTab("long-press");
        String pressed = list.messages.get(0).getMsg_id();
        RecyclerView rows = list.messageListView.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(List.of(pressed), list.selectedMessageIds);
        confirmDelete(list);
        waitFor(() -> list.messages.size() == 1);
        assertEquals(1, list.messages.size());
        assertTrue(!list.messages.get(0).getMsg_id().equals(pressed));
        closeApp(list);
    }

    /** On the message tab the device filter lists the user's devices in words that can be read, the chosen one told apart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDeviceFilterCanBeReadAndShowsTheChosenDevice() throws Exception {
        StartTest.providers();
        CloudStore.Account eve = StartTest.signIn(cloud.store, "eve@example.com");
        long now = System.currentTimeMillis() / 1000;
        CloudStore.Device gate = DeviceListTest.heldCamera(cloud.store, eve, "CAM000000151");
        gate.name = "Front garden camera by the gate to the old lane";
        cloud.store.addMessage(gate, "body", "Person", now - 50);
        cloud.store.addMessage(DeviceListTest.heldCamera(cloud.store, eve, "CAM000000152"), "body", "Person", now - 40);
        DeviceListActivity home = (DeviceListActivity) StartTest.follow("device-filter", StartTest.launcher());
        HomeFragment tabs = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> tabs.deviceListFragment.deviceList.stream().filter(device -> device.uuid != null).count() == 3); // and the add entry
        tabs.messageTabRoot.performClick();
        waitFor(() -> tabs.messageFragment != null && tabs.messageFragment.messages.size() == 2);
        MessageFragment list = tabs.messageFragment;
        assertEquals(4, list.deviceFilterList.size());
        View deviceLayout = list.getActivity().findViewById(R.id.device_type_filter_layout);
        deviceLayout.performClick();
        list.dropDownRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.dropDownRecyclerView.layout(0, 0, 1080, list.dropDownRecyclerView.getMeasuredHeight());
        list.dropDownRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_message_device_name).performClick();
        waitFor(() -> list.messages.isEmpty()); // start-cam-1001 has no messages
        assertTrue(list.messages.isEmpty());
        deviceLayout.performClick();
        StartTest.draw(list.getActivity(), "device-filter");
        // every device has its block (a second row too), each name readable on it, the chosen one's block its own
        int[] backs = new int[4];
        android.graphics.Rect[] blocks = new android.graphics.Rect[4];
        for (int i = 0; i < 4; i++) {
            android.widget.TextView name = list.dropDownRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_message_device_name);
            backs[i] = ((android.graphics.drawable.GradientDrawable) name.getBackground()).getColor().getDefaultColor();
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(name.getCurrentTextColor(), backs[i]) >= 4.5);
            int[] at = new int[2];
            name.getLocationInWindow(at);
            blocks[i] = new android.graphics.Rect(at[0], at[1], at[0] + name.getWidth(), at[1] + name.getHeight());
        }
        assertTrue(backs[1] != backs[0] && backs[0] == backs[2] && backs[0] == backs[3]);
        // the long name wraps in its block, and the blocks keep room between them, across and down
        int room = Math.round(8 * list.getResources().getDisplayMetrics().density);
        assertTrue(blocks[2].height() > blocks[3].height());
        assertTrue(blocks[1].left - blocks[0].right >= room && blocks[2].left - blocks[1].right >= room);
        assertTrue(blocks[3].top - blocks[2].bottom >= room);
        // the long name chosen: the device bar keeps its arrow whole in its half
        list.dropDownRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_message_device_name).performClick();
        waitFor(() -> list.messages.size() == 1);
        StartTest.draw(list.getActivity(), "device-filter-long-name");
        int[] bar = new int[2];
        int[] arrow = new int[2];
        deviceLayout.getLocationInWindow(bar);
        list.deviceNameArrow.getLocationInWindow(arrow);
        assertTrue(list.deviceNameArrow.getWidth() > 0 && arrow[0] + list.deviceNameArrow.getWidth() <= bar[0] + deviceLayout.getWidth());
        closeApp(list);
    }

    /** Opens the app from the launcher (signed in: home), waits for its devices, taps the message tab and waits until its list has loaded. */
    private static MessageFragment messageTab(String run) throws Exception {
        DeviceListActivity home = (DeviceListActivity) StartTest.follow(run, StartTest.launcher());
        HomeFragment tabs = (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
        // the user's devices are on home first: the tab takes its device filter, and "Delete all" its devices, from them
        waitFor(() -> !tabs.deviceListFragment.deviceList.isEmpty());
        tabs.messageTabRoot.performClick();
        waitFor(() -> tabs.messageFragment != null && tabs.messageFragment.emptyLayout != null
                && (!tabs.messageFragment.messages.isEmpty() || tabs.messageFragment.emptyLayout.getVisibility() == View.VISIBLE));
        return tabs.messageFragment;
    }

    /** Taps the delete bar's button and the dialog's confirm. */
    private static void confirmDelete(MessageFragment list) {
        list.deleteConfirmButton.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    private static void closeApp(MessageFragment list) {
        list.getActivity().finish();
        DeviceListTest.closeHome();
    }
}
