package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Mine → Help and feedback opens the cloud's help pages for the signed-in user; Back inside a topic steps back. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest extends CloudScreenTest {

    @Test
    public void helpRowOpensTheHelpPagesOfTheUser() {
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id); // as the sign-in keeps it
        Intent opened = new MinePage().tap(R.id.rl_nav_header_help);
        CloudServiceActivity help = Robolectric.buildActivity(CloudServiceActivity.class, opened).setup().get();

        // the help pages on the cloud's static host, its page router given the user (then the app's own parameters)
        String loaded = Shadows.shadowOf((WebView) help.findViewById(R.id.cloud_service_webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(cloud.url() + "/#/pages/help/index?user_id=" + ann.id + "&"));

        // a topic opened on the page (the page's own navigation), then Back: the page steps back to the list and stays open
        WebView web = help.findViewById(R.id.cloud_service_webview);
        Shadows.shadowOf(web).pushEntryToHistory(loaded);
        Shadows.shadowOf(web).pushEntryToHistory(cloud.url() + "/#/pages/help/detail?id=1");
        help.findViewById(R.id.back_toolbar).performClick();
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
        help.findViewById(R.id.back_toolbar).performClick();
        assertTrue(help.isFinishing());
    }
}
