package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.zaldefen.view.PtzView;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.widget.PrePositionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** D2: preset points of a pan-tilt camera, from the live screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class PresetPointsTest extends LiveScreenTest {

    /** The settings button's menu, its preset entry: the preset panel, once the camera's list (of `kept` points) came. */
    private static PrePositionDialog openPresets(CameraViewActivity screen, int kept) throws InterruptedException {
        screen.findViewById(R.id.btn_camera_view_settings).performClick();
        RecyclerView menu = screen.getBottomSheetDialog().bottomSheetDialog.findViewById(R.id.bottom_sheet);
        LiveScreens.until(() -> menu.findViewHolderForAdapterPosition(1) != null);
        View entry = menu.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(screen.getString(R.string.bottom_sheet_pre_position), ((TextView) entry.findViewById(R.id.bottom_sheet_title)).getText().toString());
        entry.performClick();
        // the camera's answer is on the grid (points the phone kept itself come without their position)
        LiveScreens.until(() -> screen.prePositionHelper.presetType == 2 && screen.prePositionHelper.adapter.getPrePositions().size() == kept
                && screen.prePositionHelper.adapter.getPrePositions().stream().allMatch(point -> point.pos != null));
        return screen.prePositionHelper;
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
        camera.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                "{\"feature\":{\"supportPTZ\":\"1\",\"presetPos\":\"1\"},\"setting\":{}}".getBytes(StandardCharsets.UTF_8));
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "ipc"), 1);
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO) && DeviceFeatureHelper.presetPoint(screen.mDeviceFeature));
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        live.onLongCmd(PtzView.AVIOCTRL_PTZ_LEFT);
        LiveScreens.until(() -> camera.ptzX < 0);

        PrePositionDialog presets = openPresets(screen, 0);
        assertEquals(1, presets.adapter.getItemCount());  // the camera keeps none: only the add tile
        tile(presets, 0).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        EditText name = naming.findViewById(R.id.per_position_create_name_edt);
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
        PrePositionDialog reopened = openPresets(screen, 1);
        View door = tile(reopened, 0);
        assertEquals("Door", ((TextView) door.findViewById(R.id.pre_position_item_text)).getText().toString());
        door.findViewById(R.id.pre_position_item_img).performClick();
        LiveScreens.until(() -> camera.ptzX < -0.05f);
        assertEquals(-0.1f, camera.ptzX, 0.01f);
        StartTest.draw(screen, reopened.bottomSheetDialog, "D2-presets");

        // DELETE, pick the preset, Delete selected: the camera drops it and the reopened sheet has only the add tile
        reopened.delButton.performClick();
        assertEquals(screen.getString(R.string.app_label_cancel), reopened.cancelDelButton.getText().toString());
        tile(reopened, 0).findViewById(R.id.pre_position_item_checkbox).performClick();
        assertEquals(View.VISIBLE, reopened.submitDelButton.getVisibility());
        assertEquals(screen.getString(R.string.message_delete_selected), reopened.submitDelButton.getText().toString());
        tile(reopened, 0).findViewById(R.id.pre_position_item_checkbox).jumpDrawablesToCurrentState();  // the tick drawn as its animation ends
        StartTest.draw(screen, reopened.bottomSheetDialog, "D2-presets-delete");
        reopened.submitDelButton.performClick();
        LiveScreens.until(camera.presets::isEmpty);
        reopened.dismiss();
        PrePositionDialog emptied = openPresets(screen, 0);
        assertEquals(1, emptied.adapter.getItemCount());
        assertEquals(screen.getString(R.string.app_label_add), ((TextView) tile(emptied, 0).findViewById(R.id.pre_position_add_text)).getText().toString());
        StartTest.draw(screen, emptied.bottomSheetDialog, "D2-presets-empty");
    }
}
