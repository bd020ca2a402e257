/*
 * QualityUIHelper's static lookups are checked against a device feature's comma-separated
 * resolutions. getIndex maps a quality code to a position in that list, getQualityResId maps it to
 * the player's icon and getQualityType to one label, while getQualitys gives the label of every
 * option. The second test covers a null feature, a feature with no list and a list of only one
 * option.
 */
package com.tg.app.view;

import static org.junit.Assert.assertEquals;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Live resolution: the quality code the device reports picks the option of the device's
 * resolution list that the player marks and labels; without a list, 5 is SD and the rest HD.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityUIHelperTest {

    @Before
    public void setUp() {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        TGApplicationBase.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void qualityCodesPickTheDevicesResolutions() {
        DeviceFeature four = new DeviceFeature();
        four.resolutions = "uhd,fhd,hd,sd";
        // With four options, codes 1, 2 and 3 take positions 0 to 2, and code 5 takes the last
        // position, sd; code 4 is not tried.
        assertEquals(0, QualityUIHelper.getIndex(four, 1));
        assertEquals(1, QualityUIHelper.getIndex(four, 2));
        assertEquals(2, QualityUIHelper.getIndex(four, 3));
        assertEquals(3, QualityUIHelper.getIndex(four, 5));
        assertEquals(R.mipmap.icon_camera_player_sd, QualityUIHelper.getQualityResId(four, 5));
        assertEquals(R.mipmap.icon_camera_player_uhd, QualityUIHelper.getQualityResId(four, 1));
        String full = RuntimeEnvironment.getApplication().getString(R.string.full_high_definition);
        String high = RuntimeEnvironment.getApplication().getString(R.string.high_definition);
        String normal = RuntimeEnvironment.getApplication().getString(R.string.normal_definition);
        // uhd and fhd share the full-definition label, so the four options show only three
        // distinct labels.
        assertEquals(Arrays.asList(full, full, high, normal), QualityUIHelper.getQualitys(four));
        assertEquals(normal, QualityUIHelper.getQualityType(four, 5));
    }

    @Test
    public void withoutAListFiveIsStandardAndTheRestHigh() {
        DeviceFeature none = new DeviceFeature();
        // Even a null feature gets an answer: code 5 maps to position 1 and code 1 maps to
        // position 0.
        assertEquals(1, QualityUIHelper.getIndex(null, 5));
        assertEquals(0, QualityUIHelper.getIndex(null, 1));
        assertEquals(R.mipmap.icon_camera_player_sd, QualityUIHelper.getQualityResId(none, 5));
        assertEquals(R.mipmap.icon_camera_player_hd, QualityUIHelper.getQualityResId(none, 2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.normal_definition),
                QualityUIHelper.getQualityType(none, 5));
        // One option only: nothing to choose from.
        DeviceFeature one = new DeviceFeature();
        one.resolutions = "hd";
        assertEquals(0, QualityUIHelper.getIndex(one, 5));
        // With a single option, code 5 lands on position 0 and gets no label at all, not the
        // normal label it gets elsewhere.
        assertEquals(null, QualityUIHelper.getQualityType(one, 5));
    }
}
