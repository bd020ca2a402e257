/*
 * Opens each screen from a bare intent with setup. The tutorial test lays out the card list at a
 * fixed size so its rows exist, taps the QR-code card and builds the web player from the started
 * intent to read the URL it loaded. The auto-play test picks the wifi option, destroys that screen
 * and checks that a second one shows the choice from preferences alone.
 */
package com.tg.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The novice tutorial plays the cloud's video of a way to add a device; the auto-play screen keeps the user's
 * choice. Nothing in the app starts either screen and neither has a start helper: each is opened by its bare intent.
 */
@RunWith(RobolectricTestRunner.class)
public class NoviceGuideActivityTest extends CloudScreenTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tutorialCardPlaysItsVideo() throws Exception {
        NoviceGuideActivity guide = Robolectric.buildActivity(NoviceGuideActivity.class).setup().get();
        StartTest.draw(guide, "novice-guide");
        RecyclerView cards = guide.findViewById(R.id.recycle);
        // Without an explicit measure and layout the list has no child views, and getChildAt would
        // return null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 1600);
        // Index 1 is the second card, which the test expects to be the QR-code way.
        View qrCode = cards.getChildAt(1);
        assertEquals(guide.getString(R.string.novice_guide_qrcode), ((TextView) qrCode.findViewById(R.id.tv_novice_gudie_item_name)).getText().toString());

        qrCode.findViewById(R.id.rl_novice_guide).performClick();
        Intent video = Shadows.shadowOf(guide).getNextStartedActivity();
        // The player is built from the exact intent the card started, so it loads what the card
        // asked for.
        WebActivity player = Robolectric.buildActivity(WebActivity.class, video).setup().get();
        String loaded = Shadows.shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the start of the URL is compared, up to the video name and language query; the
        // loaded URL itself is the failure message.
        assertTrue(loaded, loaded.startsWith(cloud.url() + "/video/play?videoName=qrcode_v2.mp4&language=en-us"));
    }

    @Test
    public void autoPlayChoiceIsKept() {
        ActivityController<VideoAutoPlayActivity> first = Robolectric.buildActivity(VideoAutoPlayActivity.class).setup();
        // Choosing wifi stores 1 under autoPlayFlag at once, before the screen is left.
        first.get().findViewById(R.id.wifi).performClick();
        assertEquals(1, PreferenceUtil.getInt(first.get(), "autoPlayFlag"));
        first.get().findViewById(R.id.back_toolbar).performClick();
        // The first screen is taken down fully, so the second can learn the choice only from
        // preferences.
        first.pause().stop().destroy();

        VideoAutoPlayActivity again = Robolectric.buildActivity(VideoAutoPlayActivity.class).setup().get();
        // Of the three ticks, only the wifi one shows.
        assertEquals(View.VISIBLE, again.wifi_choose.getVisibility());
        assertEquals(View.INVISIBLE, again.g4g_wifi.getVisibility());
        assertEquals(View.INVISIBLE, again.close_choose.getVisibility());
    }
}
