/*
 * Checks that PreferenceUtil's setters and getters round-trip int, boolean and string values, and
 * that the values land in the shared preferences file other code opens directly by name. It also
 * covers remove, contains and the values returned for missing keys.
 */
package com.brirolin.base.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void valuesRoundTripInTheFileOtherCodeReads() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.setInt(context, "pre_user_id", 42);
        PreferenceUtil.setBoolean(context, "pre_protocol_agree", true);
        PreferenceUtil.setStringCommit(context, "LAST_SELECTED_COUNTRY_PHONE_CODE", "86");
        assertEquals(42, PreferenceUtil.getInt(context, "pre_user_id"));
        // Reading the file by name with MODE_PRIVATE ties the test to PreferenceUtil's file name;
        // a rename fails here.
        assertEquals(42, context.getSharedPreferences("iCam365", Context.MODE_PRIVATE).getInt("pre_user_id", 0));
        assertTrue(PreferenceUtil.getBoolean(context, "pre_protocol_agree"));
        assertEquals("86", PreferenceUtil.getString(context, "LAST_SELECTED_COUNTRY_PHONE_CODE"));
        PreferenceUtil.remove(context, "pre_user_id");
        assertFalse(PreferenceUtil.contains(context, "pre_user_id"));
        // After remove, the getter with a default returns that default.
        assertEquals(-1, PreferenceUtil.getInt(context, "pre_user_id", -1));
        // A missing string reads as empty, not null.
        assertEquals("", PreferenceUtil.getString(context, "missing"));
    }
}
