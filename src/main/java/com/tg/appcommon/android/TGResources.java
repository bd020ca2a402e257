/*
 * Stores UI customization choices in one private SharedPreferences file and uses them to swap a
 * layout resource id for a variant whose entry name ends with a stored suffix. Writers and readers
 * are paired on shared keys. String redirect modes sit under LAYOUT_KEY_PREFIX plus a resource
 * name, integer page and widget styles sit under ELEMENT_KEY_PREFIX plus a fixed suffix, and a
 * boolean master switch sits under UI_CUSTOMIZE_SWITCH_KEY. redirectLayout checks the in-memory
 * redirectEnabled flag, then the stored switch, then the mode stored for the target name. It
 * returns the original id at every step that fails.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stores UI customization settings and redirects layouts to customized variants.
 */
public class TGResources {
    /**
     * Every read and write opens this same file in MODE_PRIVATE, so all keys below share one
     * namespace.
     */
    public static final String PREFS_NAME = "TAN_GE_UI_CUSTOMIZE";

    public static final String LAYOUT_KEY_PREFIX = "SP_KAY_PREFIX_LAYOUT_";
    /**
     * ELEMENT_KEY_PREFIX begins with LAYOUT_KEY_PREFIX. A redirect config written for a
     * resourceName that starts with ELEMENT_ therefore lands on the same key as a style entry; for
     * example, the name ELEMENT__home_page addresses the home page style key.
     */
    public static final String ELEMENT_KEY_PREFIX = "SP_KAY_PREFIX_LAYOUT_ELEMENT_";
    public static final String UI_CUSTOMIZE_SWITCH_KEY = "TAN_GE_UI_CUSTOMIZE_SWITCH";

    public static final String TAG = "TGResources";

    /**
     * Process-wide gate that redirectLayout checks first. It is not persisted and starts false
     * each time the class loads, so setRedirectEnabled must turn it on before any redirect
     * happens, regardless of the stored switch.
     */
    public static boolean redirectEnabled = false;

    /**
     * Returns the stored redirect mode for resourceName, or an empty string when none was written.
     * A null Context or a null or empty name throws IllegalArgumentException instead of returning
     * the default.
     */
    public static String readRedirectConfig(Context context, String resourceName) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        if (resourceName == null || resourceName.length() <= 0) {
            throw new IllegalArgumentException("resourceName empty");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(LAYOUT_KEY_PREFIX + resourceName, "");
    }

    /**
     * commit writes synchronously on the calling thread. Passing null for value removes the entry,
     * so readRedirectConfig then falls back to the empty string and redirectLayout leaves the
     * layout unchanged.
     */
    public static void writeRedirectConfig(Context context, String resourceName, String value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        if (resourceName == null || resourceName.length() <= 0) {
            throw new IllegalArgumentException("resourceName empty");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(LAYOUT_KEY_PREFIX + resourceName, value);
        editor.commit();
    }

    /**
     * Persisted master switch; redirectLayout redirects only when both this stored value and the
     * in-memory redirectEnabled flag are true.
     */
    public static void setUiCustomizeSwitch(Context context, boolean enabled) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(UI_CUSTOMIZE_SWITCH_KEY, enabled);
        editor.commit();
    }

    public static boolean readUiCustomizeSwitch(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).getBoolean(UI_CUSTOMIZE_SWITCH_KEY, false);
    }

    /**
     * The key is ELEMENT_KEY_PREFIX plus _home_page, giving
     * SP_KAY_PREFIX_LAYOUT_ELEMENT__home_page with a doubled underscore. The page keys carry this
     * extra underscore and the login keys do not, so any new reader must build exactly the same
     * string.
     */
    public static void writeHomePageStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "_home_page", value);
        editor.commit();
    }

    public static void writeMinePageStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "_mine_page", value);
        editor.commit();
    }

    public static void writeDeviceListPageStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "_device_list_page", value);
        editor.commit();
    }

    /**
     * Login keys join the prefix directly, for example SP_KAY_PREFIX_LAYOUT_ELEMENT_login_button.
     */
    public static void writeLoginButtonStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "login_button", value);
        editor.commit();
    }

    public static void writeLoginWechatButtonStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "login_wechat_button", value);
        editor.commit();
    }

    /**
     * Written under the login_edit_text key, which readLoginEditTextStyle reads back.
     */
    public static void writeLoginEditTextButtonStyle(Context context, int value) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(ELEMENT_KEY_PREFIX + "login_edit_text", value);
        editor.commit();
    }

    /**
     * Defaults to 1 when nothing was written, whereas the other style readers default to 0.
     */
    public static int readHomePageStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "_home_page", 1);
    }

    public static int readMinePageStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "_mine_page", 0);
    }

    public static int readDeviceListPageStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "_device_list_page", 0);
    }

    public static int readLoginButtonStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "login_button", 0);
    }

    public static int readLoginWechatButtonStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "login_wechat_button", 0);
    }

    public static int readLoginEditTextStyle(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ELEMENT_KEY_PREFIX + "login_edit_text", 0);
    }

    public static boolean isRedirectEnabled() {
        return redirectEnabled;
    }

    public static void setRedirectEnabled(boolean enabled) {
        TGResources.redirectEnabled = enabled;
    }

    /**
     * Returns the id of a customized variant of layoutResourceId. It returns layoutResourceId
     * itself when redirect is off, names cannot be resolved, no mode is stored or no variant
     * exists. targetLayoutResourceName must be non-empty, because readRedirectConfig throws its
     * IllegalArgumentException outside the try blocks and that exception reaches the caller.
     */
    public static int redirectLayout(Context context, int layoutResourceId,
                                     String targetLayoutResourceName) {
        if (!isRedirectEnabled()) {
            return layoutResourceId;
        }

        if (!readUiCustomizeSwitch(context)) {
            return layoutResourceId;
        }

        String layoutResourceName;
        String appPackage;

        try {
            // The entry and package names come from the original id, so the variant is searched
            // for in the same package. An unknown id throws Resources.NotFoundException, which is
            // caught below.
            layoutResourceName = context.getResources().getResourceEntryName(layoutResourceId);
            appPackage = context.getResources().getResourcePackageName(layoutResourceId);
        } catch (Throwable e) {
            Log.e(TAG, "[redirectLayout] failed to find entry name: " + e.toString());
            return layoutResourceId;
        }

        if (layoutResourceName == null || layoutResourceName.length() <= 0) {
            return layoutResourceId;
        }

        // The mode is keyed by the name the caller supplies, not by the resolved entry name, so
        // several layouts can share one mode setting.
        String userCustomizeMode = readRedirectConfig(context, targetLayoutResourceName);
        if (TextUtils.isEmpty(userCustomizeMode)) {
            return layoutResourceId;
        }

        // Customized layouts are named "<original name>_<mode>"
        String targetLayoutResourceEntryName = layoutResourceName + "_" + userCustomizeMode;
        int targetResourceId;

        // Example: entry name activity_login with stored mode 2 builds activity_login_2.
        // getIdentifier returns that layout's id if it exists in appPackage and 0 otherwise, and 0
        // falls back to the original id.
        try {
            targetResourceId = context.getResources().getIdentifier(
                    targetLayoutResourceEntryName,
                    "layout",
                    appPackage);

            if (targetResourceId != 0) {
                return targetResourceId;
            } else {
                Log.e("TGResources",
                        "[redirectLayout] redirect error: can NOT found targetResourceId" +
                                " for " + targetLayoutResourceEntryName);
                return layoutResourceId;
            }

        } catch (Throwable e) {
            Log.e(TAG, "[redirectLayout] redirect error: " + e.toString());
            return layoutResourceId;
        }
    }
}
