/*
 * Seeds the stored nickname the screen prefills, opens the screen with setup and uses its clear,
 * save and back controls. A saved name is checked in the cloud's user record and in preferences
 * after the screen finishes. An empty one is checked through its toast, the screen still being
 * open and the unchanged cloud record.
 */
package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.CloudScreenTest;
import com.norrator.icam365.StartTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user changes the nickname in the Mine screens; an empty one is refused before asking the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickNameActivityTest extends CloudScreenTest {

    private ChangeNickNameActivity open() {
        // The field is prefilled from this preference.
        PreferenceUtil.setString(RuntimeEnvironment.getApplication(), "pre_user_nick_name", "Ann");
        return Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newNicknameReachesTheCloudAndIsKept() throws Exception {
        ChangeNickNameActivity activity = open();
        StartTest.draw(activity, "ChangeNickNameActivity");
        EditText edit = activity.findViewById(R.id.change_nick_name_edit_text);
        assertEquals("Ann", edit.getText().toString());

        edit.setText("Annie");
        activity.findViewById(R.id.toolbar_select).performClick();
        // The save goes through the cloud asynchronously, so the test waits until the screen
        // finishes.
        waitFor(activity::isFinishing);

        // The new name is in the user's cloud record and in the stored preference.
        assertEquals("Annie", ann.nickname);
        assertEquals("Annie", PreferenceUtil.getString(activity, "pre_user_nick_name"));
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingIsSent() throws Exception {
        ChangeNickNameActivity activity = open();
        // Clearing the field leaves it empty, so the save that follows is refused.
        activity.findViewById(R.id.delete_edit_text).performClick();
        activity.findViewById(R.id.toolbar_select).performClick();
        waitFor(() -> activity.getString(R.string.change_nick_name_is_empty).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(activity.getString(R.string.change_nick_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The cloud record still holds its original nickname.
        assertEquals("ann@example.com", ann.nickname);
        // Back closes the screen without saving.
        activity.findViewById(R.id.back_toolbar).performClick();
        assertTrue(activity.isFinishing());
    }
}
