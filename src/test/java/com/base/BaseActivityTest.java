/*
 * Robolectric tests for BaseActivity's title bar and loading dialog, run through a subclass that
 * inflates the toolbar layout and sets its title. One test checks that the back button calls a
 * listener given to setClickBack instead of finishing, and finishes once that listener is cleared
 * with null. The other shows a loading dialog with a tip and hides it again.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.module.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class TitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // modifyToolBar comes after setContentView, because R.id.device_name only exists once
            // this layout is inflated.
            setContentView(R.layout.app_toolbar);
            modifyToolBar("Device info");
        }
    }

    @Test
    public void titleBarBackFinishesUnlessAListenerIsSet() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        assertEquals("Device info", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        // A one-element array lets the lambda record the click.
        boolean[] clicked = {false};
        activity.setClickBack(v -> clicked[0] = true);
        activity.findViewById(R.id.back_toolbar).performClick();
        assertTrue(clicked[0]);
        // The activity not finishing shows that the listener replaced the default back behaviour.
        assertFalse(activity.isFinishing());
        activity.setClickBack(null);
        activity.findViewById(R.id.back_toolbar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        activity.showLoading("Saving");
        // The test has no handle on BaseActivity's dialog, so it takes the last dialog shown from
        // Robolectric.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.load_tip)).getText().toString());
        activity.hideLoading();
        assertFalse(dialog.isShowing());
    }
}
