/*
 * Holds a device's capabilities as public fields filled from a key/value feature map.
 * newDeviceFeature copies the uuid and hands each entry to set, which finds the public instance
 * field whose name matches the key ignoring case and converts the text to that field's type.
 * Helper methods then derive zoom, resolution, light and picture-size answers from those fields.
 * The object crosses component boundaries as one Gson JSON string in a Parcel, and
 * DeviceFeatureCursor stores it with id as the key.
 */
package com.brirolin.module.device.feature;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welveto.custom.base.DeviceFeatureSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * What a device can do, from its feature answer (or the cloud's abilities of it): each key that
 * names a field (case aside) sets it; "1"/"true" count as true. Kept per device in the local store.
 */
@Entity
public class DeviceFeature implements Parcelable {
    /**
     * Shared by writeToParcel and CREATOR; Gson leaves static fields out, so only instance fields
     * go into the JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Zero until the store assigns one on put; set never fills it because long is not among the
     * types it converts.
     */
    @Id
    public long id;
    public String uuid;
    public String rotateVideo;
    public String microphoneInfo;
    public String capDefence;
    public String capAI;
    public String zoomMode;
    public String zoomMode2;
    public String codecType;
    public String resolutions;
    public boolean support2Lenses;
    public boolean supportZoom;
    public boolean supportTemper;
    public boolean supportHumidity;
    public boolean supportLocInPic;
    public boolean supportLocInPic2;
    public boolean supportLocInPic3;
    public boolean supportLocInPic4;
    public boolean supportMultiChannels;
    public boolean supportFourWayChannels;
    public boolean supportMicrophone;
    public boolean supportMicrophoneTune;
    public boolean supportMicrophoneMuteable;
    public boolean isBatteryCam;
    public boolean isDriveRec;
    public boolean supportBuzzer;
    public boolean supportAlarmTone;
    public boolean recordConf;
    public boolean supportDetectZone;
    public boolean supportDetectZoneVisible;
    public boolean dayNight;
    public boolean dayNightAuto;
    public boolean doubleLight;
    public boolean doubleLightDim;
    public boolean playbackEx;
    public boolean supportWaterFeed;
    public boolean isSupportLampSetting;
    public boolean supportCloseDevice;
    public boolean supportSpeakerTune;
    public boolean supportSpeaker;
    public boolean supportIpConfig;
    public boolean supportPIR;
    public boolean supportDormant;
    public boolean cruise;
    public boolean presetPos;
    public boolean supportPTZ;
    public boolean supportPTZ2;
    // PTZ levels 3 and 4 and the pet-teasing (laser) toy; not kept in the store (no ObjectBox property).
    public boolean supportPTZ3;
    public boolean supportPTZ4;
    public boolean supportTease;
    public boolean supportMotionDetect;
    public boolean supportDeviceBroadcast;
    public boolean supportStatusLed;
    public boolean supportAlarmLight;
    public boolean supportAiSwitch;
    public boolean noShortcut;
    public boolean isSupportSlowFeeding;
    public boolean supportTimeLapse;
    public boolean supportCapDefence;
    public boolean autoTracking;
    public boolean isSupportSettingCarParkingMonitor;
    public boolean isSupportCarParkingMonitor;
    public boolean isSDStorageDetailShowing;
    public boolean mfocus;
    public boolean alltiMeWork;
    public boolean lightOn;
    public boolean lightMode;
    public boolean lightDelayShutdown;
    public int currentPlayer;
    public int recordFun;
    public int lightFMask;
    public int lightIntensity;
    public int lightId;
    public int sdFullTag;
    public int hdFullTag;
    /**
     * Starts at -1 rather than 0, so a feature map without this key leaves -1.
     */
    public int mimicTerocular = -1;
    public int birdFeederRepeller;
    public int videocallchn;
    public int recordUntil;
    public int recordForm;
    public int captureWidth;
    public int captureHeight;
    public float zoomPos;
    public float zoomPos2;
    public float zoomPos3;
    public float zoomPos4;

    /** The zoom of one channel, from its zoom mode "key:value" pairs (e.g. "times:1-6;divider:2;analog:2;start:1"). */
    public static class ZoomFeature {
        public int index;
        public float startFactor = 1f;
        public float maxFactor = 1f;
        /** Zoom stops from startFactor to maxFactor, one per whole factor. */
        public int steps = 1;
        public float zoomDivider;
        public float analogMultiple;
        public boolean startAnalogZoom;
        public boolean endAnalogZoom;

        /** Only one zoom (no optical stage). */
        public boolean isSingleZoom() {
            // zoomDivider defaults to 0, so a zoom mode with no positive divider counts as single.
            return zoomDivider <= 0;
        }

        /** The scale is in the digital (analog) range below the divider. */
        public boolean isAnalogZoom(float scale) {
            // With divider 2, scales 1.5 and 2 are analog while 2.5 is not.
            return !isSingleZoom() && scale <= zoomDivider;
        }

        /** The position is past the divider. */
        public boolean isInEndArea(float position) {
            return !isSingleZoom() && position > zoomDivider;
        }
    }

    public static DeviceFeature newDeviceFeature(DeviceFeatureSettings.DeviceFeatureSettingsResp resp) {
        if (resp == null) {
            return null;
        }
        DeviceFeature feature = new DeviceFeature();
        feature.uuid = resp.uuid;
        // A null feature map yields an object with only uuid set and every other field at its
        // default.
        if (resp.feature != null) {
            for (Map.Entry<String, String> entry : resp.feature.entrySet()) {
                set(feature, entry.getKey(), entry.getValue());
            }
        }
        return feature;
    }

    /**
     * Null values and static fields are skipped; the first field whose name equals the key
     * ignoring case takes the value, and a key naming no field is dropped. Booleans are true for
     * "1", "true" or "yes" (the words in any case) and false for anything else; ints go through
     * Double, so "2.7" becomes 2; a value that fails to parse leaves the field unchanged.
     */
    private static void set(DeviceFeature feature, String key, String value) {
        for (Field field : DeviceFeature.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !field.getName().equalsIgnoreCase(key) || value == null) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    field.setBoolean(feature, "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value));
                } else if (type == int.class) {
                    field.setInt(feature, (int) Double.parseDouble(value));
                } else if (type == float.class) {
                    field.setFloat(feature, Float.parseFloat(value));
                } else if (type == String.class) {
                    field.set(feature, value);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
            // Stops at the first name match even when the field's type is none of the four handled
            // ones, as with id.
            return;
        }
    }

    /** The resolutions the device offers (its "resolutions" list, comma separated). */
    public List<String> getSupportResolutions() {
        // Null for a missing or empty list; an empty list when every entry is blank.
        if (TextUtils.isEmpty(resolutions)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // "720p, ,1080p" gives [720p, 1080p]; dropping blanks shifts later indices, which
        // getQualityTypeIndex uses as options.
        for (String resolution : resolutions.split(",")) {
            if (!resolution.trim().isEmpty()) {
                list.add(resolution.trim());
            }
        }
        return list;
    }

    /** The quality id of the resolution option ("id:name" or "id"); option+1 when it has none. */
    public int getQualityTypeIndex(int option) {
        List<String> list = getSupportResolutions();
        // With ["1:HD", "3:SD"], option 1 gives 3; an entry like "HD" fails to parse and falls
        // back to option+1, as do a negative or out-of-range option and a missing list.
        if (list != null && option >= 0 && option < list.size()) {
            try {
                return Integer.parseInt(list.get(option).split(":")[0].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return option + 1;
    }

    public ZoomFeature getZoomFeature(int channel) {
        // Channel 0 reads zoomMode; any other channel reads zoomMode2.
        String mode = channel == 0 ? zoomMode : zoomMode2;
        ZoomFeature zoom = new ZoomFeature();
        zoom.index = channel;
        // Only a null mode returns null; an empty or unparsable string still gives the default
        // ZoomFeature.
        if (mode == null) {
            return null;
        }
        // Pairs may be separated by ';' or ','; a piece without ':' is skipped and unknown keys
        // are ignored.
        for (String pair : mode.split("[;,]")) {
            String[] kv = pair.split(":", 2);
            if (kv.length < 2) {
                continue;
            }
            String value = kv[1].trim();
            // A bad number only skips that key; for times, startFactor may already be set when the
            // end of the range fails.
            try {
                switch (kv[0].trim()) {
                    case "times":
                        String[] range = value.split("-");
                        zoom.startFactor = Float.parseFloat(range[0]);
                        zoom.maxFactor = Float.parseFloat(range[range.length - 1]);
                        // "1-6" gives start 1, max 6, steps 6; a single "3" gives start and max 3
                        // and one step; "1.5-4" gives (int) 2.5 + 1 = 3.
                        zoom.steps = (int) (zoom.maxFactor - zoom.startFactor) + 1;
                        break;
                    case "divider":
                        zoom.zoomDivider = Float.parseFloat(value);
                        break;
                    case "analog":
                        zoom.analogMultiple = Float.parseFloat(value);
                        break;
                    case "start":
                        // Only the exact value "1" turns start or end analog zoom on.
                        zoom.startAnalogZoom = "1".equals(value);
                        break;
                    case "end":
                        zoom.endAnalogZoom = "1".equals(value);
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return zoom;
    }

    /** Two lenses whose zoom hands over from one to the other. */
    public boolean is2LensesCapZoom() {
        // Looks only at zoomMode, the first channel's mode, for a times range.
        return support2Lenses && !TextUtils.isEmpty(zoomMode) && zoomMode.contains("times:");
    }

    public boolean isDayNightOnly() {
        // The two checks exclude each other: with doubleLight and a day/night flag both set, or
        // none set, both return false.
        return (dayNight || dayNightAuto) && !doubleLight;
    }

    public boolean isDoubleLightOnly() {
        return doubleLight && !dayNight && !dayNightAuto;
    }

    /** Recordings on the device's card can be played. */
    public boolean videoPlayEnable() {
        return recordConf || playbackEx;
    }

    public int[] getSDFullSize() {
        return getFullSize(sdFullTag);
    }

    public int[] getHDFullSize() {
        return getFullSize(hdFullTag);
    }

    /** The picture size of a full-size tag (its height in lines, 16:9), or null for none. */
    public static int[] getFullSize(int tag) {
        // Width is tag*16/9 in integer math: 1080 gives 1920x1080 and 480 gives 853x480.
        return tag <= 0 ? null : new int[]{tag * 16 / 9, tag};
    }

    /** The rotation (degrees) in abilities JSON ("rotation"), or 0. */
    public static int getRotation(String abilities) {
        try {
            // Malformed JSON, a non-object root or a non-numeric rotation throws here, and the
            // catch turns it into 0.
            JsonObject json = JsonParser.parseString(abilities).getAsJsonObject();
            return json.has("rotation") ? json.get("rotation").getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every instance field, including those the store does not keep, as one JSON
        // string; CREATOR reads it back with the same Gson instance.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<DeviceFeature> CREATOR = new Creator<DeviceFeature>() {
        @Override
        public DeviceFeature createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), DeviceFeature.class);
        }

        @Override
        public DeviceFeature[] newArray(int size) {
            return new DeviceFeature[size];
        }
    };
}
