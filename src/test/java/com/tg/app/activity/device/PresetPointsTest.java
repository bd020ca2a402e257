package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.widget.CruiseControlView;
import com.tg.app.widget.PrePositionControlView;
import com.tg.app.widget.PrePositionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** Preset points of a pan-tilt camera, from the live screen's menu, and a cruise camera's cruise page. */
@RunWith(RobolectricTestRunner.class)
public class PresetPointsTest extends LiveScreenTest {

    /** The settings button's menu (drawn, if named, its entries readable on it), its preset entry: the preset panel, once the camera's list (of `kept` points) came. */
    private static PrePositionDialog openPresets(CameraViewActivity screen, int kept, String drawn) throws Exception {
        screen.findViewById(R.id.btn_camera_view_settings).performClick();
        RecyclerView menu = screen.getBottomSheetDialog().bottomSheetDialog.findViewById(R.id.bottom_sheet);
        LiveScreens.until(() -> menu.findViewHolderForAdapterPosition(1) != null && !menu.isLayoutRequested());
        if (drawn != null) {
            Bitmap sheet = StartTest.draw(screen, screen.getBottomSheetDialog().bottomSheetDialog, drawn);
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView title = menu.getChildAt(i).findViewById(R.id.bottom_sheet_title);
                assertTrue(title.getText() + " reads at " + LiveScreens.contrast(sheet, title), LiveScreens.contrast(sheet, title) >= 4.5);
            }
        }
        View entry = menu.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(screen.getString(R.string.bottom_sheet_pre_position), ((TextView) entry.findViewById(R.id.bottom_sheet_title)).getText().toString());
        entry.performClick();
        // the camera's answer is on the grid (points the phone kept itself come without their position)
        LiveScreens.until(() -> screen.prePositionHelper.presetType == 2 && screen.prePositionHelper.adapter.getPrePositions().size() == kept
                && screen.prePositionHelper.adapter.getPrePositions().stream().allMatch(point -> point.pos != null));
        return screen.prePositionHelper;
    }

    /** The live page of a camera bound to the account, whose features (answer 32804) are those given. */
    private CameraViewActivity openLive(DeviceStandIn.Device camera, String features) throws Exception {
        camera.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                ("{\"feature\":{" + features + "},\"setting\":{}}").getBytes(StandardCharsets.UTF_8));
        return LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "ipc"), 1);
    }

    private static View tile(PrePositionDialog presets, int position) throws InterruptedException {
        RecyclerView grid = presets.bottomSheetDialog.findViewById(R.id.pre_position_recyclerview);
        LiveScreens.until(() -> !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPresetSavedAtTheCamerasPositionIsKeptTurnsItBackAndIsDeletedFromTheSheet() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("PRESET");
        CameraViewActivity screen = openLive(camera, "\"supportPTZ\":\"1\",\"presetPos\":\"1\"");
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO) && DeviceFeatureHelper.presetPoint(screen.mDeviceFeature));
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        live.onLongCmd(PtzView.AVIOCTRL_PTZ_LEFT);
        LiveScreens.until(() -> camera.ptzX < 0);

        PrePositionDialog presets = openPresets(screen, 0, "settings-menu");
        assertEquals(1, presets.adapter.getItemCount());  // the camera keeps none: only the add tile
        tile(presets, 0).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.per_position_create_name_edt);
        assertTrue("the name reads on its card", LiveScreens.contrast(StartTest.draw(screen, naming, "preset-naming"), name) >= 4.5);
        name.setText("  ");
        naming.findViewById(R.id.btn_pos).performClick();
        assertEquals(screen.getString(R.string.bottom_sheet_pre_position_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(naming.isShowing());
        name.setText("Door");
        LiveScreens.until(() -> presets.ptzPos != null);  // the camera's position, asked when the naming opened
        naming.findViewById(R.id.btn_pos).performClick();
        LiveScreens.until(() -> camera.presets.size() == 1);
        presets.dismiss();

        live.onLongCmd(PtzView.AVIOCTRL_PTZ_RIGHT);  // right, away from the preset
        LiveScreens.until(() -> camera.ptzX > -0.05f);
        PrePositionDialog reopened = openPresets(screen, 1, null);
        View door = tile(reopened, 0);
        assertEquals("Door", ((TextView) door.findViewById(R.id.pre_position_item_text)).getText().toString());
        door.findViewById(R.id.pre_position_item_img).performClick();
        LiveScreens.until(() -> camera.ptzX < -0.05f);
        assertEquals(-0.1f, camera.ptzX, 0.01f);
        StartTest.draw(screen, reopened.bottomSheetDialog, "presets");
        assertWorded((PtzControlView) reopened.ptzView);

        // DELETE, pick the preset, Delete selected: the camera drops it and the reopened sheet has only the add tile
        reopened.delButton.performClick();
        assertEquals(screen.getString(R.string.app_label_cancel), reopened.cancelDelButton.getText().toString());
        tile(reopened, 0).findViewById(R.id.pre_position_item_checkbox).performClick();
        assertEquals(View.VISIBLE, reopened.submitDelButton.getVisibility());
        assertEquals(screen.getString(R.string.message_delete_selected), reopened.submitDelButton.getText().toString());
        tile(reopened, 0).findViewById(R.id.pre_position_item_checkbox).jumpDrawablesToCurrentState();  // the tick drawn as its animation ends
        StartTest.draw(screen, reopened.bottomSheetDialog, "presets-delete");
        reopened.submitDelButton.performClick();
        LiveScreens.until(camera.presets::isEmpty);
        reopened.dismiss();
        PrePositionDialog emptied = openPresets(screen, 0, null);
        assertEquals(1, emptied.adapter.getItemCount());
        assertEquals(screen.getString(R.string.app_label_add), ((TextView) tile(emptied, 0).findViewById(R.id.pre_position_add_text)).getText().toString());
        StartTest.draw(screen, emptied.bottomSheetDialog, "presets-empty");
    }

    /** A PTZ pad's four ways, shown, each its worded placeholder (UP, DOWN, LEFT, RIGHT) until pressed. */
    private static void assertWorded(PtzControlView pad) {
        ImageView[] ways = {pad.topIcon, pad.downIcon, pad.leftIcon, pad.rightIcon};
        int[] words = {R.drawable.ic_brirolin_global_icon_ptz_up_gray, R.drawable.ic_brirolin_global_icon_ptz_down_gray,
                R.drawable.ic_brirolin_global_icon_ptz_left_gray, R.drawable.ic_brirolin_global_icon_ptz_right_gray};
        for (int i = 0; i < ways.length; i++) {
            assertTrue(ways[i].isShown());
            assertEquals(words[i], Shadows.shadowOf(ways[i].getDrawable()).getCreatedFromResId());
        }
    }


    /** A cruise camera's live view names its pages PTZ, CRUISE and PRESET over its worded pad; a preset saved on its PRESET page before it ever moved is recalled; the line scan's START starts it, its STOP asks "Stop the cruise?" on a white sheet (4.5:1 or more) whose Stop stops it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = CameraViewActivityTest.PictureTextureView.class) // its picture drawn (a preset's tile shows it)
    public void aCruiseCamerasLineScanStartsFromItsRowAndStopsFromTheCruiseDialog() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("CRUISE");
        camera.picture = CameraViewActivityTest.picture(android.graphics.Color.BLACK); // a dark picture
        camera.frameCount = Integer.MAX_VALUE; // streamed until the test's end (the picture's surface comes with the page's first draw, whenever that is: frames follow it)
        CameraViewActivity screen = openLive(camera, "\"supportPTZ\":\"1\",\"presetPos\":\"1\",\"cruise\":\"1\"");
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO) && live.mTabSwitchView.getChildCount() == 3);
        int[] tabs = {R.drawable.selector_tab_switch_ptz, R.drawable.selector_tab_switch_cruse, R.drawable.selector_tab_switch_pre};
        for (int i = 0; i < tabs.length; i++) {
            ImageView word = (ImageView) ((ViewGroup) live.mTabSwitchView.getChildAt(i)).getChildAt(0);
            assertEquals(tabs[i], Shadows.shadowOf(word.getDrawable()).getCreatedFromResId());
            assertEquals("a tab's word is drawn unfaded (its art shows the selection)", 1f, word.getAlpha(), 0f);
        }
        assertWorded((PtzControlView) live.ptzControlView);
        StartTest.draw(screen, "cruise-tabs");
        LiveScreens.until(() -> CameraViewActivityTest.pictured(java.util.List.of(screen.getPlayerView().playerView.textureView)));

        live.mTabSwitchView.getChildAt(2).performClick(); // PRESET: its grid's Add tiles read on the page
        LiveScreens.until(() -> {
            live.mViewPager.computeScroll();
            return live.mViewPager.getScrollX() == 2 * live.mViewPager.getWidth();
        });
        RecyclerView grid = live.prePositionControlView.findViewById(R.id.pre_position_recyclerview);
        LiveScreens.until(() -> !grid.isLayoutRequested() && grid.getChildCount() > 0);
        TextView add = grid.getChildAt(0).findViewById(R.id.pre_position_add_text);
        Bitmap page = StartTest.draw(screen, "preset-page");
        assertTrue("Add reads", LiveScreens.contrast(page, add) >= 4.5);
        View second = grid.findViewHolderForAdapterPosition(3).itemView; // the second row's first tile: whole in the pager, on the drawn screen, its Add reads
        int[] tileAt = new int[2], pagerAt = new int[2];
        second.getLocationInWindow(tileAt);
        live.mViewPager.getLocationInWindow(pagerAt);
        assertTrue("the second row is whole", tileAt[1] + second.getHeight() <= Math.min(pagerAt[1] + live.mViewPager.getHeight(), page.getHeight()));
        assertTrue("its Add reads", LiveScreens.contrast(page, second.findViewById(R.id.pre_position_add_text)) >= 4.5);
        PrePositionControlView presets = live.prePositionControlView;
        assertReadsOnScreen(page, presets.delBtn, "Delete");
        assertReadsOnScreen(page, presets.guardBtn, screen.getString(R.string.guard));
        assertEquals(screen.getString(R.string.txt_optimizatio_ptz), presets.resetBtn.getText().toString()); // shown for a gimbal that recalibrates
        grid.getChildAt(1).performClick(); // slot 2 named on its card and saved: its tile reads its number, whole, and no other word
        Dialog naming = ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.per_position_create_name_edt);
        assertTrue("the name reads on its card", LiveScreens.contrast(StartTest.draw(screen, naming, "preset-page-naming"), name) >= 4.5);
        LiveScreens.until(() -> presets.ptzPos != null); // the camera's position (it never moved), asked when the naming opened
        naming.findViewById(R.id.btn_pos).performClick();
        LiveScreens.until(() -> camera.presets.size() == 1 && !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pre_position_item_checkbox) != null);
        ViewGroup saved = (ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView;
        TextView number = saved.findViewById(R.id.text);
        assertTrue("2 reads", LiveScreens.contrast(StartTest.draw(screen, "preset-tiles"), number) >= 4.5 && number.getHeight() >= number.getLineHeight());
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < saved.getChildCount(); i++) {
            if (saved.getChildAt(i) instanceof TextView && saved.getChildAt(i).isShown()) words.add(((TextView) saved.getChildAt(i)).getText().toString());
        }
        assertEquals(java.util.List.of("2"), words);
        saved.findViewById(R.id.pre_position_item_img).performClick(); // recalled: the camera is sent to that place (1032)
        LiveScreens.until(() -> LiveScreens.received(camera, 1032) == 1);
        presets.delBtn.performClick(); // Delete: the tile's tick box reads on its dark ground unticked and ticked; the tile picked, Cancel and Delete selected read on the page
        android.widget.CheckBox tick = saved.findViewById(R.id.pre_position_item_checkbox);
        Bitmap deleting = StartTest.draw(screen, "preset-page-delete-unticked");
        for (boolean ticked : new boolean[]{false, true}) {
            if (ticked) {
                tick.performClick();
                tick.jumpDrawablesToCurrentState(); // the tick drawn as its animation ends
                deleting = StartTest.draw(screen, "preset-page-delete");
            }
            android.graphics.Rect box = tick.getButtonDrawable().getBounds();
            int[] at = new int[2];
            tick.getLocationInWindow(at);
            double mark = 0; // the box's mark against the ground beside it, at its strongest
            for (int x = box.left; x < box.right; x++) for (int y = box.top; y < box.bottom; y++)
                mark = Math.max(mark, androidx.core.graphics.ColorUtils.calculateContrast(deleting.getPixel(at[0] + x, at[1] + y), deleting.getPixel(at[0] + 1, at[1] + 1)));
            assertTrue("the tick box reads " + (ticked ? "ticked" : "unticked") + " at " + mark, tick.isChecked() == ticked && mark >= 4.5);
        }
        assertReadsOnScreen(deleting, saved.findViewById(R.id.pre_position_item_checkbox), screen.getString(R.string.app_label_pre_position_item_checkbox));
        assertReadsOnScreen(deleting, presets.delCancelBtn, screen.getString(R.string.app_label_cancel));
        assertReadsOnScreen(deleting, presets.delSubmitBtn, screen.getString(R.string.message_delete_selected));

        live.mTabSwitchView.getChildAt(1).performClick();
        // the pager slides the cruise page in, a step each frame
        LiveScreens.until(() -> {
            live.mViewPager.computeScroll();
            return live.mViewPager.getWidth() > 0 && live.mViewPager.getScrollX() == live.mViewPager.getWidth();
        });
        CruiseControlView cruise = live.cruiseControlView;
        ImageView lineScan = cruise.lineScanSetting.getRightArrow();
        assertEquals(R.drawable.ic_brirolin_line_scan, Shadows.shadowOf(lineScan.getDrawable()).getCreatedFromResId());  // START
        assertEquals(1f, lineScan.getAlpha(), 0f);
        StartTest.draw(screen, "cruise-page");
        int before = LiveScreens.received(camera, Camera.IOTYPE_PTZ_COMMAND);
        lineScan.performClick();
        LiveScreens.until(() -> LiveScreens.received(camera, Camera.IOTYPE_PTZ_COMMAND) == before + 1);
        assertEquals(R.drawable.cruise, Shadows.shadowOf(lineScan.getDrawable()).getCreatedFromResId());  // STOP

        lineScan.performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        TextView question = stop.findViewById(R.id.tv1);
        assertEquals(screen.getString(R.string.stop_cruise), question.getText().toString());
        StartTest.draw(screen, stop, "cruise-stop");
        // the question against what lies under it on the drawn screen (the sheet lies where the draw laid its window out)
        int x = 2, y = 2;
        for (View view = question; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            x += view.getLeft();
            y += view.getTop();
        }
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/screens/cruise-stop.png"));
        Bitmap drawn = BitmapFactory.decodeByteArray(png, 0, png.length);
        double ratio = androidx.core.graphics.ColorUtils.calculateContrast(question.getCurrentTextColor(), drawn.getPixel(x, y));
        assertTrue("Stop the cruise? reads at " + ratio + ":1", ratio >= 4.5);
        stop.findViewById(R.id.tv3).performClick();  // Stop
        LiveScreens.until(() -> LiveScreens.received(camera, Camera.IOTYPE_PTZ_COMMAND) == before + 2);
        assertEquals(0, cruise.active_track);
        assertEquals(R.drawable.ic_brirolin_line_scan, Shadows.shadowOf(lineScan.getDrawable()).getCreatedFromResId());
        camera.frameCount = 0; // its stream ends
        screen.finish();
    }

    /** The control reads its word on the drawn screen (4.5:1 or more), whole on it. */
    private static void assertReadsOnScreen(Bitmap drawn, TextView control, String word) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertEquals(word, control.getText().toString());
        assertTrue(word + " is on screen", control.isShown() && control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight() && shown.bottom <= drawn.getHeight());
        assertTrue(word + " reads", LiveScreens.contrast(drawn, control) >= 4.5);
    }
}
