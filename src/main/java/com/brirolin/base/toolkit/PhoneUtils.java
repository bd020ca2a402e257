/*
 * Tells the phone's maker by comparing Build.MANUFACTURER and Build.BRAND, case-insensitively,
 * against a list of names, and a match on either field is enough. Each isX helper passes its own
 * list to isManufacturer, and requestScreenOn briefly wakes the screen.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * The phone's maker (for the maker's push service) and waking its screen.
 */
public class PhoneUtils {

    private static boolean isManufacturer(String... names) {
        // Null fields become "" so that equalsIgnoreCase never gets null and simply fails to
        // match.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        for (String name : names) {
            if (manufacturer.equalsIgnoreCase(name) || brand.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHW() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isMi() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo", "iqoo");
    }

    /**
     * Turns the screen on for a moment (e.g. for an incoming call).
     */
    @SuppressWarnings("deprecation")
    public static void requestScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An interactive screen is already on, so no lock is taken.
        if (powerManager == null || powerManager.isInteractive()) {
            return;
        }
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "app:screenOn");
        // The timeout releases the lock by itself after 3 s, so no release call follows, and
        // ACQUIRE_CAUSES_WAKEUP is what turns the screen on at acquire.
        wakeLock.acquire(3000L);
    }
}
