/*
 * A SoundHelper singleton whose voice files live in a "lamp" subfolder of the app's disk file
 * directory.
 */
package com.tg.lamp.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.FileUtil;
import com.tg.data.helper.SoundHelper;

import java.io.File;

public class LampAlertSoundHelper extends SoundHelper {

    @Override
    public String getVoiceFileDir(@NonNull Context context) {
        // Example: if getDiskFileDir returns D, files are looked up under D/lamp.
        return FileUtil.getDiskFileDir(context) + File.separator + "lamp";
    }

    @NonNull
    public static LampAlertSoundHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The instance is created the first time getInstance reads INSTANCE, when the JVM initializes
     * this holder class.
     */
    public static class InstanceHolder {
        public static final LampAlertSoundHelper INSTANCE = new LampAlertSoundHelper();
    }
}
