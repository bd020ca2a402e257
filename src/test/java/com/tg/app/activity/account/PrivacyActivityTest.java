package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A7: the privacy screen asks the cloud where the privacy policy and the user agreement are, and shows that page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest extends CloudScreenTest {

    private WebActivity tap(PrivacyActivity privacy, int itemId) throws InterruptedException {
        privacy.findViewById(itemId).performClick();
        waitFor(() -> Shadows.shadowOf(privacy).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WebActivity.class, Shadows.shadowOf(privacy).getNextStartedActivity()).setup().get();
    }

    /** The page the web screen loaded: the address the cloud gave, with the app's own parameters appended. */
    private static void assertLoaded(String address, WebView web) {
        String loaded = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(address));
    }

    @Test
    public void legalPagesComeFromTheCloud() throws Exception {
        MinePage mine = new MinePage();
        // no Mine layout holds the privacy row: its click as the Mine page handles it
        View row = new View(mine.host);
        row.setId(R.id.rl_nav_header_privacy);
        mine.container.onNavViewClick(row);
        Intent opened = Shadows.shadowOf(mine.host).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, opened).setup().get();

        WebActivity policy = tap(privacy, R.id.policytv);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.device_name)).getText().toString());
        assertLoaded(cloud.url() + "/storage/legal/privacy-en-us.html?", policy.findViewById(R.id.webview));

        WebActivity agreement = tap(privacy, R.id.agreementtv);
        assertEquals(privacy.getString(R.string.service_agreement), ((TextView) agreement.findViewById(R.id.device_name)).getText().toString());
        assertLoaded(cloud.url() + "/storage/legal/protocol-en-us.html?", agreement.findViewById(R.id.webview));
    }
}
