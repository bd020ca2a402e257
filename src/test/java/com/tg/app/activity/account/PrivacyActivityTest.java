package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.helper.TGGlobalConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The privacy screen asks the cloud where the privacy policy, the user agreement and the information lists are, and shows that page. */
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

    private static PrivacyActivity open() {
        MinePage mine = new MinePage();
        // no Mine layout holds the privacy row: its click as the Mine page handles it
        View row = new View(mine.host);
        row.setId(R.id.rl_nav_header_privacy);
        mine.container.onNavViewClick(row);
        Intent opened = Shadows.shadowOf(mine.host).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacyActivity.class, opened).setup().get();
    }

    /** The page the address holds (as the web screen fetches it). */
    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void legalPagesComeFromTheCloud() throws Exception {
        PrivacyActivity privacy = open();

        WebActivity policy = tap(privacy, R.id.policytv);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.device_name)).getText().toString());
        assertLoaded(cloud.url() + "/storage/legal/privacy-en-us.html?", policy.findViewById(R.id.webview));

        WebActivity agreement = tap(privacy, R.id.agreementtv);
        assertEquals(privacy.getString(R.string.service_agreement), ((TextView) agreement.findViewById(R.id.device_name)).getText().toString());
        assertLoaded(cloud.url() + "/storage/legal/protocol-en-us.html?", agreement.findViewById(R.id.webview));
    }

    /** The lists of personal information collected and shared open the cloud's document viewer with their document. */
    @Test
    public void informationListsShowTheirDocuments() throws Exception {
        EnvironmentProxy.initStatic(); // the web host, as the app's start sets it (its HTTP client's first name lookup)
        TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(null); // as the home screen asks for it
        waitFor(() -> TGGlobalConfigHelper.getInstance().getDocsViewerUrl() != null);
        PrivacyActivity privacy = open();

        WebActivity collected = tap(privacy, R.id.personalInformation);
        assertEquals(privacy.getString(R.string.about_personal_information), ((TextView) collected.findViewById(R.id.device_name)).getText().toString());
        String address = Shadows.shadowOf((WebView) collected.findViewById(R.id.webview)).getLastLoadedUrl();
        assertLoaded(cloud.url() + "/docs/viewer?code=personal-info-collection-list&", collected.findViewById(R.id.webview));
        assertTrue(fetch(address).contains("<h1>Personal information collected</h1>"));

        WebActivity shared = tap(privacy, R.id.thirdpartyInfoInventory);
        address = Shadows.shadowOf((WebView) shared.findViewById(R.id.webview)).getLastLoadedUrl();
        assertLoaded(cloud.url() + "/docs/viewer?code=third-party-info-sharing-list&", shared.findViewById(R.id.webview));
        assertTrue(fetch(address).contains("<h1>Third-party information sharing</h1>"));
    }
}
