package com.tg.lamp.helper;

import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.business.ILampModule;

import java.io.File;

/**
 * The lamp module: a lamp camera's sound files are kept in the lamp sound helper's folder.
 */
public class LampModuleImpl implements ILampModule {

    /**
     * Created once in the static initializer, so every caller shares this single instance.
     */
    public static final LampModuleImpl sImpl;

    static {
        sImpl = new LampModuleImpl();
    }

    @Override
    public String getLampPath(String cameraUid) {
        String dir = LampAlertSoundHelper.getInstance().getVoiceFileDir(TGApplicationBase.getApplication());
        return dir + File.separator + cameraUid;
    }
}
