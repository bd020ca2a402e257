package com.tg.message.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdevex.icam.feat.advert_topon.TopOnBannerAdvert;
import com.tencent.mmkv.MMKV;
import com.tg.app.CloudScreenTest;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.icam.core.feat.advert.AdGlobalConfig;
import com.tg.icam.core.feat.advert.AdvertBannerDispatcher;
import com.tg.icam.core.feat.advert.AdvertManager;
import com.tg.icam.core.feat.advert.TGAdvertManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The messages banner place, set up from the cloud's ad config, gets no ad and stays hidden, and once closed by its page it is not loaded again; the message page's ad spaces come from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest extends CloudScreenTest {

    @Test
    public void bannerPlaceGetsNoFillAndStaysHidden() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as the app's start does
        cloud.store.adPlacements.put("b666124cdc0af0", "banner");
        AdGlobalConfig.getInstance().setRequireAd(false);
        TGAdvertManager.INSTANCE.init(RuntimeEnvironment.getApplication(), "app", false, cloud.url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the config request's delay
        waitFor(() -> AdGlobalConfig.getInstance().isAdSwitch("b666124cdc0af0"));
        assertTrue(AdvertManager.getAdvertEnable());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        parent.addView(container);
        AtomicInteger failures = new AtomicInteger();
        BannerAdHelper banner = new BannerAdHelper("b666124cdc0af0");
        banner.setBannerAdListener(new BannerAdHelper.TGBannerAdListener() {
            @Override public void onAdShown() { throw new AssertionError("no ad to show"); }
            @Override public void onAdLoadFail() { failures.incrementAndGet(); }
            @Override public void onAdClosed() { }
        });

        banner.loadAdvert(activity, container, parent);
        shadowOf(Looper.getMainLooper()).idle();

        AdvertBannerDispatcher place = (AdvertBannerDispatcher) AdvertManager.getAdvertList().stream()
                .filter(ad -> ad instanceof AdvertBannerDispatcher && ad.getAdId().equals("b666124cdc0af0"))
                .findFirst().get();
        assertTrue(place.getExecutors().get(0) instanceof TopOnBannerAdvert); // the SDK was asked
        assertFalse(place.isAdReady());
        assertEquals(1, failures.get());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, parent.getVisibility());

        banner.closeAdvert(BannerAdHelper.FROM_AD_CLOSE); // closed by the user: reloaded after the place's interval
        banner.closeAdvert(); // unless the page closes it before then
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(1, failures.get()); // not asked again
    }

    @Test
    public void theMessagePagesAdSpacesComeFromTheCloud() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as the app's start does
        cloud.store.adSpaces.add("message_list_native");
        TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(null); // as the home screen asks for it
        waitFor(() -> MessageAdHelper.getInstance().isShowMessageNativeAd());
        assertTrue(MessageAdHelper.getInstance().isShowMessageNativeAd());
    }
}
