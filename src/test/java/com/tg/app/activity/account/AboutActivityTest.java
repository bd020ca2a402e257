/*
 * Reaches About through the Mine page's about row, then waits for the version tip text, which is
 * set once the cloud answers. Each test first sets the newest version the cloud reports. A newer
 * version starts the upgrade dialog, whose OK button starts DownloadService, and the test runs
 * that service to read the download request it queued.
 */
package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import com.brirolin.module.upgrade.DownloadService;
import com.brirolin.module.upgrade.UpgradeDialogActivity;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.welveto.custom.base.AppVersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Mine → About asks the cloud for the newest app version; a newer one opens the upgrade dialog, whose button downloads it. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends CloudScreenTest {

    private AboutActivity openAbout() throws InterruptedException {
        // MinePage.tap returns the intent the about row started, not a live screen.
        Intent about = new MinePage().tap(R.id.rl_nav_header_about);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // An empty tip means the cloud has not answered yet.
        waitFor(() -> !((TextView) activity.findViewById(R.id.tv_about_version_tips)).getText().toString().isEmpty());
        return activity;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        cloud.store.appVersionCode = 423; // the app is 422
        cloud.store.appVersionName = "3.52.0";
        AboutActivity about = openAbout();
        // The cloud's 423 is above the app's 422, so it counts as newer and the tip reads newtip.
        assertEquals(about.getString(R.string.newtip), about.versionTipsText.getText().toString());

        // The dialog is started by About itself, without a tap.
        Intent offer = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(UpgradeDialogActivity.class.getName(), offer.getComponent().getClassName());
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class, offer).setup().get();
        assertEquals("3.52.0", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());

        // Media read access and the right to request package installs are granted before the
        // click.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent download = Shadows.shadowOf(dialog).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records the service start, so the service is built and started here,
        // with flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        // The shadow DownloadManager keeps each enqueued request under its id.
        DownloadManager.Request request = Shadows.shadowOf(service.downloadManager).getRequest(service.downloadId);
        // The APK URL is the cloud URL, then /storage/, then a file name built from the version
        // name.
        assertEquals(cloud.url() + "/storage/app-3.52.0.apk", Shadows.shadowOf(request).getUri().toString());
    }

    @Test
    public void noNewerVersionShowsLatestAndNoDialog() throws Exception {
        // 422 equals the app's own version, so it is not newer.
        cloud.store.appVersionCode = 422;
        AboutActivity about = openAbout();
        String latest = about.getString(R.string.about_version_lastest);
        assertEquals(latest, about.versionTipsText.getText().toString());
        // The same text is also shown as a toast, and no dialog is started.
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(about).getNextStartedActivity());
    }
}
