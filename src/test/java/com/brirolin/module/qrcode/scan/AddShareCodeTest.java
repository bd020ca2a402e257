package com.brirolin.module.qrcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** B6: a device shared with me by its share code joins my account; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddShareCodeTest extends CloudScreenTest {

    @Test
    public void aShareCodeAddsTheDeviceToMyAccountAndAWrongOneIsRefused() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(cloud.store.addAccount("bob@example.com", "pass"), "AICAM-0077", "camera");
        String code = cloud.store.shareCode(camera);
        AddShareCodeActivity screen = Robolectric.buildActivity(AddShareCodeActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.change_nick_name_edit);
        View submit = screen.findViewById(R.id.btn_add);

        input.setText("SC://not-a-code");
        submit.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.share_code_correct_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.sharedWith.contains(ann.id));

        input.setText(code);
        submit.performClick();
        waitFor(() -> input.getVisibility() == View.GONE);
        assertTrue(camera.sharedWith.contains(ann.id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_success).getVisibility());
    }
}
