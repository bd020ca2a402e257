/*
 * Builds the byte payloads of the device's control commands, one static class per message, most
 * exposing a parseContent that returns a fixed-size little-endian array. Three helpers do the
 * work: buffer allocates a zero-filled little-endian ByteBuffer, ints packs 4-byte integers back
 * to back, and putString writes text into a fixed-width field. Fields a builder does not write
 * stay zero. STimeDay, Tcis_ErrorResp and Tcis_SetPtzPosReq also keep values in instance fields.
 */
package com.tg.app.camera;

import com.tg.appcommon.android.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The request and response structures of the device's IO control commands. Every number is
 * little-endian; every parseContent builds the payload sent after the command code.
 */
public class AVIOCTRLDEFs {

    /**
     * ByteBuffer.allocate zero-fills the array, so bytes a builder leaves unwritten, such as
     * reserved tails, go out as 0. array() returns the whole backing array whatever position was
     * reached.
     */
    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Copies text into a zero-padded field of the given width, cut to fit. */
    static void putString(ByteBuffer buffer, String text, int width) {
        // The field is always exactly width bytes. A text of width bytes or more fills it with no
        // terminating zero. The cut is by bytes, so a multi-byte UTF-8 character at the edge is
        // split. A null text gives an all-zero field.
        byte[] field = new byte[width];
        if (text != null) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, width));
        }
        buffer.put(field);
    }

    /**
     * Each value takes 4 bytes in argument order, e.g. ints(1, 2) gives 01 00 00 00 02 00 00 00;
     * no arguments give an empty array.
     */
    static byte[] ints(int... values) {
        ByteBuffer buffer = buffer(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** The 16-byte header of an audio or video frame: codec, flags, camera, online count, size, pts. */
    public static class SFrameInfo {
        public static final int SIZE = 16;

        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int dataLen, int timestamp) {
            ByteBuffer buffer = buffer(SIZE);
            // Offsets: codec 0-1, flags 2, camera 3, online count 4, three zero bytes 5-7, data
            // length 8-11, timestamp 12-15.
            buffer.putShort(codecId).put(flags).put(camIndex).put(onlineNum);
            buffer.put(new byte[3]);
            buffer.putInt(dataLen).putInt(timestamp);
            return buffer.array();
        }
    }

    /** A date and time as the device stores it: year short, then month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public static final int SIZE = 8;
        public short year;
        public byte month;
        public byte day;
        public byte wday;
        public byte hour;
        public byte minute;
        public byte second;

        public STimeDay(byte[] data) {
            // data must hold at least 8 bytes; the year is a little-endian short at 0, and every
            // later field is a single signed byte.
            year = Packet.byteArrayToShort_Little(data, 0);
            month = data[2];
            day = data[3];
            wday = data[4];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            ByteBuffer buffer = buffer(SIZE);
            // The casts keep only the low 16 or 8 bits of each value; for example, month 12
            // becomes the single byte 0x0C.
            buffer.putShort((short) year).put((byte) month).put((byte) day).put((byte) wday)
                    .put((byte) hour).put((byte) minute).put((byte) second);
            return buffer.array();
        }
    }

    /** The generic answer (type 1) to a set command: the command at 0 and its result at 4 (0 is success). */
    public static class Tcis_ErrorResp {
        public Integer cmd;
        public Integer err;

        public Tcis_ErrorResp(byte[] data) {
            // Each field is read only if the data reaches it. An answer of 4 to 7 bytes sets cmd
            // and leaves err null; a null or shorter answer leaves both null.
            if (data != null && data.length >= 4) {
                cmd = Packet.byteArrayToInt_Little(data, 0);
            }
            if (data != null && data.length >= 8) {
                err = Packet.byteArrayToInt_Little(data, 4);
            }
        }

        public static byte[] parseContent(int cmd, int err) {
            return ints(cmd, err);
        }

        /**
         * Missing fields print as null, since the Integer fields get no default.
         */
        public String asMessage() {
            return "device replied error " + err + " to command " + cmd;
        }
    }

    /** Wi-Fi credentials for the device: SSID (64), password (64), user id, bind token (48), 64 zero bytes. */
    public static class EcpQrcodeContent {
        public static byte[] parseContent(String ssid, String password, int userId, String token) {
            // Offsets: SSID 0, password 64, user id 128, token 132; the zero tail runs from 180 to
            // 243.
            ByteBuffer buffer = buffer(244);
            putString(buffer, ssid, 64);
            putString(buffer, password, 64);
            buffer.putInt(userId);
            putString(buffer, token, 48);
            return buffer.array();
        }
    }

    /** One motion detection zone in 1/10000 of the picture. */
    public static class MdZone {
        public static final int SIZE = 16;

        public static byte[] parseContent(int left, int top, int width, int height) {
            // Example: the whole picture is 0, 0, 10000, 10000, packed as four ints in this order.
            return ints(left, top, width, height);
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            // A single zero int is the whole request.
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            // 8 bytes, with the argument at 0 and a zero int at 4; GetEnvironment, GetRecord,
            // GetStreamCtrl and GetVideoMode below use the same shape.
            return ints(storage, 0);
        }
    }

    public static class SMsgAVIoctrlGetEnvironmentReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    public static class SMsgAVIoctrlGetMaxAwakeTimeReq {
        public static byte[] parseContent(int seconds) {
            return ints(seconds);
        }
    }

    public static class SMsgAVIoctrlGetRecordReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** Name (16), DHCP flag, ip, netmask, gateway, dns1, dns2 (16 each), mac (20): 120 bytes. */
    public static class SMsgAVIoctrlIPCONFIGReq {
        public static byte[] parseContent(String interfaceName, int dhcpEnabled, String ip, String netmask,
                                          String gateway, String dns1, String dns2, String mac) {
            // Offsets: name 0, DHCP flag 16, ip 20, netmask 36, gateway 52, dns1 68, dns2 84, mac
            // 100. 16 + 4 + 5 × 16 + 20 is exactly 120, so no slack remains.
            ByteBuffer buffer = buffer(120);
            putString(buffer, interfaceName, 16);
            buffer.putInt(dhcpEnabled);
            putString(buffer, ip, 16);
            putString(buffer, netmask, 16);
            putString(buffer, gateway, 16);
            putString(buffer, dns1, 16);
            putString(buffer, dns2, 16);
            putString(buffer, mac, 20);
            return buffer.array();
        }
    }

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            // Six single bytes need no byte order; two zero bytes pad the command to 8.
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    public static class SMsgAVIoctrlSetAreaStateReq {
        public static byte[] parseContent(boolean open) {
            // true is sent as the int 1 and false as 0.
            return ints(open ? 1 : 0);
        }
    }

    public static class SMsgAVIoctrlSetDoubleLightReq {
        public static byte[] parseContent(int mode) {
            // The mode goes at offset 4, after a zero int.
            return ints(0, mode);
        }
    }

    public static class SMsgAVIoctrlSetEnvironmentReq {
        public static byte[] parseContent(int channel, byte mode) {
            ByteBuffer buffer = buffer(8);
            // The mode byte sits at offset 4 and bytes 5 to 7 stay zero; SetStreamCtrl uses the
            // same shape for quality.
            buffer.putInt(channel).put(mode);
            return buffer.array();
        }
    }

    /**
     * Channel int at 0, enabled short at 4, alarm type short at 6, sensitivity int at 8, zone flag
     * short at 12, zone count short at 14, then the 16-byte zones.
     */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int sensitivity, int zoneFlag, List<byte[]> zones) {
            // A null list sends no zones and a count of 0.
            int count = zones == null ? 0 : zones.size();
            ByteBuffer buffer = buffer(16 + count * MdZone.SIZE);
            // Channel is always 0 and alarm type always 1. Enabled is derived, so a sensitivity of
            // 0 or below sends enabled 0 along with that sensitivity.
            buffer.putInt(0).putShort((short) (sensitivity > 0 ? 1 : 0)).putShort((short) 1).putInt(sensitivity);
            buffer.putShort((short) zoneFlag).putShort((short) count);
            for (int i = 0; i < count; i++) {
                // Each zone array must hold at least 16 bytes, of which only the first 16 are
                // copied, as MdZone.parseContent makes them. Example: sensitivity 50 with two
                // zones gives 16 + 2 × 16 = 48 bytes, with enabled 1 and count 2.
                buffer.put(zones.get(i), 0, MdZone.SIZE);
            }
            return buffer.array();
        }
    }

    public static class SMsgAVIoctrlSetMotionTrackerReq {
        public static byte[] parseContent(int enable) {
            // enable goes at offset 4, after a zero int.
            return ints(0, enable);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            ByteBuffer buffer = buffer(8);
            buffer.putInt(channel).put(quality);
            return buffer.array();
        }
    }

    /** Channel int at 0, mode int at 4, stream byte at 8. */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, int mode, byte stream) {
            ByteBuffer buffer = buffer(12);
            // 12 bytes: the stream byte at 8, followed by three zero bytes.
            buffer.putInt(channel).putInt(mode).put(stream);
            return buffer.array();
        }
    }

    public static class Tcis_AiStatus {
        public static byte[] parseContent(int mask, int flags) {
            return ints(mask, flags);
        }
    }

    public static class Tcis_AnswerToCall {
        public static byte[] parseContent(int code) {
            return ints(code);
        }
    }

    public static class Tcis_EnableCloseup {
        public static byte[] parseContent(int channel, int state) {
            return ints(channel, state);
        }
    }

    public static class Tcis_GetLightReq {
        public static byte[] parseContent(int lightId) {
            return ints(lightId);
        }
    }

    public static class Tcis_GetOsdReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Point count short at 0, point type byte at 2, one reserved byte, then the points. */
    public static class Tcis_GetPresetPointsResp {
        public static byte[] parseContent(int type, int count, byte[] points) {
            // count is written as given, apart from the points' length, and the points are
            // appended unchanged. For example, three type-3 records of 4 bytes from
            // DevicePresetPoints.parseContentEx make a 12-byte block and a 16-byte message.
            int length = points == null ? 0 : points.length;
            ByteBuffer buffer = buffer(4 + length);
            buffer.putShort((short) count).put((byte) type).put((byte) 0);
            if (points != null) {
                buffer.put(points);
            }
            return buffer.array();
        }
    }

    public static class Tcis_GetTimelapseRecordModeReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Channel, then the volume (at offset 4, where the readers of the get answer 1081 take it). */
    public static class Tcis_GetVolumeResp {
        public static byte[] parseContent(int volume) {
            // 8 bytes: a zero int, then the volume.
            return ints(0, volume);
        }
    }

    public static class Tcis_LocateInPicReq {
        public static byte[] parseContent(int id, float x, float y, int reserved) {
            ByteBuffer buffer = buffer(16);
            // 16 bytes: id, then x and y as little-endian IEEE floats, then the reserved int.
            buffer.putInt(id).putFloat(x).putFloat(y).putInt(reserved);
            return buffer.array();
        }
    }

    /** User id int at 0, token in 64 bytes after it. */
    public static class Tcis_OpenTheDoor {
        public static byte[] parseContent(int userId, String token) {
            // 4 + 64 = 68 bytes, so a token of 64 bytes or more fills its field with no
            // terminating zero.
            ByteBuffer buffer = buffer(68);
            buffer.putInt(userId);
            putString(buffer, token, 64);
            return buffer.array();
        }
    }

    public static class Tcis_PirSens {
        public static byte[] parseContent(int sensitivity) {
            return ints(sensitivity);
        }
    }

    public static class Tcis_ScreenDisplay {
        public static byte[] parseContent(int mode) {
            return ints(mode);
        }
    }

    /**
     * Tone id (or switch) int at 0, type short at 4, two reserved bytes, two ints of format and
     * codec (or duration and loops), the audio size int, then the audio.
     */
    public static class Tcis_SetAlarmTone_Req {
        public static byte[] parseContent(int id, short type, int format, int codec, byte[] audio) {
            int length = audio == null ? 0 : audio.length;
            ByteBuffer buffer = buffer(20 + length);
            // The 20-byte header: id at 0, type at 4, zero short at 6, format at 8, codec at 12,
            // audio length at 16; the audio starts at 20. A null audio sends length 0 and no data.
            buffer.putInt(id).putShort(type).putShort((short) 0).putInt(format).putInt(codec).putInt(length);
            if (audio != null) {
                buffer.put(audio);
            }
            return buffer.array();
        }

        public static byte[] parseLampMusicContent(int id, short hintId, int format, int codec, byte[] audio) {
            // Same layout, with the hint id in the type slot.
            return parseContent(id, hintId, format, codec, audio);
        }

        public static byte[] parseLampSwitch(byte onOff, short type) {
            ByteBuffer buffer = buffer(20);
            // onOff is widened to an int with its sign, so 1 becomes 01 00 00 00. After type at 4,
            // the other 14 bytes stay zero, which leaves the audio length field at 0.
            buffer.putInt(onOff).putShort(type);
            return buffer.array();
        }
    }

    public static class Tcis_SetBuzzerReq {
        public static byte[] parseContent(int state) {
            return ints(state);
        }
    }

    public static class Tcis_SetCameraStatus {
        public static byte[] parseContent(int enable) {
            return ints(enable);
        }
    }

    public static class Tcis_SetEnableBtReq {
        public static byte[] parseContent(int enable) {
            return ints(enable);
        }
    }

    /** Light id and mask shorts, then on/off, mode, delayed shutdown and intensity bytes. */
    public static class Tcis_SetLightReq {
        public static byte[] parseContent(short lightId, short fMask, byte onOff, byte mode, byte delayShutdown, byte intensity) {
            ByteBuffer buffer = buffer(8);
            // 8 bytes: light id at 0, mask at 2, then on/off, mode, delay and intensity at 4 to 7.
            buffer.putShort(lightId).putShort(fMask).put(onOff).put(mode).put(delayShutdown).put(intensity);
            return buffer.array();
        }
    }

    public static class Tcis_SetMicroPhoneReq {
        public static byte[] parseContent(int enable) {
            return ints(enable);
        }
    }

    /** A PTZ position (x, y and zoom z); as a request followed by flags and action ints. */
    public static class Tcis_SetPtzPosReq {
        /**
         * The instance form holds a position, as kept in DevicePresetPoints.pos; the static
         * builder takes plain values.
         */
        public float x;
        public float y;
        public float z;

        public Tcis_SetPtzPosReq(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public static byte[] parseContent(float x, float y, float z, int flags, int action) {
            ByteBuffer buffer = buffer(20);
            // 20 bytes: x, y and z floats at 0, 4 and 8, flags at 12, action at 16.
            buffer.putFloat(x).putFloat(y).putFloat(z).putInt(flags).putInt(action);
            return buffer.array();
        }
    }

    public static class Tcis_SetShowBoxReq {
        public static byte[] parseContent(int channel, int show) {
            return ints(channel, show);
        }
    }

    public static class Tcis_SetTimelapseRecordModeReq {
        public static byte[] parseContent(int enable, int intervalMs) {
            // enable at 0, the interval at 4.
            return ints(enable, intervalMs);
        }
    }

    public static class Tcis_SetWatchPosReq {
        public static byte[] parseContent(int cmd, int caseCmd, int watchId) {
            return ints(cmd, caseCmd, watchId);
        }
    }

    public static class Tcis_VoicePromptStatusReq {
        public static byte[] parseContent(int status) {
            return ints(status);
        }
    }
}
