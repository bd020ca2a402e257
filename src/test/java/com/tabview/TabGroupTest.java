/*
 * Checks that a TabGroup holding two TabViews keeps one checked at a time and reports each newly
 * checked child's id to its listener.
 */
package com.tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

    @Test
    public void oneTabIsCheckedAtATime() {
        Context context = RuntimeEnvironment.getApplication();
        TabGroup group = new TabGroup(context);
        TabView home = new TabView(context);
        home.setId(1);
        TabView message = new TabView(context);
        message.setId(2);
        group.addView(home);
        group.addView(message);
        // A one-element array lets the lambda record the last id heard, since a captured local
        // must be effectively final.
        int[] heard = {0};
        group.setOnCheckedChangeListener((g, id) -> heard[0] = id);
        home.setChecked(true);
        assertEquals(1, heard[0]);
        message.setChecked(true);
        assertEquals(2, heard[0]);
        // Checking message must have unchecked home.
        assertFalse(home.isChecked());
        assertTrue(message.isChecked());
    }
}
