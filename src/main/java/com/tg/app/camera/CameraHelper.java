/*
 * Static helpers that build little-endian byte payloads for camera control commands and decode the
 * byte arrays the device sends back. They cover pan/tilt moves, arming schedules, lights and alarm
 * tones, timer tasks, preset and cruise points, temperature and humidity limits, and several
 * simple queries. Each sender packs a payload and passes it to Camera.sendIOCtrl under a numeric
 * command code. The response parsers take the raw data the caller hands them and fill beans or
 * DeviceFeature fields. The class keeps no state, so pairing a request with its matching parser is
 * left to the caller; many senders skip a null camera, while the @NonNull ones do not check it.
 */
package com.tg.app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.DefenceBean;
import com.welveto.custom.base.TemperatureHumiditySettingBean;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.data.http.entity.TimeActionBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 云台相关的操作帮助类
 */
public class CameraHelper {


    public final static String TAG = "CameraHelper";
    /**
     * Log tag used by the preset point methods instead of TAG.
     */
    public final static String PrePosition_TAG = "PrePositionAdapter";

    public static final int TCI_CMD_GET_TIMER_TASK = 0x048A;//获取定时任务
    public static final int TCI_CMD_GET_TIMER_TASK_RESP = 0x048B;

    public static final int TCI_CMD_SET_TIMER_TASK = 0x0488;  //定时任务

    /**
     * Command code sent by setAppAlarmReq.
     */
    public static final int TCI_CMD_SET_APP_ALARM = 0x9006;

    //控制
    public static void sendPTZCMDShort(@NonNull Camera camera, int vert, int horiz) {
        // The first three ints of the 20-byte payload stay zero, and vert and horiz go into
        // parseContent's last two slots. Because of its layout, vert lands at offset 16 and horiz
        // at offset 12.
        camera.sendIOCtrl(Camera.IOTYPE_PTZ_COMMAND,
                parseContent(0, 0, 0, vert, horiz));
    }

    /**
     * Sends command 1142 with a 4-byte payload holding the int 1. getPtzTracks below sends the
     * same command with eight zero bytes instead.
     */
    public static void getPtzTracksReqCMD(Camera mCamera) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(1142,
                    Packet.intToByteArray_Little(1));
        }
    }

    public static void getPtzTracks(Camera camera) {
        if (camera != null) {
            camera.sendIOCtrl(1142, new byte[8]);
        }
    }

    //控制
    public static void sendPTZCMDShort(@NonNull Camera camera, int vert, int horiz, int param, int leftRight, int upDown) {
        // Unlike the three-argument overload, vert, horiz and param here fill the first three ints
        // of the payload.
        camera.sendIOCtrl(Camera.IOTYPE_PTZ_COMMAND,
                parseContent(vert, horiz, param, leftRight, upDown));
    }

    // 第 4 个参数写在偏移 16，第 5 个参数写在偏移 12
    public static byte[] parseContent(int vert, int horiz, int param, int leftRight, int upDown) {
        // The payload is five little-endian 4-byte ints: vert at 0, horiz at 4 and param at 8,
        // followed by the two direction values.
        byte[] data = new byte[20];
        byte[] vertData = Packet.intToByteArray_Little(vert);
        byte[] horzData = Packet.intToByteArray_Little(horiz);
        byte[] paramData = Packet.intToByteArray_Little(param);
        byte[] horizData = Packet.intToByteArray_Little(leftRight);
        byte[] vertiData = Packet.intToByteArray_Little(upDown);

        System.arraycopy(vertData, 0, data, 0, vertData.length);
        System.arraycopy(horzData, 0, data, 4, horzData.length);
        System.arraycopy(paramData, 0, data, 8, paramData.length);
        // upDown (vertiData) is written before leftRight (horizData). For example,
        // parseContent(0,0,0,5,7) puts 7 at offset 12 and 5 at offset 16.
        System.arraycopy(vertiData, 0, data, 12, vertiData.length);
        System.arraycopy(horizData, 0, data, 16, horizData.length);
        return data;
    }

    /**
     * Sends the sensitivity as one 4-byte little-endian int under command 1144. The value is not
     * range-checked here.
     */
    public static void setSitPoseSens(Camera mCamera, int sens) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(1144,
                    Packet.intToByteArray_Little(sens));
        }
    }

    //----------------section 布防-----------------------------------------

    @SuppressLint("DefaultLocale")
    public static DefenceBean getDefencResp(byte[] data) {
        // The first int is the entry count. When it is zero or negative, only the default flag and
        // the event mask are filled in.
        int count = Packet.byteArrayToInt_Little(data, 0);
        TGLog.d(TAG, "Cs2Camera TCI_CMD_GET_DEFENCE_RESP count " + count);
        DefenceBean bean = new DefenceBean();
        // Flag 1 is the default and is also what the all-day, every-day case sets. Flags 0 and 2
        // are set only further down.
        bean.setFlag(1);
        // The event mask is read from offset 12 whatever the count.
        bean.setEventMask(Packet.byteArrayToInt_Little(data, 12));
        if (count > 0) {
            // The start hour byte at offset 4 is masked into 0..255. The value 255 there sets flag
            // 0, and no times are filled.
            int startHour = data[4] & 0xff;
            if (startHour == 255) {
                bean.setFlag(0);
            } else {
                // Start minute is at offset 5, end hour and minute at 8 and 9, and the weekday
                // bitmask is an int at offset 20.
                byte startMinute = data[5];
                byte endHour = data[8];
                byte endMinute = data[9];
                int weekDays = Packet.byteArrayToInt_Little(data, 20);
                // 00:00-23:59 且每天都选中
                if (startMinute == 0 && startHour == 0 && endHour == 23 && endMinute == 59 && weekDays == 127) {
                    bean.setStartTime("00:00");
                    bean.setEndTime("23:59");
                    bean.setWeekDays(127);
                    bean.setFlag(1);
                } else {
                    // Times are zero-padded to two digits. For example, hour 8 and minute 5 give
                    // "08:05", and DefaultLocale is suppressed for these String.format calls.
                    bean.setStartTime(String.format("%02d:%02d", startHour, startMinute));
                    bean.setEndTime(String.format("%02d:%02d", endHour, endMinute));
                    bean.setWeekDays(weekDays);
                    bean.setFlag(2);
                    TGLog.d(TAG, "getDefencResp = " + JSON.toJSONString(bean));
                }
            }
        }
        return bean;
    }

    /**
     * Sends command 810 with the int 3 as payload. The same 3 is used as the type by the two event
     * audio switch methods below.
     */
    public static void getDefenceAudio(Camera camera) {
        if (camera != null) {
            camera.sendIOCtrl(810, Packet.intToByteArray_Little(3));
        }
    }

    /**
     * Sends command 798 with only the type int 3, while the setter below adds an enable int after
     * it.
     */
    public static void getDefenceEventAudioSwitch(Camera camera) {
        if (camera != null) {
            camera.sendIOCtrl(798, Packet.intToByteArray_Little(3));
        }
    }

    /**
     * The 8-byte payload holds type 3 at offset 0 and the enable flag, 1 or 0, at offset 4, and is
     * sent as command 796.
     */
    public static void setDefenceEventAudioSwitch(Camera camera, boolean enable) {
        if (camera != null) {
            byte[] data = new byte[8];
            byte[] typeData = Packet.intToByteArray_Little(3);
            byte[] enableData = Packet.intToByteArray_Little(enable ? 1 : 0);
            System.arraycopy(typeData, 0, data, 0, 4);
            System.arraycopy(enableData, 0, data, 4, 4);
            camera.sendIOCtrl(796, data);
        }
    }

    //----------------section 人体侦测, 红外警戒灯----------------------------------------------------

    public static void getBodyDetectionFrame(Camera camera) {
        // Sends command 842 with a zero int payload.
        if (camera != null) {
            camera.sendIOCtrl(842, Packet.intToByteArray_Little(0));
        }
    }

    /**
     * Decodes an 8-byte light record into the given feature in place. It reads two shorts (id at
     * 0, mask at 2) and then single bytes for on/off, mode, delay shutdown and intensity at 4 to
     * 7.
     */
    public static void getLightData(byte[] data, @NonNull DeviceFeature feature) {
        short lightId = Packet.byteArrayToShort_Little(data, 0);
        short fMask = Packet.byteArrayToShort_Little(data, 2);
        byte onOff = Packet.byteArrayToByte_Little(data, 4);
        byte mode = Packet.byteArrayToByte_Little(data, 5);
        byte delayShutdown = Packet.byteArrayToByte_Little(data, 6);
        byte intensity = Packet.byteArrayToByte_Little(data, 7);
        feature.lightId = lightId;
        feature.lightFMask = fMask;
        // Each boolean is true only for the byte value 1, so any other value, including 2, reads
        // as false. Intensity is stored as the raw byte.
        feature.lightOn = onOff == 1;
        feature.lightDelayShutdown = delayShutdown == 1;
        feature.lightMode = mode == 1;
        feature.lightIntensity = intensity;
    }

    public static void getLightState(@NonNull Camera camera) {
        // Builds the request through Tcis_GetLightReq with argument 0 and sends it as command 852.
        camera.sendIOCtrl(852, AVIOCTRLDEFs.Tcis_GetLightReq.parseContent(0));
    }

    public static void setLightState(@NonNull Camera camera,
                                     short lightId,
                                     short fMask,
                                     byte onOff,
                                     byte mode,
                                     byte delayShutdown,
                                     byte intensity) {
        // The six values go unchanged to Tcis_SetLightReq, in the same order in which getLightData
        // reads its fields, and are sent as command 850.
        camera.sendIOCtrl(850,
                AVIOCTRLDEFs.Tcis_SetLightReq.parseContent(lightId, fMask, onOff, mode, delayShutdown, intensity));
    }

    public static void getAlarmToneCap(Camera camera) {
        if (camera != null) {
            // Sends command 1052 with four zero bytes.
            camera.sendIOCtrl(1052, new byte[4]);
        }
    }

    public static void playLampAudio(@NonNull Camera camera,
                                     int onOff,
                                     short duration,
                                     int second,
                                     int loops,
                                     byte[] audioFile) {

        // onOff, duration, second, loops and the raw audio bytes are packed by
        // Tcis_SetAlarmTone_Req and sent as command 854.
        camera.sendIOCtrl(854,
                AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseContent(onOff, duration, second, loops, audioFile));
    }

    public static void playLampAudio(Context context, @NonNull Camera camera, DeviceBellBean targetInfo, int second, int loops) {
        // When the bell id is the string "9999", the audio is read from the app assets using the
        // bell name as the asset path. Otherwise it is read from the local file path that the lamp
        // module returns for that name.
        byte[] audio;
        if (StringUtils.equals(targetInfo.getId(), "9999")) {
            audio = FileUtil.readFileFromAssets(context, targetInfo.getName());
        } else {
            String localPath = TGBusiness.getLampModule().getLampPath(targetInfo.getName());
            audio = FileUtil.readFile(new File(localPath));
        }
        // Delegates with onOff 0 and duration 0, so from this entry point only second, loops and
        // the loaded audio vary.
        playLampAudio(camera, 0, (short) 0, second, loops, audio);
    }

    //----------------section 定时功能-----------------------------------------
    public static void sendCMDTimerTask(@NonNull Camera camera, List<TimeActionBean> timerActList) {
        // Serialises the list with parseTimeActionContent and sends it as TCI_CMD_SET_TIMER_TASK.
        camera.sendIOCtrl(TCI_CMD_SET_TIMER_TASK, parseTimeActionContent(timerActList));
    }

    public static byte[] parseTimeActionContent(List<TimeActionBean> timerActList) {
        // The first pass skips entries whose oldState is 1. It sums the declared size of the rest
        // and counts them, so the buffer can be allocated up front.
        int len = 0;
        int nSize = 0;
        for (int i = 0; i < timerActList.size(); i++) {
            if (timerActList.get(i).oldState == 1) continue;
            len += (timerActList.get(i).size);
            nSize++;
        }
        // The buffer is an 8-byte header (type int 1, then the kept-entry count) followed by the
        // entries. Two kept entries of size 20 give 48 bytes, with count 2 at offset 4 and entries
        // at 8 and 28. An empty list, or one where every entry has oldState 1, yields only the
        // header with count 0.
        byte[] data = new byte[len + 8];
        int tmpOffset = 8;
        byte[] typeData = Packet.intToByteArray_Little(1);
        byte[] countData = Packet.intToByteArray_Little(nSize);
        System.arraycopy(typeData, 0, data, 0, typeData.length);
        System.arraycopy(countData, 0, data, 4, countData.length);
        for (int i = 0; i < timerActList.size(); i++) {
            // This loop must use the same skip rule as the first pass, so that the header count
            // and the offsets agree with the allocated length.
            if (timerActList.get(i).oldState == 1) continue;
            // Each entry holds its size as an int, from-time bytes (hour, minute, second,
            // reserved) at +4..+7 and to-time bytes at +8..+11. It then holds the state and repeat
            // shorts at +12 and +14 and the action int at +16, for 20 written bytes.
            byte[] sizeData = Packet.intToByteArray_Little(timerActList.get(i).size);
            System.arraycopy(sizeData, 0, data, tmpOffset, sizeData.length);
            data[tmpOffset + 4] = timerActList.get(i).from.hour;
            data[tmpOffset + 5] = timerActList.get(i).from.minute;
            data[tmpOffset + 6] = timerActList.get(i).from.second;
            data[tmpOffset + 7] = timerActList.get(i).from.reserved;
            data[tmpOffset + 8] = timerActList.get(i).to.hour;
            data[tmpOffset + 9] = timerActList.get(i).to.minute;
            data[tmpOffset + 10] = timerActList.get(i).to.second;
            data[tmpOffset + 11] = timerActList.get(i).to.reserved;
            byte[] stateData = Packet.shortToByteArray_Little(timerActList.get(i).state);
            byte[] repeatData = Packet.shortToByteArray_Little(timerActList.get(i).repeat);
            byte[] actionData = Packet.intToByteArray_Little(timerActList.get(i).action);
            System.arraycopy(stateData, 0, data, tmpOffset + 12, stateData.length);
            System.arraycopy(repeatData, 0, data, tmpOffset + 14, repeatData.length);
            System.arraycopy(actionData, 0, data, tmpOffset + 16, actionData.length);
            // The offset advances by the entry's declared size rather than the 20 bytes written,
            // so any bytes beyond the first 20 stay zero.
            tmpOffset += timerActList.get(i).size;
        }
        return data;
    }

    /**
     * Builds a 4-byte query payload: type short 1 at offset 0 and version short 0 at offset 2.
     * getCMDTimerTask sends it.
     */
    public static byte[] parseContent() {
        byte[] data = new byte[4];
        byte[] typeData = Packet.shortToByteArray_Little((short) 1);
        byte[] versionData = Packet.shortToByteArray_Little((short) 0);
        System.arraycopy(typeData, 0, data, 0, typeData.length);
        System.arraycopy(versionData, 0, data, 2, versionData.length);
        return data;
    }

    public static void getCMDTimerTask(@NonNull Camera camera) {
        camera.sendIOCtrl(TCI_CMD_GET_TIMER_TASK, parseContent());
    }
    //----------------section 设置APP报警-----------------------------------------


    public static void setAppAlarmReq(Camera mCamera) {
        // Builds an 8-byte payload with the int 1 in the first four bytes and zeros after. It is
        // allocated before the null check but sent only when a camera is present.
        byte[] appAlarm = new byte[8];
        if (mCamera != null) {
            byte[] state = Packet.intToByteArray_Little(1);
            System.arraycopy(state, 0, appAlarm, 0, state.length);
            mCamera.sendIOCtrl(TCI_CMD_SET_APP_ALARM,
                    appAlarm);
        }
    }

    //----------------section 预设定点------------------------------------

    // 添加一个 云台定位点
    public static void setCruisePresetPoints(Camera mCamera, int cruiseId, int flag, DevicePresetPoints point) {
        if (mCamera != null) {
            // Wraps the single point's bytes, encoded for the given flag, in the
            // Tcis_GetPresetPointsResp layout with count 1.
            byte[] data = AVIOCTRLDEFs.Tcis_GetPresetPointsResp.parseContent(flag, 1, point.parseContentEx(flag));
            // A non-zero cruiseId overwrites the first four bytes of that payload. With cruiseId
            // 0, the bytes built by parseContent are kept as they are.
            if (cruiseId != 0) {
                byte[] ids = Packet.intToByteArray_Little(cruiseId);
                System.arraycopy(ids, 0, data, 0, ids.length);
            }
            // Sent under command 1108, the same command that setPresetPoints and
            // deletedPresetPoints use.
            mCamera.sendIOCtrl(1108,
                    data);
        }
    }

    // 添加一个 预置定位点
    public static void setPresetPoints(Camera mCamera, byte channel, byte type, DevicePresetPoints point) {
        if (mCamera != null) {
            // Wraps one point, encoded for the type, behind the 8-byte header from setPointContent
            // with count 1.
            byte[] arr = setPointContent((short) 1, channel, type, point.parseContentEx(type));
            TGLog.i(PrePosition_TAG, "setPresetPoints" + " data = " + arr.length + " date = " + arr);
            mCamera.sendIOCtrl(1108,
                    arr);
        }
    }

    public static void deletedPresetPoints(Camera mCamera,
                                           byte channel,
                                           byte type,
                                           List<DevicePresetPoints> points) {
        // Nothing is sent for a null or empty list or for a null camera.
        if (points == null || points.size() == 0) return;
        if (mCamera == null) return;
        int size = points.size();
        // The per-point record size depends on type: 36 for type 1, 4 for type 3, 16 for type 4,
        // and 48 otherwise, including type 2. These match the strides getPresetPointsResp uses
        // when reading.
        int len = 48;
        if (type == 1) {
            len = 36;
        } else if (type == 3) {
            len = 4;
        } else if (type == 4) {
            len = 16;
        }
        TGLog.i(PrePosition_TAG, " delete len ====== " + len + " size ====== " + size);
        // The buffer holds len times the point count, and each point's parseDeleteContent output
        // is appended in list order. Three type 4 points give a 48-byte body. If the outputs are
        // shorter, the rest stays zero; if they are longer, ByteBuffer.put throws
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(len * size);
        for (DevicePresetPoints point : points) {
            buffer.put(point.parseDeleteContent(point.flags, type));
        }
        // The list size is narrowed to a short for the header count.
        mCamera.sendIOCtrl(1108,
                setPointContent((short) size, channel, type, buffer.array()));
    }


    public static byte[] setPointContent(short size,
                                         byte channel,
                                         byte type,
                                         byte[] data) {
        // Builds an 8-byte header followed by the body. The channel is widened to an int at offset
        // 0, the count short sits at 4, the type at 6, and the channel again at 7. Channel 1,
        // count 2 and type 4 give 01 00 00 00 02 00 04 01, and a null body yields only the header.
        byte[] arr = new byte[(data == null ? 0 : data.length) + 8];
        byte[] channels = Packet.intToByteArray_Little(channel);
        System.arraycopy(channels, 0, arr, 0, channels.length);
        byte[] sizes = Packet.shortToByteArray_Little(size);
        System.arraycopy(sizes, 0, arr, 4, sizes.length);
        arr[6] = type;
        arr[7] = channel;
        if (data != null) {
            System.arraycopy(data, 0, arr, 8, data.length);
        }
        return arr;
    }

    /**
     * Sends command 1106 with the int 1 as payload.
     */
    public static void getPresetPointsEnableCMD(Camera mCamera) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(1106,
                    Packet.intToByteArray_Little(1));
        }
    }

    /**
     * Type 0 is routed to getPspCMD instead of command 1106. Any other type is written as a short
     * at offset 2 of an otherwise zero 8-byte payload.
     */
    public static void getPresetPointsListCMD(Camera mCamera, short type) {
        if (mCamera != null) {
            if (0 == type) {
                getPspCMD(mCamera);
            } else {
                byte[] bytes = new byte[8];
                byte[] typeByte = Packet.shortToByteArray_Little(type);
                System.arraycopy(typeByte, 0, bytes, 2, typeByte.length);
                mCamera.sendIOCtrl(1106, bytes);
            }
        }
    }

    public static void getPspCMD(@NonNull Camera camera) {
        // Delegates to the camera's own get2LensesCapZoomCMD.
        camera.get2LensesCapZoomCMD();
    }

    public static void getPtzPosCMD(Camera camera, int channel) {
        if (camera != null) {
            camera.getZoomOr2LensesCMD(channel);
        }
    }

    /**
     * Reads the short at offset 2 of the reply.
     */
    public static short getPresetPointsTypeResp(@NonNull byte[] data) {
        return Packet.byteArrayToShort_Little(data, 2);
    }

    /**
     * Returns true only when the short at offset 0 equals 12.
     */
    public static boolean isPresetPointsEnable(byte[] data) {
        return Packet.byteArrayToShort_Little(data, 0) == 12;
    }

    @NonNull
    public static List<DevicePresetPoints> getPresetPointsResp(byte[] data, boolean isCruise) {
        // The header holds the count short at 0, the point type byte at 2, and a byte at 3 that is
        // only logged. The type picks a fixed record stride from offset 4: 48 for type 2, 36 for
        // type 1, 4 for type 3 and 16 for type 4. Any other type returns an empty list.
        short size = Packet.byteArrayToShort_Little(data, 0);
        byte type = Packet.byteArrayToByte_Little(data, 2);
        byte c = Packet.byteArrayToByte_Little(data, 3);
        TGLog.i(PrePosition_TAG,
                "size = " + size + ", posType = " + type + ", c = " + c);
        List<DevicePresetPoints> tcis_setPtzPosReqs = new ArrayList<>();
        if (type == 2) {
            for (int i = 0; i < size; i++) {
                // For example, the third type 2 record (i=2) starts at 2*48+4 = 100. Each field is
                // read only if its start offset lies within the data; otherwise it stays 0.
                int tmp = i * 48 + 4;
                short flags = 0;
                if (data.length > tmp) {
                    flags = Packet.byteArrayToShort_Little(data, tmp);
                }
                short num = 0;
                if (data.length > (tmp + 2)) {
                    num = Packet.byteArrayToShort_Little(data, tmp + 2);
                }
                float x = 0;
                if (data.length > (tmp + 4)) {
                    x = Packet.byteArrayToFloat_Little(data, tmp + 4);
                }
                float y = 0;
                if (data.length > (tmp + 8)) {
                    y = Packet.byteArrayToFloat_Little(data, tmp + 8);
                }
                float z = 0;
                if (data.length > (tmp + 12)) {
                    z = Packet.byteArrayToFloat_Little(data, tmp + 12);
                }
                // The three floats at +4, +8 and +12 are kept both as a Tcis_SetPtzPosReq and as
                // separate x, y and z fields on the point.
                AVIOCTRLDEFs.Tcis_SetPtzPosReq tcis_setPtzPosReq = new AVIOCTRLDEFs.Tcis_SetPtzPosReq(x, y, z);
                DevicePresetPoints points = new DevicePresetPoints();
                // The name is read only when the whole 48-byte record is present, with its last
                // byte at tmp+47. It comes from the 32 bytes starting at tmp+16 and is trimmed
                // when non-empty; otherwise name stays unset.
                if (data.length > (tmp + 47)) {
                    String name = StringUtils.toString(Packet.sub(data, 32, tmp + 16));
                    if (!TextUtils.isEmpty(name)) {
                        name = name.trim();
                    }
                    points.name = name;
                }
                points.pos = tcis_setPtzPosReq;
                points.flags = flags;
                points.num = num;
                points.x = x;
                points.y = y;
                points.z = z;
                TGLog.i(PrePosition_TAG,
                        "num = " + num + ", isZoomOnly = " + isCruise + ", flags = " + flags);
                // With isCruise, a point is kept only when flags is 1; without it, only when num
                // is positive. Because && binds tighter than ||, this reads as (isCruise && flags
                // == 1) || (!isCruise && num > 0).
                if (isCruise && flags == 1 || !isCruise && num > 0) {
                    tcis_setPtzPosReqs.add(points);
                }
            }
        } else if (type == 1) {
            for (int i = 0; i < size; i++) {
                int tmp = i * 36 + 4;
                short flags = 0;
                if (data.length > tmp) {
                    flags = Packet.byteArrayToShort_Little(data, tmp);
                }
                short num = 0;
                if (data.length > (tmp + 2)) {
                    num = Packet.byteArrayToShort_Little(data, tmp + 2);
                }
                // Type 1 records carry no position. They hold flags and num, then a 32-byte name
                // at +4, which gives the 36-byte stride; the same filter as type 2 applies below.
                byte[] NameData = Packet.sub(data, 32, tmp + 4);
                TGLog.d(PrePosition_TAG, "num === " + num);
                TGLog.d(PrePosition_TAG, "name === " + NameData);
                TGLog.d(PrePosition_TAG, "name.length === " + NameData.length);
                DevicePresetPoints points = new DevicePresetPoints();
                String name = StringUtils.toString(NameData);
                if (!TextUtils.isEmpty(name)) {
                    name = name.trim();
                }
                points.name = name;
                TGLog.d(PrePosition_TAG, "nameStr === " + name);
                points.num = num;
                points.flags = flags;
                if (isCruise && flags == 1 || !isCruise && num > 0) {
                    tcis_setPtzPosReqs.add(points);
                }
            }
        } else if (type == 3) {
            for (int i = 0; i < size; i++) {
                int tmp = i * 4 + 4;
                short flags = 0;
                if (data.length > tmp) {
                    flags = Packet.byteArrayToShort_Little(data, tmp);
                }
                short num = 0;
                if (data.length > (tmp + 2)) {
                    num = Packet.byteArrayToShort_Little(data, tmp + 2);
                }
                DevicePresetPoints points = new DevicePresetPoints();
                // Type 3 records hold only flags and num, and the name is empty. Unlike types 1
                // and 2, isCruise is ignored and only num > 0 decides.
                String name = "";
                points.name = name;
                points.num = num;
                points.flags = flags;
                if (num > 0) {
                    tcis_setPtzPosReqs.add(points);
                }
            }
        } else if (type == 4) {
            for (int i = 0; i < size; i++) {
                int tmp = i * 16 + 4;
                short flags = 0;
                if (data.length > tmp) {
                    flags = Packet.byteArrayToShort_Little(data, tmp);
                }
                short num = 0;
                if (data.length > (tmp + 2)) {
                    num = Packet.byteArrayToShort_Little(data, tmp + 2);
                }
                float x = 0;
                if (data.length > (tmp + 4)) {
                    x = Packet.byteArrayToFloat_Little(data, tmp + 4);
                }
                float y = 0;
                if (data.length > (tmp + 8)) {
                    y = Packet.byteArrayToFloat_Little(data, tmp + 8);
                }
                float z = 0;
                if (data.length > (tmp + 12)) {
                    z = Packet.byteArrayToFloat_Little(data, tmp + 12);
                }
                // Type 4 records hold flags, num and three floats with no name, matching the
                // 16-byte stride. Again only num > 0 decides.
                AVIOCTRLDEFs.Tcis_SetPtzPosReq tcis_setPtzPosReq = new AVIOCTRLDEFs.Tcis_SetPtzPosReq(x, y, z);
                DevicePresetPoints points = new DevicePresetPoints();
                String name = "";
                points.name = name;
                points.pos = tcis_setPtzPosReq;
                points.flags = flags;
                points.num = num;
                points.x = x;
                points.y = y;
                points.z = z;
                if (num > 0) {
                    tcis_setPtzPosReqs.add(points);
                }
            }
        }
        // The returned list is never null but may be empty.
        return tcis_setPtzPosReqs;
    }

    public static void setLocateInPicPoints(Camera mCamera, int id, float x, float y) {
        if (mCamera != null) {
            // Sends id and the x, y coordinates with a trailing 0 through Tcis_LocateInPicReq
            // under command 4098.
            mCamera.sendIOCtrl(4098,
                    AVIOCTRLDEFs.Tcis_LocateInPicReq.parseContent(id, x, y, 0));
        }
    }

    /**
     * Reads the same offset-4 short as getCruiseMaxPspResp below; what it means depends on which
     * reply is passed in.
     */
    public static short getPresetPointsMaxPspResp(@NonNull byte[] data) {
        return Packet.byteArrayToShort_Little(data, 4);
    }

    public static short getCruiseMaxPspResp(@NonNull byte[] data) {
        return Packet.byteArrayToShort_Little(data, 4);
    }

    /**
     * Reads the short at offset 6 of the reply.
     */
    public static short getCruiseTrackType(@NonNull byte[] data) {
        return Packet.byteArrayToShort_Little(data, 6);
    }

    public static boolean isCruiseEnable(byte[] data) {
        return Packet.byteArrayToInt_Little(data, 0) == 1;
    }

    /**
     * Decodes three consecutive little-endian floats x, y and z from offsets 0, 4 and 8, so data
     * must hold at least 12 bytes.
     */
    public static AVIOCTRLDEFs.Tcis_SetPtzPosReq getPtzPosResp(byte[] data) {
        float x = Packet.byteArrayToFloat_Little(data, 0);
        float y = Packet.byteArrayToFloat_Little(data, 4);
        float z = Packet.byteArrayToFloat_Little(data, 8);
        AVIOCTRLDEFs.Tcis_SetPtzPosReq tcis_setPtzPosReq = new AVIOCTRLDEFs.Tcis_SetPtzPosReq(x, y, z);
        TGLog.d(TAG, "Tcis_GetPtzPosReq : [%f,%f,%f] ", x, y, z);
        return tcis_setPtzPosReq;
    }

    //----------------section 温湿度---------------------------


    public static void getTemper(Camera mCamera) {
        // Sends command 1126 with a zero int payload.
        if (mCamera != null) {
            mCamera.sendIOCtrl(1126,
                    Packet.intToByteArray_Little(0));
        }
    }

    /**
     * Encodes with true as the first argument, whereas setHumidity passes false for the same bean
     * type. A null bean sends nothing.
     */
    public static void setTemper(@NonNull Camera camera, TemperatureHumiditySettingBean bean) {
        if (bean != null) {
            camera.sendIOCtrl(1124,
                    Tcis_GetTemperatureSettingReq.parseContent(true, bean));
        }
    }

    @SuppressLint("DefaultLocale")
    public static TemperatureHumiditySettingBean getTemperResp(byte[] data) {
        // Reads seven ints at 4-byte steps from offset 0. Limits and thresholds are divided by
        // 1000 in place, so a raw 30000 becomes 30. sensor_id, lo_en and hi_en stay unscaled.
        TemperatureHumiditySettingBean bean = new TemperatureHumiditySettingBean();
        bean.sensor_id = Packet.byteArrayToInt_Little(data, 0);
        bean.lo_limit = Packet.byteArrayToInt_Little(data, 4);
        bean.lo_limit = bean.lo_limit / 1000;
        bean.hi_limit = Packet.byteArrayToInt_Little(data, 8);
        bean.hi_limit = bean.hi_limit / 1000;
        bean.lo_en = Packet.byteArrayToInt_Little(data, 12);
        bean.hi_en = Packet.byteArrayToInt_Little(data, 16);
        bean.lo_threshold = Packet.byteArrayToInt_Little(data, 20);
        bean.lo_threshold = bean.lo_threshold / 1000;
        bean.hi_threshold = Packet.byteArrayToInt_Little(data, 24);
        bean.hi_threshold = bean.hi_threshold / 1000;
        return bean;
    }

    public static void getHumidity(Camera mCamera) {
        if (mCamera != null) {
            mCamera.sendIOCtrl(1130,
                    Packet.intToByteArray_Little(0));
        }
    }

    public static void setHumidity(@NonNull Camera camera, TemperatureHumiditySettingBean bean) {
        if (bean != null) {
            camera.sendIOCtrl(1128,
                    Tcis_GetTemperatureSettingReq.parseContent(false, bean));
        }
    }

    @SuppressLint("DefaultLocale")
    public static TemperatureHumiditySettingBean getHumidityResp(byte[] data) {
        // Uses the same seven-int layout as getTemperResp, but limits and thresholds are divided
        // by 10 instead, so a raw 600 becomes 60.
        TemperatureHumiditySettingBean bean = new TemperatureHumiditySettingBean();
        bean.sensor_id = Packet.byteArrayToInt_Little(data, 0);
        bean.lo_limit = Packet.byteArrayToInt_Little(data, 4);
        bean.lo_limit = bean.lo_limit / 10;
        bean.hi_limit = Packet.byteArrayToInt_Little(data, 8);
        bean.hi_limit = bean.hi_limit / 10;
        bean.lo_en = Packet.byteArrayToInt_Little(data, 12);
        bean.hi_en = Packet.byteArrayToInt_Little(data, 16);
        bean.lo_threshold = Packet.byteArrayToInt_Little(data, 20);
        bean.lo_threshold = bean.lo_threshold / 10;
        bean.hi_threshold = Packet.byteArrayToInt_Little(data, 24);
        bean.hi_threshold = bean.hi_threshold / 10;
        return bean;
    }

    /**
     * The enable flag and interval in milliseconds are packed by Tcis_SetTimelapseRecordModeReq
     * and sent as command 788. The getter below uses 790.
     */
    public static void setTimelapseRecordMode(Camera camera, int bTimelapseEn, int nIntervalMs) {
        if (camera != null) {
            camera.sendIOCtrl(788,
                    AVIOCTRLDEFs.Tcis_SetTimelapseRecordModeReq.parseContent(bTimelapseEn, nIntervalMs));
        }
    }

    public static void getTimelapseRecordModeReq(Camera camera) {
        if (camera != null) {
            camera.sendIOCtrl(790,
                    AVIOCTRLDEFs.Tcis_GetTimelapseRecordModeReq.parseContent());
        }
    }

    /**
     * Sends command 886 with the payload from Tcis_GetOsdReq.
     */
    public static void getWaterMask(@NonNull Camera camera) {
        camera.sendIOCtrl(886, AVIOCTRLDEFs.Tcis_GetOsdReq.parseContent());
    }

    // 获取设备运行时间
    public static void getDeviceRunTimeState(Camera camera) {
        if (camera != null) {
            // Sends command 904 with four zero bytes.
            camera.sendIOCtrl(904, new byte[4]);
        }
    }

    //----------------section 提示音-----------------------------------------
    public static void getHintTone(Camera mCamera, int tone) {
        // Sends command 1154 with the tone as one little-endian int.
        if (mCamera != null) {
            mCamera.sendIOCtrl(1154,
                    Packet.intToByteArray_Little(tone));
        }
    }

    /**
     * Returns the first int of a set-command reply and logs it in hex. getSetCommandResult reads
     * the int at offset 4 of the same reply.
     */
    public static int getSetCommand(byte[] data) {
        int command = Packet.byteArrayToInt_Little(data, 0);
        TGLog.d(TAG, "TCI_CMD_SET_COMMAND_RESP command:[%x] ", command);
        return command;
    }

    public static int getSetCommandResult(byte[] data) {
        int result = Packet.byteArrayToInt_Little(data, 4);
        TGLog.d(TAG, "TCI_CMD_SET_COMMAND_RESP result:[%d] ", result);
        return result;
    }

    public static void setDeviceBroadcast(Camera camera, int status) {
        if (camera != null) {
            // Packs status with Tcis_VoicePromptStatusReq and sends it as command 856.
            camera.sendIOCtrl(856,
                    AVIOCTRLDEFs.Tcis_VoicePromptStatusReq.parseContent(status));
        }
    }

    public static void getWatchPosCMD(@NonNull Camera camera, int type) {
        // For type 0 the copy is skipped, which gives the same all-zero 8-byte payload that
        // writing 0 would.
        byte[] bytes = new byte[8];
        if (0 != type) {
            byte[] typeData = Packet.intToByteArray_Little(type);
            System.arraycopy(typeData, 0, bytes, 0, typeData.length);
        }
        camera.sendIOCtrl(1112,
                bytes);
    }

    public static void getWatchPosCMD(@NonNull Camera camera) {
        // This overload defers to the camera's own getWatchPosCMD rather than sending command 1112
        // here.
        camera.getWatchPosCMD();
    }

    public static void settWatchPosCMD(@NonNull Camera camera, int cmd, int caseCmd, int watchID) {
        // cmd, caseCmd and watchID are packed by Tcis_SetWatchPosReq and sent as command 1110.
        camera.sendIOCtrl(1110,
                AVIOCTRLDEFs.Tcis_SetWatchPosReq.parseContent(cmd, caseCmd, watchID));
    }

    public static void setPtzPosReq(Camera mCamera, AVIOCTRLDEFs.Tcis_SetPtzPosReq tcis_setPtzPosReq, int posFlags, int action) {
        // Nothing is sent if either the camera or the position is null. Otherwise the position's
        // x, y and z plus posFlags and action go out as command 1032.
        if (mCamera != null && tcis_setPtzPosReq != null) {
            mCamera.sendIOCtrl(1032,
                    AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(tcis_setPtzPosReq.x, tcis_setPtzPosReq.y, tcis_setPtzPosReq.z, posFlags, action));
        }
    }
}
