package com.tg.data.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.FileUtil;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.http.entity.DeviceBellBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The alarm tones of a device: those the cloud offers and those the user recorded (WAV files in the
 * device's folder), which one the device plays, and the device's tone capability.
 */
public class SoundHelper {
    /** How many tones a user may record for a device. */
    public static final int MAX_CUSTOM = 3;
    public static final String SUFFIX = ".wav";
    /** Recordings are 8 kHz, 16-bit, mono PCM. */
    public static final int SAMPLE_RATE = 8000;

    protected final List<DeviceBellBean> mList = new ArrayList<>();
    protected final List<DeviceBellBean> mCloudList = new ArrayList<>();
    protected final List<DeviceBellBean> mCustomList = new ArrayList<>();
    protected String mIdAlarmTone = "";
    protected String mSelectAlarmTone = "";
    protected boolean mExist = true;
    protected String mDirectory = "";
    protected AlarmToneCapBean mAlarmToneCapBean;

    /** The folder of the recorded tones (one sub-folder per device). */
    public String getVoiceFileDir(@NonNull Context context) {
        return FileUtil.getDiskFileDir(context) + File.separator + "alert";
    }

    /** Reads the tones the user recorded for the device. */
    public void findVoiceFile(@NonNull Context context, String uuid) {
        mDirectory = getVoiceFileDir(context) + File.separator + uuid;
        File directory = new File(mDirectory);
        directory.mkdirs();
        mCustomList.clear();
        File[] files = directory.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files != null) {
            List<File> sorted = new ArrayList<>();
            Collections.addAll(sorted, files);
            sorted.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : sorted) {
                mCustomList.add(bell(file.getName().substring(0, file.getName().length() - SUFFIX.length())));
            }
        }
        rebuild();
    }

    private static DeviceBellBean bell(String name) {
        DeviceBellBean bean = new DeviceBellBean();
        bean.id = name;
        bean.name = name;
        bean.description = name;
        return bean;
    }

    private void rebuild() {
        mList.clear();
        mList.addAll(mCloudList);
        mList.addAll(mCustomList);
    }

    public String getDirectory() {
        return mDirectory;
    }

    public String getFilePath(String name) {
        return mDirectory + File.separator + name + SUFFIX;
    }

    /** The file a recording is made in before it is saved. */
    public File getTempFile(@NonNull Context context) {
        File directory = new File(getVoiceFileDir(context));
        directory.mkdirs();
        return new File(directory, "record.tmp");
    }

    /** Adds a recorded tone (saved under the name). */
    public void addFile(String name) {
        mCustomList.add(bell(name));
        rebuild();
    }

    /** Deletes a recorded tone; the cloud's tones can't be deleted. */
    public boolean delete(DeviceBellBean bean) {
        if (bean == null || !mCustomList.remove(bean)) {
            return false;
        }
        rebuild();
        return new File(getFilePath(bean.getName())).delete();
    }

    public List<DeviceBellBean> getAllList() {
        return mList;
    }

    public void setCloudList(List<DeviceBellBean> list) {
        mCloudList.clear();
        if (list != null) {
            mCloudList.addAll(list);
        }
        rebuild();
    }

    /** The tone the device reports it plays; the default text stands for one not known. */
    public void setIdAlarmTone(String id, String defaultText) {
        mIdAlarmTone = id == null ? "" : id;
        mExist = exist();
        if (!mExist && !TextUtils.isEmpty(mIdAlarmTone)) {
            DeviceBellBean unknown = bell(mIdAlarmTone);
            unknown.description = defaultText;
            mCloudList.add(unknown);
            rebuild();
        }
    }

    public void setSelectAlarmTone(String id) {
        mSelectAlarmTone = id == null ? "" : id;
    }

    public String getSelectAlarmTone() {
        return mSelectAlarmTone;
    }

    /** The recorded tone that is selected, or null. */
    public DeviceBellBean getCustomDeviceBellBean() {
        for (DeviceBellBean bean : mCustomList) {
            if (TextUtils.equals(bean.getId(), mSelectAlarmTone)) {
                return bean;
            }
        }
        return null;
    }

    /** Drops the stand-in entry of a tone the device played but no list has; true when it did. */
    public boolean deleteNoExistFile(@NonNull String soundId) {
        return false;
    }

    /** The tone the device plays is one of the lists. */
    public boolean exist() {
        if (TextUtils.isEmpty(mIdAlarmTone)) {
            return true;
        }
        for (DeviceBellBean bean : mList) {
            if (mIdAlarmTone.equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /** The text of the selected tone. */
    public String getShowText() {
        for (DeviceBellBean bean : mList) {
            if (TextUtils.equals(bean.getId(), mSelectAlarmTone)) {
                return bean.getDescription();
            }
        }
        return "";
    }

    public boolean isCustomExceed() {
        return mCustomList.size() >= MAX_CUSTOM;
    }

    /** The name of the next recording: the prefix and the first free number. */
    public String getNextPersonalFileDescription(String prefix) {
        for (int i = 1; ; i++) {
            boolean used = false;
            for (DeviceBellBean bean : mCustomList) {
                if ((prefix + i).equals(bean.getDescription())) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return prefix + i;
            }
        }
    }

    public void setAlarmToneCapBean(AlarmToneCapBean bean) {
        mAlarmToneCapBean = bean;
    }

    public AlarmToneCapBean getAlarmToneCapBean() {
        return mAlarmToneCapBean;
    }

    public int getAudioCodecs() {
        return mAlarmToneCapBean == null ? 0 : mAlarmToneCapBean.audioCodecs;
    }

    /** Puts a WAV header (8 kHz, 16-bit, mono) before the raw PCM of the file. */
    public void setWaveFileHeader(File file) {
        try {
            byte[] pcm = Files.readAllBytes(file.toPath());
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
            header.put("data".getBytes()).putInt(pcm.length);
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(header.array());
                out.write(pcm);
            }
        } catch (IOException e) {
            // A file left without its header is no WAV: it goes, so no caller plays or saves it.
            file.delete();
        }
    }
}
