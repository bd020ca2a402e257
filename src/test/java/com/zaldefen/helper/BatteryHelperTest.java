/*
 * Covers BatteryHelper's two jobs: deciding from a stored preference whether battery is shown for
 * one device, and picking the icon and text for a level and charging state.
 */
package com.zaldefen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.module.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryHelperTest {

    @Test
    public void batteryShowsPerDeviceAndUserAsTheSettingsScreenStoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Set first, so any code reaching the app through GlobalApplicationContext finds this
        // test's application.
        GlobalApplicationContext.setApplication(app);
        assertFalse(BatteryHelper.showBattery(12, "abc"));
        // The key appends the id to the uuid: "abc" with 12 gives "..._abc12", while 13 gives a
        // key that is still unset, so that call stays false.
        PreferenceUtil.setBoolean(app, "pre_settings_battery_uuid_abc12", true);
        assertTrue(BatteryHelper.showBattery(12, "abc"));
        assertFalse(BatteryHelper.showBattery(13, "abc"));
    }

    @Test
    public void levelsPickIconsAndUnknownPowerHides() {
        // 5 and 45 fall in different bands, giving the 10 and 50 icons; a second argument of 1
        // switches to the charging set, where 45 maps to the 30 icon.
        assertEquals(R.mipmap.icon_camera_player_battery_10, BatteryHelper.batteryIcon(5, 0));
        assertEquals(R.mipmap.icon_camera_player_battery_50, BatteryHelper.batteryIcon(45, 0));
        assertEquals(R.mipmap.battery_charging_30, BatteryHelper.batteryIcon(45, 1));
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        BatteryHelper.setBattery(true, text, 80, 0, false);
        assertEquals("80%", text.getText().toString());
        // -1 stands for an unknown level and hides the text.
        BatteryHelper.setBattery(true, text, -1, 0, false);
        assertEquals(View.GONE, text.getVisibility());
        text.setVisibility(View.VISIBLE);
        BatteryHelper.setBattery(false, text, -1, 0, false); // as the live view's info row asks it: its empty text takes no room either
        assertEquals(View.GONE, text.getVisibility());
    }
}
