/*
 * Checks the country-or-region picker and how its choice is read back. Tapping a list row stores
 * that region under the pre_country_region_code preference and closes the screen. A
 * TGSelectLocationView created afterwards reports the stored region, and with no choice made it
 * reports the first region.
 */
package com.tg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.login.R;
import com.tg.login.view.TGSelectLocationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account's country or region is picked from the list and the sign-in screens read it. */
@RunWith(RobolectricTestRunner.class)
public class CountryRegionActivityTest {

    @Test
    public void pickedRegionIsStoredAndShown() {
        ActivityController<CountryRegionActivity> controller = Robolectric.buildActivity(CountryRegionActivity.class).setup();
        CountryRegionActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.region_list);
        // The list offers exactly two regions.
        assertEquals(2, list.getAdapter().getCount());

        // Tapping position 1, the second row, picks 中国大陆, which is stored as the preference's
        // value.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals("中国大陆", PreferenceUtil.getString(activity, "pre_country_region_code"));
        assertTrue(activity.isFinishing());
        // A freshly created view reads the stored choice, with no extra step needed to pass it
        // along.
        TGSelectLocationView locationView = new TGSelectLocationView(activity);
        assertEquals("中国大陆", locationView.getCountry());
    }

    @Test
    public void withoutAChoiceTheFirstRegionCounts() {
        CountryRegionActivity activity = Robolectric.buildActivity(CountryRegionActivity.class).setup().get();
        // No row was tapped, so the view falls back to the first region, Global.
        assertEquals("Global", new TGSelectLocationView(activity).getCountry());
    }
}
