/*
 * Builds the about activity through its full start-up, checks it is not finishing, clicks the back
 * button and expects it to be finishing, so the click alone causes it.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void backButtonClosesAbout() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_backto).performClick();
        assertTrue(activity.isFinishing());
    }
}
