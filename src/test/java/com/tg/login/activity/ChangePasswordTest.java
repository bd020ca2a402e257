/*
 * Drives the change-password flow against the cloud, using the ann account and the waitFor helper
 * from CloudScreenTest. The enterOld helper resets ann's password, opens OldPasswordActivity,
 * types a candidate and taps Next, then waits until either the next screen starts or a toast
 * appears. A right old password leads to SetPasswordActivity, which is built from that same
 * intent; the tests then check that matching entries change ann.password and that a differing
 * confirmation disables Confirm. A wrong old password starts no screen and leaves the stored
 * password unchanged. The pages' hidden input and Back behaviour are also checked and drawn.
 */
package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user proves the old password, then sets a new one, which the cloud keeps; a wrong old one goes no further. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends CloudScreenTest {

    /** The password field keeps letters and digits only. */
    private OldPasswordActivity enterOld(String password) throws Exception {
        // Each test resets the password, so every run starts from the same known old password.
        ann.password = "oldpass11";
        OldPasswordActivity old = Robolectric.buildActivity(OldPasswordActivity.class).setup().get();
        old.passwordEditText.setText(password);
        old.nextButton.performClick();
        // This returns on either outcome, a started screen for a right password or a toast for a
        // refusal, so each caller checks which one happened.
        waitFor(() -> Shadows.shadowOf(old).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return old;
    }

    @Test
    public void newPasswordIsKeptByTheCloud() throws Exception {
        // getNextStartedActivity takes the intent off the queue; it is reused to build the next
        // page.
        Intent next = Shadows.shadowOf(enterOld("oldpass11")).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the intent the old-password page sent, so it receives whatever
        // extras that page put in.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        set.passwordEditText.setText("newpass99");
        set.confirmEditText.setText("newpass99");
        set.findViewById(R.id.login).performClick();
        // The wait ends only when the cloud's record of ann holds the new password, which proves
        // the change was sent and kept.
        waitFor(() -> "newpass99".equals(ann.password));
        assertEquals("newpass99", ann.password);
    }

    /** The set-password page: a confirmation that differs leaves Confirm off, so no password is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aConfirmationThatDiffersIsRefused() throws Exception {
        Intent next = Shadows.shadowOf(enterOld("oldpass11")).getNextStartedActivity();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        set.passwordEditText.setText("newpass99");
        set.confirmEditText.setText("newpass98");
        // With the two entries differing, the Confirm button (R.id.login) stays disabled, so
        // nothing can be sent.
        assertFalse(set.findViewById(R.id.login).isEnabled());
        assertTrue("the password is hidden", set.passwordEditText.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        StartTest.draw(set, "SetPasswordActivity-differs");
        // Back on the title bar asks before leaving; OK leaves
        set.findViewById(R.id.back_toolbar).performClick();
        StartTest.draw(set, ShadowDialog.getLatestDialog(), "SetPasswordActivity-leave");
        // btn_pos is the dialog's OK; after it, the page is finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(set.isFinishing());
    }

    /** The current-password page hides what is typed, and its Back leaves it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCurrentPasswordPageHidesThePasswordAndGoesBack() throws Exception {
        // The wrong password here only gets the page shown; enterOld has already returned on the
        // refusal toast.
        OldPasswordActivity old = enterOld("wrongpass1");
        assertTrue(old.passwordEditText.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        StartTest.draw(old, "OldPasswordActivity");
        old.findViewById(R.id.back_toolbar).performClick();
        assertTrue(old.isFinishing());
    }

    @Test
    public void wrongOldPasswordGoesNoFurther() throws Exception {
        OldPasswordActivity old = enterOld("wrongpass1");
        assertNull(Shadows.shadowOf(old).getNextStartedActivity());
        // The stored password is still the one enterOld set, so nothing reached the cloud.
        assertEquals("oldpass11", ann.password);
    }
}
