/*
 * Each test shows the dialog through PwdDialogFragmentHelper over a plain themed activity, taps
 * its keypad grid by item position and presses next. A listener stub keeps every password the
 * helper hands on and every status text it sets. The lock's answer is fed back with setPwdResult,
 * where 0 stands for opened and 1 for refused, and the checks then read the dialog's own views and
 * fields.
 */
package com.tg.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a lock from its live view: the password typed on the dialog's own keypad (6 to 8
 * digits) goes to the screen, and the lock's answer shows as "opened" or as a retry prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdDialogFragmentHelperTest {
    private Activity activity;
    private PwdDialogFragmentHelper helper;
    private final List<String> sent = new ArrayList<>();
    private final List<String> statusTexts = new ArrayList<>();

    @Before
    public void showDialog() {
        TGApplicationBase.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        helper = new PwdDialogFragmentHelper();
        helper.setLockBellPwdListener(new PwdDialogFragmentHelper.LockBellPwdListener() {
            @Override
            public void checkLockBellPassword(String pwd) {
                sent.add(pwd);
            }

            @Override
            public void setPasswordText(String value) {
                statusTexts.add(value);
            }
        });
        helper.showPopupWindow(activity);
        // This runs the work queued on the main looper, so whatever showPopupWindow posted has run
        // before any key is tapped.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Grid items are clicked by position, with the position passed as the id too and no view. As
     * the typed text shows, positions 0 to 8 type the digits 1 to 9, position 10 types 0 and
     * position 11 deletes.
     */
    private void tapKeys(int... positions) {
        for (int position : positions) {
            helper.keyboardGrid.performItemClick(null, position, position);
        }
    }

    @Test
    public void typedPasswordReachesTheScreenAndTheOpenedLockIsShown() {
        // This types 12345; next stays off until a sixth digit is typed.
        tapKeys(0, 1, 2, 3, 4);
        assertFalse("five digits are too few", helper.nextButton.isEnabled());
        tapKeys(10, 11, 5, 6, 7, 8);  // 0, delete, then digits until the cap of eight
        // Trace: 12345, then 0 makes 123450 and delete drops it again. Then 6, 7 and 8 give
        // 12345678, and the final 9 is dropped at the cap.
        assertEquals("12345678", helper.pwdEditText.getText().toString());
        assertTrue(helper.nextButton.isEnabled());

        helper.nextButton.performClick();
        assertEquals(List.of("12345678"), sent);
        // Sending the password also hides the keypad.
        assertEquals(View.GONE, helper.keyboardView.getVisibility());

        helper.setPwdResult(activity, 0);
        assertEquals(activity.getString(R.string.txt_status_lock_opened), helper.stateInfoText.getText().toString());
        assertEquals(0, helper.retryCount);
    }

    @Test
    public void aRefusedPasswordOffersARetry() {
        // Six taps on position 0 type 111111, the fewest digits that enable next.
        tapKeys(0, 0, 0, 0, 0, 0);
        helper.nextButton.performClick();

        helper.setPwdResult(activity, 1);
        // This lets the work queued by the refusal run, so the prompt dialog exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        // A refusal hands the listener exactly one status text, doorlock_call_unlock, and nothing
        // before it.
        assertEquals(List.of(activity.getString(R.string.doorlock_call_unlock)), statusTexts);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.txt_lock_faild), ((TextView) prompt.findViewById(R.id.txt_msg)).getText().toString());
    }
}
