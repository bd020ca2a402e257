package com.tg.app.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tg.app.CloudScreenTest;
import com.tg.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.cloud.CloudStore;

/** Mine → Toolbox → upload app logs: a cloud token, the log archive put into object storage, its label shown; a second upload within two minutes is refused. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxActivityTest extends CloudScreenTest {

    /** Taps "upload app logs" on the Toolbox as Mine opens it; the dialog that tells the result. */
    private Dialog tapUploadAppLogs(Dialog before) throws InterruptedException {
        // A fresh toolbox for each tap, so the second tap does not reuse the first screen's state.
        ToolBoxActivity toolbox = Robolectric.buildActivity(ToolBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToolBoxActivity.class)).setup().get();
        // The loop below waits for a dialog other than before that has its message view, since an
        // older dialog may still be the latest one.
        toolbox.findViewById(R.id.btn_app_log).performClick();
        // the logs get 5 s to flush (main looper clock), the token and the upload run on other threads
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog() == before
                || ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) == null); i++) {
            // Each round moves the looper clock 100 ms but sleeps only 20 ms, so 1000 rounds give
            // 100 s of virtual time and about 20 s of wall time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // On timeout this returns whatever dialog is latest, and the caller's assertions then
        // fail.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void uploadsAppLogsOnceInTwoMinutes() throws Exception {
        // what the log appender wrote
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tg_log/xlog/main_20261215.xlog");
        // The tg_log/xlog directories do not exist in a fresh test app, so they are created first.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "I/Camera: live started".getBytes(StandardCharsets.UTF_8));

        // With null as before, any dialog that has a message view ends the wait.
        Dialog done = tapUploadAppLogs(null);
        assertEquals(1, cloud.store.storedFiles.size());
        Map.Entry<String, byte[]> object = cloud.store.storedFiles.entrySet().iterator().next();
        // For example, with user id 5 the key must look like bucket/app-log/5/name.zip.
        String prefix = CloudStore.LOG_BUCKET + "/app-log/" + ann.id + "/";
        assertTrue(object.getKey(), object.getKey().startsWith(prefix) && object.getKey().endsWith(".zip"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(object.getValue()))) {
            ZipEntry entry = zip.getNextEntry();
            // The entry path is relative to tg_log, so the file name keeps its xlog/ prefix.
            assertEquals("xlog/main_20261215.xlog", entry.getName());
            assertEquals("I/Camera: live started", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uploading_ok), text(done, R.id.txt_title));
        // The label is the key without the bucket prefix and .zip, for example 5/name for
        // bucket/app-log/5/name.zip; the message must quote it in brackets.
        String label = object.getKey().replace(CloudStore.LOG_BUCKET + "/app-log/", "").replace(".zip", "");
        assertTrue(text(done, R.id.txt_msg), text(done, R.id.txt_msg).contains("[" + label + "]"));

        // Dismissing first makes the refusal appear as a new dialog.
        done.findViewById(R.id.btn_pos).performClick();
        // Passing done makes the loop wait past the success dialog.
        Dialog refused = tapUploadAppLogs(done);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uploading_failed), text(refused, R.id.txt_title));
        assertEquals("Failed: -1, too frequently", text(refused, R.id.txt_msg));
        // Still one object: the refused upload stored nothing.
        assertEquals(1, cloud.store.storedFiles.size());
    }
}
