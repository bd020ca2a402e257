package com.tg.app.activity.device;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MMKV's store lives in its native library, which the host JVM can't load: for the screen tests
 * each store is a map in memory (values kept as written, read back with the caller's default).
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();
    private static final Map<MMKV, Map<String, Object>> values = new ConcurrentHashMap<>();

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("default");
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return stores.computeIfAbsent(id, key -> {
            MMKV store = ReflectionHelpers.callConstructor(MMKV.class,
                    ReflectionHelpers.ClassParameter.from(long.class, (long) stores.size() + 1));
            values.put(store, new ConcurrentHashMap<>());
            return store;
        });
    }

    @RealObject
    private MMKV real;

    private Map<String, Object> own() {
        return values.get(real);
    }

    @SuppressWarnings("unchecked")
    private <T> T read(String key, T otherwise) {
        Object value = own().get(key);
        return value == null ? otherwise : (T) value;
    }

    private boolean write(String key, Object value) {
        own().put(key, value);
        return true;
    }

    @Implementation protected boolean encode(String key, boolean value) { return write(key, value); }
    @Implementation protected boolean encode(String key, int value) { return write(key, value); }
    @Implementation protected boolean encode(String key, long value) { return write(key, value); }
    @Implementation protected boolean encode(String key, float value) { return write(key, value); }
    @Implementation protected boolean encode(String key, double value) { return write(key, value); }
    @Implementation protected boolean encode(String key, String value) { return write(key, value); }
    @Implementation protected boolean encode(String key, byte[] value) { return write(key, value); }
    @Implementation protected boolean decodeBool(String key, boolean otherwise) { return read(key, otherwise); }
    @Implementation protected int decodeInt(String key, int otherwise) { return read(key, otherwise); }
    @Implementation protected long decodeLong(String key, long otherwise) { return read(key, otherwise); }
    @Implementation protected float decodeFloat(String key, float otherwise) { return read(key, otherwise); }
    @Implementation protected double decodeDouble(String key, double otherwise) { return read(key, otherwise); }
    @Implementation protected String decodeString(String key, String otherwise) { return read(key, otherwise); }
    @Implementation protected byte[] decodeBytes(String key, byte[] otherwise) { return read(key, otherwise); }
}
