/*
 * Shows DeviceCloseDialog in a bare FragmentActivity with the app theme and records every value
 * its closed callback receives. Each tap on the no-tips box, confirm or cancel is followed by
 * idling the main looper, so the fragment's dismissal runs before the checks. Confirm reports the
 * box's state once and removes the dialog; cancel removes it with no report. A dialog shown again
 * after cancel keeps its checked flag, and its box drawable matches that flag.
 */
package com.tg.app.activity.device.ui.cameraview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Turning the camera off from the live view: the confirmation reports the "don't ask again"
 * choice only when the user confirms; cancel closes it without turning anything off.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCloseDialogTest {

    private FragmentActivity startActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme has to be in place before setup() creates the activity, because the dialog's
        // layout is inflated from it.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private DeviceCloseDialog show(FragmentActivity activity, List<Boolean> confirmed) {
        DeviceCloseDialog dialog = new DeviceCloseDialog();
        dialog.setClosedCallback(noTips -> {
            confirmed.add(noTips);
            // The callback has to return a value; null is enough for a callback that only records.
            return null;
        });
        dialog.show(activity.getSupportFragmentManager(), "close");
        // DialogFragment.show commits its transaction asynchronously, so the looper is idled
        // before the test reads getView().
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void confirmReportsTheNoTipsChoice() {
        FragmentActivity activity = startActivity();
        List<Boolean> confirmed = new ArrayList<>();
        DeviceCloseDialog dialog = show(activity, confirmed);
        View view = dialog.getView();
        view.findViewById(R.id.no_tips_check).performClick();
        assertTrue(dialog.checked);
        view.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, confirmed.size());
        // The tapped box sets the flag, and confirm reports that true value exactly once.
        assertTrue(confirmed.get(0));
        assertFalse(dialog.isAdded());
    }

    /** The box shows its state whenever the dialog opens: reopened after Cancel it shows ticked, and the next tap unticks it. */
    @Test
    public void theBoxShowsItsStateWhenReopened() {
        FragmentActivity activity = startActivity();
        DeviceCloseDialog dialog = show(activity, new ArrayList<>());
        dialog.getView().findViewById(R.id.no_tips_check).performClick();
        dialog.getView().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The same instance is shown again, so its checked field carries over while its view is
        // built anew; the drawable checks show that the new view is drawn from that field.
        dialog.show(activity.getSupportFragmentManager(), "close");
        ShadowLooper.idleMainLooper();
        TextView box = dialog.getView().findViewById(R.id.no_tips_check);
        // getCreatedFromResId gives the drawable resource that the box's start drawable was loaded
        // from.
        assertEquals(R.drawable.ic_brirolin_global_icon_radio_btn_yes, shadowOf(box.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        box.performClick();
        assertFalse(dialog.checked);
        assertEquals(R.drawable.ic_brirolin_global_common_unselected, shadowOf(box.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
    }

    @Test
    public void cancelTurnsNothingOff() {
        FragmentActivity activity = startActivity();
        List<Boolean> confirmed = new ArrayList<>();
        DeviceCloseDialog dialog = show(activity, confirmed);
        dialog.getView().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed.isEmpty());
        assertFalse(dialog.isAdded());
    }
}
