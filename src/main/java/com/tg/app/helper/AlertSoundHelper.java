/*
 * Resolves alarm-tone entries from the state inherited from SoundHelper. mSelectAlarmTone and
 * mIdAlarmTone are matched by id against mCloudList and mList. The cloud list is searched first
 * for display text and for existence checks. deleteNoExistFile drops the last cloud entry once
 * when the configured tone is reported missing, using mExist as a one-shot flag. A single shared
 * instance is reached through getInstance.
 */
package com.tg.app.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.helper.SoundHelper;
import com.tg.data.http.entity.DeviceBellBean;

public class AlertSoundHelper extends SoundHelper {

    @Override
    public DeviceBellBean getCustomDeviceBellBean() {
        for (DeviceBellBean bellBean : mList) {
            if (bellBean.getId().equals(mSelectAlarmTone)) {
                return bellBean;
            }
        }
        return null;
    }

    @Override
    public boolean deleteNoExistFile(@NonNull String soundId) {
        // Once mExist is set, later calls change nothing and return false until the flag is
        // cleared elsewhere.
        if (mExist) {
            return false;
        }
        if (mCloudList.size() > 0 && mIdAlarmTone.equals(soundId)) {
            // The same last cloud entry is removed from mList as well, so both lists stay in step.
            mList.remove(mCloudList.get(mCloudList.size() - 1));
            mCloudList.remove(mCloudList.get(mCloudList.size() - 1));
        }
        mExist = true;
        return true;
    }

    @Override
    public boolean exist() {
        // An empty configured id counts as present.
        if (TextUtils.isEmpty(mIdAlarmTone)) {
            return true;
        }
        for (DeviceBellBean bean : mCloudList) {
            if (mIdAlarmTone.equals(bean.getId())) {
                return true;
            }
        }
        for (DeviceBellBean bean : mList) {
            if (mIdAlarmTone.equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getShowText() {
        if (TextUtils.isEmpty(mSelectAlarmTone)) {
            return ResourcesUtil.getString(R.string.alarm_sound_default);
        }
        for (DeviceBellBean bean : mCloudList) {
            if (mSelectAlarmTone.equals(bean.getId())) {
                return bean.getDescription();
            }
        }
        for (DeviceBellBean bean : mList) {
            if (mSelectAlarmTone.equals(bean.getId())) {
                return bean.getDescription();
            }
        }
        // Reached when the selected id matches no entry in either list.
        return ResourcesUtil.getString(R.string.txt_current_voice);
    }

    /**
     * The holder class is initialised only on the first getInstance call, which the JVM makes lazy
     * and thread-safe.
     */
    public static class InstanceHolder {
        public static final AlertSoundHelper INSTANCE = new AlertSoundHelper();
    }

    @NonNull
    public static AlertSoundHelper getInstance() {
        return AlertSoundHelper.InstanceHolder.INSTANCE;
    }
}
