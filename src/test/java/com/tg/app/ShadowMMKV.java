package com.tg.app;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV's store is a native library built for Android only: on the test JVM each MMKV keeps its
 * values in memory. Use with {@code @Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")}.
 */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final Map<String, MMKV> stores = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    @Resetter
    public static void reset() {
        stores.clear();
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return stores.computeIfAbsent(id, key -> ReflectionHelpers.callConstructor(MMKV.class,
                ReflectionHelpers.ClassParameter.from(long.class, 0L)));
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    private boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, float value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, double value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        return values.containsKey(key) ? (Integer) values.get(key) : defaultValue;
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        return values.containsKey(key) ? (Long) values.get(key) : defaultValue;
    }

    @Implementation
    protected float decodeFloat(String key, float defaultValue) {
        return values.containsKey(key) ? (Float) values.get(key) : defaultValue;
    }

    @Implementation
    protected double decodeDouble(String key, double defaultValue) {
        return values.containsKey(key) ? (Double) values.get(key) : defaultValue;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        return values.containsKey(key) ? (Boolean) values.get(key) : defaultValue;
    }

    @Implementation
    protected byte[] decodeBytes(String key, byte[] defaultValue) {
        return values.containsKey(key) ? (byte[]) values.get(key) : defaultValue;
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return values.containsKey(key) ? (String) values.get(key) : defaultValue;
    }
}
