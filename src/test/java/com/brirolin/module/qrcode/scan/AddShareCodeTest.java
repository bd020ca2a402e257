/*
 * Adds a device owned by a second account to the test account through its share code, first on the
 * add-share-code screen and then from home. The first test submits a malformed code and expects
 * the share_code_correct_tip toast and no sharing. It then submits the real code from the cloud
 * store and expects the input hidden, the success layout shown and the account in sharedWith. The
 * second test puts the code on the clipboard before home opens, waits for ShareCodeManager's
 * dialog, checks its texts and taps accept.
 */
package com.brirolin.module.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolin.module.share.ShareCodeManager;
import com.norrator.icam365.StartTest;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.list.DeviceListTest;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** A device shared with me by its share code (typed, or copied and offered on home) joins my account; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddShareCodeTest extends CloudScreenTest {

    @Test
    public void aShareCodeAddsTheDeviceToMyAccountAndAWrongOneIsRefused() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(cloud.store.addAccount("bob@example.com", "pass"), "AICAM-0077", "camera");
        String code = cloud.store.shareCode(camera);
        AddShareCodeActivity screen = Robolectric.buildActivity(AddShareCodeActivity.class).setup().get();
        // The share code is typed into the view with id change_nick_name_edit, and btn_add submits
        // it.
        EditText input = screen.findViewById(R.id.change_nick_name_edit);
        View submit = screen.findViewById(R.id.btn_add);

        input.setText("SC://not-a-code");
        submit.performClick();
        // Any toast ends the wait. The assert then requires that toast to show the
        // share_code_correct_tip text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.share_code_correct_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.sharedWith.contains(ann.id));

        input.setText(code);
        submit.performClick();
        waitFor(() -> input.getVisibility() == View.GONE);
        assertTrue(camera.sharedWith.contains(ann.id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_success).getVisibility());
    }

    /** A share code copied to the phone is offered on the home screen: Accept adds the device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCopiedShareCodeIsOfferedOnHomeAndAccepted() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(cloud.store.addAccount("bob@example.com", "pass"), "AICAM-0078", "camera");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clipboard is filled before home opens, so the code is already there when home
        // starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", cloud.store.shareCode(camera)));
        try {
            DeviceListActivity home = DeviceListTest.openHome();
            // The manager's dialog is checked for null before its inner dialog's isShowing is
            // read.
            waitFor(() -> ShareCodeManager.getInstance().dialog != null && ShareCodeManager.getInstance().dialog.dialog.isShowing());
            Dialog question = ShareCodeManager.getInstance().dialog.dialog;
            assertEquals(home.getString(R.string.share_code_received_in_list), ((TextView) question.findViewById(R.id.txt_msg)).getText().toString());
            StartTest.draw(home, question, "accept-share");

            TextView accept = question.findViewById(R.id.btn_pos);
            assertEquals(home.getString(R.string.share_code_received_sure), accept.getText().toString());
            accept.performClick();
            waitFor(() -> camera.sharedWith.contains(ann.id));
            assertTrue(camera.sharedWith.contains(ann.id));
        } finally {
            // Home is closed even when an assertion fails, so it does not stay open for later
            // tests.
            DeviceListTest.closeHome();
        }
    }
}
