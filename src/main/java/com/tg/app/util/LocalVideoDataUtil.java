/*
 * Dumps one camera's raw stream bytes to a .h264 file on external storage, but only while
 * DevToolsActivity.enableWriteVideoDataToLocalFile is on. The first enabled append builds the file
 * name and directory, deletes any earlier file of that name, and shows the path in a toast posted
 * to the main thread. Each later append adds its bytes to the same file.
 */
package com.tg.app.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.bean.DeviceSettingsInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalVideoDataUtil {
    public static final String TAG = "LocalVideoDataUtil";
    /**
     * Stays null until the first enabled append and then marks that file and directory setup is
     * done.
     */
    public String fileName = null;
    /**
     * Main-thread handler, so the toast can be shown when append runs on a worker thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public DeviceSettingsInfo deviceSettings;
    public File file = null;
    public Camera camera;

    public LocalVideoDataUtil(DeviceSettingsInfo deviceSettings, Camera camera) {
        this.camera = camera;
        this.deviceSettings = deviceSettings;
    }

    public void append(byte[] data) {
        if (!DevToolsActivity.enableWriteVideoDataToLocalFile) {
            return;
        }

        if (fileName == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String currentTime = formatter.format(new Date());
            String uuid = deviceSettings.uuid;
            // The camera's device name is preferred, and the settings uuid is used when the name
            // is empty. Example: a camera named "door" gives "door-", then the start time, then
            // ".h264".
            String id = !TextUtils.isEmpty(camera.deviceName) ? camera.deviceName : uuid;
            fileName = id + "-" + currentTime + ".h264";
            String path = Environment.getExternalStorageDirectory().getPath() + "/iCam-Local";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);

            if (file.exists()) file.delete();

            handler.post(this::showSavePathToast);
        }

        // Any failure, including a missing directory, is printed and the chunk is dropped; later
        // appends are not stopped.
        try {
            Log.i(TAG, "append: path = " + file.getAbsolutePath());
            Log.i(TAG, "append:    before.length = " + file.length());
            Log.i(TAG, "append:    data.length = " + data.length);
            // The stream is opened in append mode for each chunk and closed by try-with-resources,
            // so each chunk is flushed before the call returns.
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write(data);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showSavePathToast() {
        Toast.makeText(TGApplicationBase.getApplicationContext(), "视频数据将会保存在: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
