package com.tg.app.helper;

import android.text.TextUtils;

import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.data.bean.DeviceItem;
import com.welveto.custom.base.DeviceFeatureSettings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Questions about what a device can do, answered from its feature record (null = nothing known,
 * so nothing supported). Text capabilities ("microphoneInfo", "capAI") hold "key:value" pairs or
 * names separated by ',' or ';'.
 */
public class DeviceFeatureHelper {
    public static final int AUDIO_SAMPLE_DEFAULT = 8000;

    /** The feature record the cloud's abilities of the device describe (its JSON keys name the fields). */
    public static DeviceFeature getDeviceFeatureByDevice(DeviceItem device) {
        if (device == null || TextUtils.isEmpty(device.abilities)) {
            return null;
        }
        DeviceFeatureSettings.DeviceFeatureSettingsResp resp = new DeviceFeatureSettings.DeviceFeatureSettingsResp();
        Map<String, String> feature = new HashMap<>();
        try {
            JSONObject json = new JSONObject(device.abilities);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                feature.put(key, String.valueOf(json.get(key)));
            }
        } catch (Exception e) {
            return null;
        }
        resp.setFeature(feature);
        DeviceFeature deviceFeature = DeviceFeature.newDeviceFeature(resp);
        deviceFeature.uuid = device.uuid;
        return deviceFeature;
    }

    public static boolean supportPTZ(DeviceFeature f) {
        return f != null && f.supportPTZ;
    }

    /** PTZ on one lens: lens 0 turns with the head, lens 1 when the second lens turns too. */
    public static boolean supportPTZ(DeviceFeature f, int channel) {
        return channel == 0 ? supportPTZ(f) : supportMultiChannelsPtz(f);
    }

    /**
     * The head only tilts (no pan). The feature record keeps no pan/tilt limits, so a PTZ device
     * counts as turning both ways.
     */
    public static boolean vertOnly(DeviceFeature f) {
        return false;
    }

    /** The head only pans (no tilt); see vertOnly. */
    public static boolean horZOnly(DeviceFeature f) {
        return false;
    }

    /** vertOnly of one lens (the second lens has no limits of its own either). */
    public static boolean vertOnly(DeviceFeature f, int channel) {
        return vertOnly(f);
    }

    public static boolean horZOnly(DeviceFeature f, int channel) {
        return horZOnly(f);
    }

    public static boolean supportSpeaker(DeviceFeature f) {
        return f != null && f.supportSpeaker;
    }

    public static boolean supportMultiChannels(DeviceFeature f) {
        return f != null && f.supportMultiChannels;
    }

    /** Three lenses (the device mimics a three-eyed camera). */
    public static boolean supportThreeWayChannels(DeviceFeature f) {
        return f != null && f.mimicTerocular > 0;
    }

    public static boolean supportFourWayChannels(DeviceFeature f) {
        return f != null && f.supportFourWayChannels;
    }

    public static boolean supportMultiChannelsPtz(DeviceFeature f) {
        return supportMultiChannels(f) && f.supportPTZ2;
    }

    /** The lens set changed between two records (single, two, three or four lenses). */
    public static boolean hasMultiChannelsUpdate(DeviceFeature old, DeviceFeature now) {
        return supportMultiChannels(old) != supportMultiChannels(now)
                || supportThreeWayChannels(old) != supportThreeWayChannels(now)
                || supportFourWayChannels(old) != supportFourWayChannels(now);
    }

    public static boolean is2LensesCapZoom(DeviceFeature f) {
        return f != null && f.is2LensesCapZoom();
    }

    /**
     * The zoom position of a lens as the player shows it: in the analog (digital) range of a lens
     * with an analog multiple, the position is scaled by it (at most 1).
     */
    public static float analogZoom(DeviceFeature f, float zoomPos, int channel) {
        if (f == null) return zoomPos;
        DeviceFeature.ZoomFeature zoom = f.getZoomFeature(channel);
        if (zoom != null && zoom.analogMultiple > 0 && zoom.isAnalogZoom(zoomPos)) {
            return Math.min(1f, zoomPos * zoom.analogMultiple);
        }
        return zoomPos;
    }

    public static float analogZoom(DeviceFeature f, float zoomPos) {
        return analogZoom(f, zoomPos, 0);
    }

    public static boolean supportFocus(DeviceFeature f) {
        return f != null && f.mfocus;
    }

    public static boolean supportLightDim(DeviceFeature f) {
        return f != null && f.doubleLightDim;
    }

    /** The lights can be switched on a schedule. */
    public static boolean supportTimeAction(DeviceFeature f) {
        return f != null && f.doubleLight && f.alltiMeWork;
    }

    /** The device records nothing (no card recording, no playback). */
    public static boolean isNoMedia(DeviceFeature f) {
        return f != null && !f.videoPlayEnable();
    }

    public static boolean presetPoint(DeviceFeature f) {
        return f != null && f.presetPos;
    }

    public static boolean isSupportCruise(DeviceFeature f) {
        return f != null && f.cruise;
    }

    /** The head returns to a guard (watch) position: one of its preset points. */
    public static boolean supportWatchPos(DeviceFeature f) {
        return supportPTZ(f) && presetPoint(f);
    }

    /** The head can be recalibrated (second PTZ generation). */
    public static boolean parseReset(DeviceFeature f) {
        return f != null && f.supportPTZ2;
    }

    /** The siren can sound on a timetable (the device has alarm tones as well as the buzzer). */
    public static boolean parseSupportBuzzerTimer(DeviceFeature f) {
        return f != null && f.supportBuzzer && f.supportAlarmTone;
    }

    public static boolean supportAiSwitch(DeviceFeature f) {
        return f != null && f.supportAiSwitch;
    }

    public static boolean supportPIR(DeviceFeature f) {
        return f != null && f.supportPIR;
    }

    public static boolean isSupportMicrophoneSetting(DeviceFeature f) {
        return f != null && (f.supportMicrophoneTune || f.supportMicrophoneMuteable);
    }

    public static boolean supportTrackingCloseup(DeviceFeature f) {
        return f != null && f.autoTracking && hasCap(f.capAI, "closeup");
    }

    public static boolean isSupportBodyTracking(DeviceFeature f) {
        return f != null && f.autoTracking && hasCap(f.capAI, "body");
    }

    public static boolean isSupportTumble(DeviceFeature f) {
        return f != null && hasCap(f.capAI, "tumble");
    }

    public static boolean isSupportSittingPosition(DeviceFeature f) {
        return f != null && hasCap(f.capAI, "sitting");
    }

    public static byte getRecordFun(DeviceFeature f) {
        return f == null ? 0 : (byte) f.recordFun;
    }

    /** The resolutions to offer by name ("id:name" entries give the name). */
    public static List<String> getResolution(DeviceFeature f) {
        List<String> names = new ArrayList<>();
        List<String> list = f == null ? null : f.getSupportResolutions();
        if (list != null) {
            for (String entry : list) {
                int colon = entry.indexOf(':');
                names.add(colon >= 0 ? entry.substring(colon + 1).trim() : entry);
            }
        }
        return names;
    }

    /** The sample rate of the device's microphone audio ("sample:16000"), 8000 when not given. */
    public static int getAudioFmtSample(DeviceFeature f) {
        String sample = f == null ? null : capValue(f.microphoneInfo, "sample");
        try {
            return sample == null ? AUDIO_SAMPLE_DEFAULT : Integer.parseInt(sample);
        } catch (NumberFormatException e) {
            return AUDIO_SAMPLE_DEFAULT;
        }
    }

    /** The flags of talk-back audio frames: bit 0 set for 16 kHz audio, clear for 8 kHz. */
    public static int getAudioFlag(DeviceFeature f) {
        return getAudioFmtSample(f) >= 16000 ? 1 : 0;
    }

    /** The device cancels its own echo ("aec:1"), so both can talk at once. */
    public static boolean isAec(DeviceFeature f) {
        return f != null && "1".equals(capValue(f.microphoneInfo, "aec"));
    }

    private static boolean hasCap(String caps, String name) {
        if (TextUtils.isEmpty(caps)) return false;
        for (String part : caps.split("[,;]")) {
            if (part.trim().split(":")[0].trim().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static String capValue(String caps, String key) {
        if (TextUtils.isEmpty(caps)) return null;
        for (String part : caps.split("[,;]")) {
            String[] kv = part.split(":", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(key)) return kv[1].trim();
        }
        return null;
    }
}
