/*
 * Prepares lamp alert sounds by asking the lamp sound helper to locate a given voice file and by
 * installing a fixed three-entry cloud list for a device.
 */
package com.tg.lamp.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.lamp.R;

import java.util.ArrayList;
import java.util.List;

public class LampLightHelper {

    public static void initLampSoundData(@NonNull Context context,String new_sound,String device_uuid){
        // new_sound is passed straight to SoundHelper.findVoiceFile, with the helper's lamp
        // directory as its base.
        LampAlertSoundHelper.getInstance().findVoiceFile(context, new_sound);

        // Each call builds a fresh list and replaces the helper's cloud list. The entries are
        // three built-in wav names, tagged with device_uuid and given localized descriptions.
        List<DeviceBellBean> cloudList = new ArrayList<>();
        cloudList.add(new DeviceBellBean(device_uuid, "now_can_rest.wav", ResourcesUtil.getString(R.string.txt_now_can_rest)));
        cloudList.add(new DeviceBellBean(device_uuid, "study_hard.wav", ResourcesUtil.getString(R.string.txt_study_hard)));
        cloudList.add(new DeviceBellBean(device_uuid, "your_sitting.wav", ResourcesUtil.getString(R.string.txt_your_sitting)));
        LampAlertSoundHelper.getInstance().setCloudList(cloudList);


    }




}
