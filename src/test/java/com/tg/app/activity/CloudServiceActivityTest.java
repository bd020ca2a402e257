/*
 * Every test except the last starts from openCashier. It seeds the cloud with a held camera, a
 * storage page link and a whitelisted mailto: scheme, stores the user id and token, builds the
 * device settings screen from a tapped list row and taps its cloud-storage row. The tests then
 * drive the cashier through call, which sends a JSON envelope to the WebView's "android" interface
 * and idles the main looper, or through the WebView client's shouldOverrideUrlLoading. The
 * settings activity and the intent that started the cashier are kept in fields, so a test can
 * return a result to settings and watch it ask the cloud again.
 */
package com.tg.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.WebViewHelper;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.data.bean.DeviceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.cloud.CloudStore;

/** The cloud-storage cashier opened from a camera's settings or a "buy" on cloud playback; the page's "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceActivityTest extends CloudScreenTest {
    private DeviceSettingsActivity settings;
    private Intent cashierIntent;

    /**
     * Cleanup goes through DeviceListTest.closeHome, the counterpart of the DeviceListTest helpers
     * openCashier uses.
     */
    @After
    public void closeCameras() {
        DeviceListTest.closeHome();
    }

    /** The cashier as the settings' cloud-storage row opens it (the home screen fetched the app's config). */
    private CloudServiceActivity openCashier() throws Exception {
        // The settings screen is opened for this camera, and the page URL later carries its serial
        // as uuid.
        DeviceListTest.heldCamera(cloud.store, ann, "CAM000000100");
        // The cloud's config names the page the cashier loads, as a path after the cloud URL.
        cloud.store.globalConfig.addProperty("page_storage_jump_link", "/#/pages/storage/buy");
        cloud.store.schemeWhitelist.add("mailto:");
        // what the sign-in keeps for the web pages
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id);
        PreferenceUtil.setString(RuntimeEnvironment.getApplication(), "pre_token", HttpConfigurations.getInstance().getUserToken());
        settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        // The config arrives asynchronously, so both the link and the whitelist entry are waited
        // for before the row is tapped.
        waitFor(() -> TGGlobalConfigHelper.getInstance().getPageStorageJumpLink() != null
                && TGGlobalConfigHelper.getInstance().getWhitelist().contains("mailto:"));
        // This is the baseline a later test returns to: the storage service starts out not
        // enabled.
        assertEquals(settings.getString(R.string.service_not_enabled), serviceState());
        settings.findViewById(R.id.cloud_service_layout).performClick();
        // Kept so that a result can later be delivered for this exact request.
        cashierIntent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(CloudServiceActivity.class, cashierIntent).setup().get();
    }

    private String serviceState() {
        return ((TextView) settings.findViewById(R.id.cloud_service_tv_sub)).getText().toString();
    }

    /**
     * Builds {"funcName":…,"param":…} with param inserted as raw JSON and returns the bridge's
     * synchronous answer, which is null when it gives none. It then idles the main looper so
     * anything the call posted has run.
     */
    private static String call(CloudServiceActivity cashier, String func, String param) {
        WebViewHelper.JsBridge bridge = (WebViewHelper.JsBridge) shadowOf(cashier.mWebview).getJavascriptInterface("android");
        String answer = bridge.jsCallFunc("{\"funcName\":\"" + func + "\",\"param\":" + param + "}");
        ShadowLooper.idleMainLooper();
        return answer;
    }

    @Test
    public void cashierLoadsTheDevicesPageAndAnInAppPurchaseStaysUnpaid() throws Exception {
        CloudServiceActivity cashier = openCashier();
        String url = shadowOf(cashier.mWebview).getLastLoadedUrl();
        // Everything before the first '?' is the cloud URL followed by the configured link.
        assertEquals(cloud.url() + "/#/pages/storage/buy", url.substring(0, url.indexOf('?')));
        // The query sits inside the fragment after '#', where getQueryParameter on the outer URI
        // can't see it, so the fragment is parsed as a URI of its own. For example,
        // "/pages/storage/buy?uuid=CAM000000100&…" yields uuid CAM000000100.
        Uri page = Uri.parse(Uri.parse(url).getFragment());
        assertEquals("CAM000000100", page.getQueryParameter("uuid"));
        assertEquals(String.valueOf(ann.id), page.getQueryParameter("user_id"));
        assertEquals(HttpConfigurations.getInstance().getUserToken(), page.getQueryParameter("token"));

        // An in-app purchase gets no answer and opens no screen, so nothing is paid.
        assertNull(call(cashier, "inAppPurchase", "{\"pay_type\":\"GooglePay\",\"merchant_number\":\"order-1\",\"contract_plan_id\":\"storage_30d|monthly\"}"));
        assertNull(shadowOf(cashier).getNextStartedActivity());
        // back to the settings, which ask the cloud again: the storage service is still not enabled
        cashier.findViewById(R.id.back_toolbar).performClick();
        // (cleared here, so the wait below ends when the cloud's new answer is shown)
        ((TextView) settings.findViewById(R.id.cloud_service_tv_sub)).setText("");
        // Delivers RESULT_OK to settings for the cashier's request, as if the cashier had returned
        // it.
        shadowOf(settings).receiveResult(cashierIntent, Activity.RESULT_OK, null);
        waitFor(() -> !serviceState().isEmpty());
        assertEquals(settings.getString(R.string.service_not_enabled), serviceState());
    }

    @Test
    public void pageCallsOpenAPageShareTextAndReadTheSystem() throws Exception {
        CloudServiceActivity cashier = openCashier();
        // With autoCloseCurrentWebview false, the URL opens in another cashier and this one stays
        // open.
        call(cashier, "openWebview", "{\"url\":\"" + cloud.url() + "/#/pages/storage/detail\",\"autoCloseCurrentWebview\":false}");
        Intent opened = shadowOf(cashier).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(cloud.url() + "/#/pages/storage/detail", opened.getStringExtra("key_weburl"));
        assertFalse(cashier.isFinishing());

        call(cashier, "shareText", "{\"title\":\"Plans\",\"text\":\"30 days of cloud storage\"}");
        // The share is wrapped in a chooser, so the text is read from the intent held under
        // EXTRA_INTENT.
        Intent share = shadowOf(cashier).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("30 days of cloud storage", share.getStringExtra(Intent.EXTRA_TEXT));

        String info = call(cashier, "getUserInfo", "{}");
        // getUserInfo answers synchronously with JSON whose systemVersion is "Android " followed
        // by the platform release.
        assertEquals("Android " + Build.VERSION.RELEASE, JSON.parseObject(info).getString("systemVersion"));
    }

    /** A link on the cashier to another host's page loads that page, whose calls the app leaves unanswered. */
    @Test
    public void aPageOfAnotherHostGetsNoAnswer() throws Exception {
        CloudServiceActivity cashier = openCashier();
        WebView page = cashier.mWebview;
        // False means the app does not take this URL over, so the WebView loads it itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://pages.example.net/offer"));
        page.loadUrl("https://pages.example.net/offer"); // as the WebView goes on to it
        // Once the loaded page is on another host, the bridge answers nothing, and closeWebview
        // leaves the cashier open.
        assertNull(call(cashier, "getUserInfo", "{}"));
        call(cashier, "closeWebview", "{}");
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void linksLeaveTheAppOnlyWithAWhitelistedScheme() throws Exception {
        CloudServiceActivity cashier = openCashier();
        WebView page = cashier.mWebview;
        // sms: is not on the cloud's whitelist, so nothing is started; mailto: was added by
        // openCashier and goes out with the link as the intent's data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:+15550100?body=pay");
        assertNull(shadowOf(cashier).getNextStartedActivity());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com");
        assertEquals(Uri.parse("mailto:help@example.com"), shadowOf(cashier).getNextStartedActivity().getData());
    }

    @Test
    public void aBuyOnCloudPlaybackOpensTheStorageCashierTheCloudNames() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000101", "wifi");
        // This test skips the settings screen, so it requests the config itself with no callback
        // and waits for storage_service_buy to arrive.
        TGGlobalConfigHelper.getInstance().getGlobalConfigFromServer(null); // as the home screen asks for it
        waitFor(() -> TGGlobalConfigHelper.getInstance().config() != null && TGGlobalConfigHelper.getInstance().config().storage_service_buy != null);
        // A DeviceItem carrying the cloud device's id, uuid, type and attrs.
        DeviceItem item = new DeviceItem();
        item.id = device.id;
        item.uuid = device.uuid;
        item.device_type = device.deviceType;
        item.attrs = device.attrs;
        Activity playback = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is a source tag that ends up as the spm parameter on the page the
        // cloud names.
        DeviceHelper.openServe(item, playback, "play.cloud_event.cloudstorage");
        Intent cashier = shadowOf(playback).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), cashier.getComponent().getClassName());
        // The URL is the configured path plus the tag, with no host in front of it at this point.
        assertEquals("#/pages/storage/buy?spm=play.cloud_event.cloudstorage", cashier.getStringExtra("key_weburl"));
    }
}
