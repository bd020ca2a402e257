// Stands in for MMKV's native store (libmmkv, built for Android only) on the test host: MMKV's own Java code runs,
// its native calls keep the values in memory, one map per store id.
package standin.mmkv;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric shadow for MMKV's native methods. Each store id gets a handle equal to its index
 * plus one in the two parallel lists, and values are kept as boxed objects in that store's map.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final List<String> ids = new ArrayList<>();
    private static final List<Map<String, Object>> stores = new ArrayList<>();

    /**
     * Robolectric calls this between tests, so stores don't carry over; a handle kept from before
     * a reset then fails in store().
     */
    @Resetter
    public static synchronized void reset() {
        ids.clear();
        stores.clear();
    }

    @Implementation
    protected static synchronized long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        // The same id always gets the same handle back, so MMKV objects for one id share a single
        // map; mode, crypt key, root path and capacity are ignored.
        int index = ids.indexOf(id);
        if (index < 0) {
            ids.add(id);
            stores.add(new HashMap<>());
            index = ids.size() - 1;
        }
        // Adding one means zero is never handed out: the first id gets 1, the second 2.
        return index + 1;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default store is an ordinary entry under the id "mmkv.default".
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        // Always true, so MMKV's process-mode check passes for every handle.
        return true;
    }

    private static synchronized Map<String, Object> store(long handle) {
        // Handle 1 reads index 0; an unknown handle throws IndexOutOfBoundsException.
        return stores.get((int) handle - 1);
    }

    private static boolean put(long handle, String key, Object value) {
        synchronized (ShadowMMKV.class) {
            store(handle).put(key, value);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        synchronized (ShadowMMKV.class) {
            Object value = store(handle).get(key);
            // A value of another type, or no value, gives the caller's default: an int stored
            // under a key and read back with decodeBool yields the default, not a converted value.
            return type.isInstance(value) ? (T) value : defaultValue;
        }
    }

    /**
     * These are instance methods, yet all state is static, so every MMKV object reaches the same
     * maps and only the handle picks the store.
     */
    @Implementation protected boolean encodeBool(long handle, String key, boolean value) { return put(handle, key, value); }
    @Implementation protected boolean decodeBool(long handle, String key, boolean defaultValue) { return get(handle, key, Boolean.class, defaultValue); }
    @Implementation protected boolean encodeInt(long handle, String key, int value) { return put(handle, key, value); }
    @Implementation protected int decodeInt(long handle, String key, int defaultValue) { return get(handle, key, Integer.class, defaultValue); }
    @Implementation protected boolean encodeLong(long handle, String key, long value) { return put(handle, key, value); }
    @Implementation protected long decodeLong(long handle, String key, long defaultValue) { return get(handle, key, Long.class, defaultValue); }
    @Implementation protected boolean encodeFloat(long handle, String key, float value) { return put(handle, key, value); }
    @Implementation protected float decodeFloat(long handle, String key, float defaultValue) { return get(handle, key, Float.class, defaultValue); }
    @Implementation protected boolean encodeDouble(long handle, String key, double value) { return put(handle, key, value); }
    @Implementation protected double decodeDouble(long handle, String key, double defaultValue) { return get(handle, key, Double.class, defaultValue); }
    @Implementation protected boolean encodeString(long handle, String key, String value) { return put(handle, key, value); }
    @Implementation protected String decodeString(long handle, String key, String defaultValue) { return get(handle, key, String.class, defaultValue); }
    /**
     * The array is copied on write, so later changes to the caller's array don't reach the store;
     * null is kept as a null entry, which decodeBytes reads back as null and containsKey still
     * counts as present.
     */
    @Implementation protected boolean encodeBytes(long handle, String key, byte[] value) { return put(handle, key, value == null ? null : value.clone()); }
    @Implementation protected byte[] decodeBytes(long handle, String key) { return get(handle, key, byte[].class, null); }
    @Implementation protected synchronized boolean containsKey(long handle, String key) { return store(handle).containsKey(key); }
    @Implementation protected synchronized void removeValueForKey(long handle, String key) { store(handle).remove(key); }
}
