/*
 * Checks that the debugging QR screen asks for consent before it shows its code. answerConsent
 * walks the chain of activities by hand: a host activity calls DebuggingQrcode.create, the QR
 * activity is built from the intent the host started, and the consent activity is built from the
 * intent the QR screen started for result. It then taps the given button and feeds the consent
 * page's result code back to the QR screen. The agree test waits for the code's image, while the
 * reject test expects the QR screen to finish. waitFor comes from CloudScreenTest.
 */
package com.brirolin.core.trouble.shooting.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.trouble.shooting.R;
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode;
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcodeDisplayActivity;
import com.tg.app.CloudScreenTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import com.norrator.icam365.StartTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The debugging QR code is shown only after the user agrees to the consent page; rejecting closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionRequireActivityTest extends CloudScreenTest {

    /** Opens the QR screen as its start helper does, and answers its consent page with the button given. */
    private DebuggingQrcodeDisplayActivity answerConsent(int button) throws Exception {
        // Robolectric records started activities instead of launching them, so each next screen is
        // built from the intent read off the starting activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DebuggingQrcode.create(host);
        Intent display = Shadows.shadowOf(host).getNextStartedActivity();
        DebuggingQrcodeDisplayActivity qr = Robolectric.buildActivity(DebuggingQrcodeDisplayActivity.class, display).setup().get();
        // The QR screen must already have asked for consent during setup. receiveResult below uses
        // this same intent to match the request that the QR screen made.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(qr).getNextStartedActivityForResult();
        ActivityController<PermissionRequireActivity> consent = Robolectric.buildActivity(PermissionRequireActivity.class, asked.intent).setup();
        // The consent page shows a bundled asset page in its WebView, and this assertion pins the
        // English file.
        assertEquals("file:///android_asset/assistant_debugging_qrcode_permission-en.html",
                Shadows.shadowOf((WebView) consent.get().findViewById(R.id.webview)).getLastLoadedUrl());
        StartTest.draw(consent.get(), "PermissionRequireActivity");
        consent.get().findViewById(button).performClick();
        // The tapped button must finish the consent page before its result code is passed back.
        assertTrue(consent.get().isFinishing());
        // No data intent is returned, only the result code the consent page set.
        Shadows.shadowOf(qr).receiveResult(asked.intent, Shadows.shadowOf(consent.get()).getResultCode(), null);
        return qr;
    }

    @Test
    public void agreeingShowsTheCode() throws Exception {
        HttpConfigurations.getInstance().setAppId("test-app"); // as the app's start sets it
        DebuggingQrcodeDisplayActivity qr = answerConsent(R.id.agree);
        // The code's image is set some time after consent is given, so the test polls until the
        // drawable exists.
        waitFor(() -> qr.qrCodeIv.getDrawable() != null);
        assertNotNull(qr.qrCodeIv.getDrawable());
        StartTest.draw(qr, "DebuggingQrcodeDisplayActivity");
    }

    @Test
    public void rejectingClosesTheCode() throws Exception {
        DebuggingQrcodeDisplayActivity qr = answerConsent(R.id.reject);
        // With a reject result, the QR screen finishes without ever showing a code.
        assertTrue(qr.isFinishing());
    }
}
