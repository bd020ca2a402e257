/*
 * Checks two behaviours of the device data beans under Robolectric. The first test builds settings
 * from one settings answer, then merges a second answer into them through
 * DeviceSettingsInfo.updateData, and checks that only the reported fields change while the
 * device's id, uuid and open state are copied in. The second test writes a DeviceItem into an
 * Android Parcel and reads it back through its CREATOR, checking the fields and the flags derived
 * from them.
 */
package com.tg.data.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import com.welveto.custom.base.DeviceFeatureSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The device's settings answer merged into the held settings, and a device passed between screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsInfoTest {

    @Test
    public void reportedSettingsReplaceOnlyTheirFields() {
        // These three device fields are what the merge copies, as the asserts show: id to
        // deviceID, uuid to uuid and is_open to deviceStatus.
        DeviceItem device = new DeviceItem();
        device.id = 7;
        device.uuid = "CAM000000007";
        device.is_open = 1;

        DeviceFeatureSettings.DeviceFeatureSettingsResp first = new DeviceFeatureSettings.DeviceFeatureSettingsResp();
        first.setting = new HashMap<>();
        first.setting.put("nightVision", "2");
        first.setting.put("speakerVolume", "60");
        // With nothing held yet (null), the result of this call becomes the held settings that the
        // second merge must return.
        DeviceSettingsInfo held = DeviceSettingsInfo.updateData(null, DeviceSettingsInfo.newDeviceSettingsInfo(first), device);

        DeviceFeatureSettings.DeviceFeatureSettingsResp second = new DeviceFeatureSettings.DeviceFeatureSettingsResp();
        second.setting = new HashMap<>();
        // Only speakerVolume overlaps the first answer and unknownKey matches no field, so
        // nightVision must stay 2 while the volume goes from 60 to 30.
        second.setting.put("speakerVolume", "30");
        second.setting.put("unknownKey", "1");
        DeviceSettingsInfo merged = DeviceSettingsInfo.updateData(held, DeviceSettingsInfo.newDeviceSettingsInfo(second), device);

        // The second answer is merged into the held object rather than replacing it.
        assertSame(held, merged);
        assertEquals(2, merged.nightVision);
        assertEquals(30, merged.speakerVolume);
        assertEquals(7, merged.deviceID);
        assertEquals("CAM000000007", merged.uuid);
        assertEquals(1, merged.deviceStatus);
    }

    @Test
    public void deviceSurvivesAParcel() {
        DeviceItem device = new DeviceItem();
        device.id = 9;
        device.uuid = "CAM000000009";
        // The reread copy must report is4GDevice() true for this device_type and isShare() true
        // for is_share 1.
        device.device_type = "sim";
        device.is_share = 1;
        Parcel parcel = Parcel.obtain();
        device.writeToParcel(parcel, 0);
        // The read must start from the beginning of the written data, so the position is rewound
        // first.
        parcel.setDataPosition(0);
        DeviceItem copy = DeviceItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(9, copy.id);
        assertEquals("CAM000000009", copy.uuid);
        assertEquals(true, copy.is4GDevice());
        assertEquals(true, copy.isShare());
    }
}
