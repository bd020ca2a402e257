package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.widget.SplitScreenPlayer;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The device list's cameras watched at once, one cell each; an offline one says so. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerActivityTest extends LiveScreenTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyOnlineCameraPlaysInItsCellAndTheOfflineOneSaysOffline() throws Exception {
        DeviceStandIn.Device hall = LiveScreens.camera("HALL");
        DeviceStandIn.Device yard = LiveScreens.camera("YARD");
        DeviceStandIn.Device shed = LiveScreens.camera("SHED");
        shed.online = false;
        ArrayList<DeviceItem> list = new ArrayList<>();
        for (DeviceStandIn.Device camera : List.of(hall, yard, shed)) {
            DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
            item.is_online = camera.online ? 1 : 0;
            // Runs before the screen is built, so the hub already holds a camera for every item
            // when the grid binds its cells.
            CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item)); // the list's cameras
            list.add(item);
        }
        // as the device list's "watch all" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class);
        intent.putParcelableArrayListExtra(MultiPlayerActivity.EXT_DEVICE_TTEMS, list);
        MultiPlayerActivity screen = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);

        // cell() throws an AssertionError when no laid-out child shows the name, and that error
        // leaves until at once instead of being retried, so this wait relies on setup having laid
        // out the grid.
        LiveScreens.until(() -> cell(grid, hall).hasVideo && cell(grid, yard).hasVideo);
        // Counts START_VIDEO under the camera's lock, so a second start sent to the same camera
        // would read 2 and fail.
        assertEquals(1, LiveScreens.received(hall, Camera.IOTYPE_START_VIDEO));
        assertEquals(1, LiveScreens.received(yard, Camera.IOTYPE_START_VIDEO));
        assertEquals(screen.getString(R.string.live_offline), cell(grid, shed).statusText.getText().toString());
        assertFalse(cell(grid, shed).hasVideo);
        StartTest.draw(screen, "multi-player");

        // BACK, and on the list the first camera tapped: its live view (the camera connected already) lays no empty battery band over its picture
        screen.findViewById(R.id.btn_multi_player_back).performClick();
        assertTrue(screen.isFinishing());
        // HALL is opened from the list with page type 1 while it is still connected from the grid,
        // which is the case the battery check below covers.
        CameraViewActivity live = LiveScreens.open(CameraViewActivity.class, list.get(0), 1);
        StartTest.draw(live, "multi-player-then-live");
        TextView battery = live.getPlayerView().topInfoView.getBattery();
        // Fails only when the battery text is both shown and empty; a hidden text or one with a
        // value passes.
        assertFalse("an empty battery text lies over the picture", battery.isShown() && battery.length() == 0);
        live.finish();
    }

    /**
     * Five cameras fill two pages; NEXT shows the whole last page, its camera at the start, its empty slots
     * empty, and it stays whole while its camera plays; PREV (apart from BACK) shows the whole first page again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w480dp-h960dp") // the screen as drawn
    public void theLastPageShowsWholeWithPreviousBesideBack() throws Exception {
        ArrayList<DeviceItem> list = new ArrayList<>();
        for (String name : List.of("ONE", "TWO", "THREE", "FOUR", "FIVE")) {
            DeviceItem item = LiveScreens.bound(cloud, ann, LiveScreens.camera(name), "ipc");
            CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
            list.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class);
        intent.putParcelableArrayListExtra(MultiPlayerActivity.EXT_DEVICE_TTEMS, list);
        MultiPlayerActivity screen = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // With four cells to a page, five cameras give eight positions: FIVE at position 4 and
        // three empty slots at 5 to 7, so NEXT moves to page index 1.
        screen.findViewById(R.id.btn_multi_player_next).performClick();
        assertEquals(1, screen.currentPage);
        StartTest.draw(screen, "multi-player-last-page");
        View back = screen.findViewById(R.id.btn_multi_player_back);
        View previous = screen.findViewById(R.id.btn_multi_player_previous);
        assertEquals(View.VISIBLE, previous.getVisibility());
        // PREV's left edge must lie at or to the right of BACK's right edge, so the two buttons do
        // not overlap.
        assertTrue("PREV lies over BACK", previous.getLeft() >= back.getRight());
        View five = grid.getLayoutManager().findViewByPosition(4); // the last page: FIVE and three empty slots
        // A decorated left of 0 means the page is aligned to the grid's left edge rather than
        // partly scrolled.
        assertEquals("the last page starts off the left edge", 0, grid.getLayoutManager().getDecoratedLeft(five));
        assertEquals(list.get(4).name, ((TextView) five.findViewById(R.id.tv_quarter_screen_name)).getText().toString());
        // Each of positions 5, 6 and 7 must be laid out (a null view here would throw) and not
        // shown.
        for (int position = 5; position < 8; position++) {
            assertFalse("an empty slot shows a camera", grid.getLayoutManager().findViewByPosition(position).isShown());
        }
        // once FIVE plays, its page stays where NEXT put it
        View video = five.findViewById(R.id.textureView_split_screen_player);
        // The texture view showing is taken as FIVE playing, since layout could shift once video
        // arrives.
        LiveScreens.until(video::isShown);
        // Position 4 is looked up again because the grid may have laid out a new view since the
        // first check.
        assertEquals("the playing last page slid off the left edge", 0, grid.getLayoutManager().getDecoratedLeft(grid.getLayoutManager().findViewByPosition(4)));
        StartTest.draw(screen, "multi-player-last-page-playing");
        previous.performClick();
        // Lets the grid's posted layout run before its left edge is read.
        shadowOf(Looper.getMainLooper()).idle(); // the grid lays out the first page again
        assertEquals(0, screen.currentPage);
        assertEquals("the first page starts off the left edge", 0, grid.getLayoutManager().getDecoratedLeft(grid.getLayoutManager().findViewByPosition(0)));
        screen.finish();
    }

    /** NEXT takes the first page's cells off their cameras (no frames go to a cell off screen); PREV plays them again. */
    @Test
    public void aPageLeftStopsTakingFramesAndPlaysAgainOnReturn() throws Exception {
        ArrayList<DeviceItem> list = new ArrayList<>();
        List<Camera> cameras = new ArrayList<>();
        for (String name : List.of("ONE", "TWO", "THREE", "FOUR", "FIVE")) {
            DeviceItem item = LiveScreens.bound(cloud, ann, LiveScreens.camera(name), "ipc");
            // The cameras are kept so their listeners can be read after the page has changed.
            cameras.add(CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item)));
            list.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class);
        intent.putParcelableArrayListExtra(MultiPlayerActivity.EXT_DEVICE_TTEMS, list);
        MultiPlayerActivity screen = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // All four first-page cells must show video before NEXT, otherwise a null listener below
        // would prove nothing.
        LiveScreens.until(() -> playing(grid, 4));
        screen.findViewById(R.id.btn_multi_player_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only cameras 0 to 3, the first page, are checked; a null cameraAVListener means no cell
        // is receiving that camera's frames.
        for (Camera camera : cameras.subList(0, 4)) {
            assertNull(camera.deviceName + " still sends its frames to a cell off screen", camera.cameraAVListener);
        }
        screen.findViewById(R.id.btn_multi_player_previous).performClick();
        // PREV must bring video back to all four first-page cells.
        LiveScreens.until(() -> playing(grid, 4));
        screen.finish();
    }

    /** A cell reused for a device that yields no camera (no p2p id) holds none, not the camera it held before. */
    @Test
    public void aReusedCellOfADeviceWithoutCameraHoldsNone() throws Exception {
        ArrayList<DeviceItem> list = new ArrayList<>();
        // Nine items fill pages of four: A1 to A4, then B1 to B4, then NONE alone at position 8 on
        // the third page, so two taps on NEXT reach it, in a cell the grid can recycle from a page
        // that held a camera.
        for (String name : List.of("A1", "A2", "A3", "A4", "B1", "B2", "B3", "B4", "NONE")) {
            DeviceItem item = LiveScreens.bound(cloud, ann, LiveScreens.camera(name), "ipc");
            CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
            list.add(item);
        }
        // The id is cleared after the hub registered NONE's camera, so only the item passed to the
        // screen lacks a p2p id.
        list.get(8).p2p_id = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class);
        intent.putParcelableArrayListExtra(MultiPlayerActivity.EXT_DEVICE_TTEMS, list);
        MultiPlayerActivity screen = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        screen.findViewById(R.id.btn_multi_player_next).performClick();
        // Idling after each tap lets each page lay out before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_multi_player_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View none = grid.getLayoutManager().findViewByPosition(8); // the last page's first cell
        assertEquals(list.get(8).name, ((TextView) none.findViewById(R.id.tv_quarter_screen_name)).getText().toString());
        // A non-null camera here would be the one the recycled cell held on an earlier page.
        assertNull("it plays another device's camera", ((SplitScreenPlayer) none.findViewById(R.id.player_quarter_screen)).camera);
        screen.finish();
    }

    /** Whether the grid's first cells all show video. */
    private static boolean playing(RecyclerView grid, int cells) {
        // Checks positions 0 to cells-1 and returns false as soon as a cell is not laid out yet
        // (null) or shows no video, so until keeps waiting instead of throwing.
        for (int i = 0; i < cells; i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            if (cell == null || !((SplitScreenPlayer) cell.findViewById(R.id.player_quarter_screen)).hasVideo) return false;
        }
        return true;
    }

    /** The cell that shows the camera, found by the name it shows. */
    private static SplitScreenPlayer cell(RecyclerView grid, DeviceStandIn.Device camera) {
        // Looks only through the grid's laid-out children and matches the camera's did against the
        // name text each cell shows.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (camera.did.equals(((TextView) cell.findViewById(R.id.tv_quarter_screen_name)).getText().toString())) {
                return cell.findViewById(R.id.player_quarter_screen);
            }
        }
        // Thrown from inside an until condition, this ends the wait at once.
        throw new AssertionError("no cell shows " + camera.did);
    }
}
