/*
 * Checks under Robolectric that the generated R class reaches the app's resources, by reading the
 * app name string through the application context.
 */
package com.norrator.kanjia;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("iCam", context.getString(R.string.app_name));
    }
}
