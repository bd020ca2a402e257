package com.welveto.custom.base;

import java.util.Map;

/**
 * What a device reports of itself: its features (abilities) and its current settings.
 */
public class DeviceFeatureSettings {

    /** The device's answer to the feature request, as JSON: {"feature": {...}, "setting": {...}}. */
    public static class DeviceFeatureSettingsResp {
        public String uuid;
    public Map<String, String> feature;
        public Map<String, String> setting;

        public Map<String, String> getFeature() {
            return feature;
        }

        public void setFeature(Map<String, String> feature) {
            this.feature = feature;
        }

        public Map<String, String> getSetting() {
            return setting;
        }

        public void setSetting(Map<String, String> setting) {
            this.setting = setting;
        }
    }
}
