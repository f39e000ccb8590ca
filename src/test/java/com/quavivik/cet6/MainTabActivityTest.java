/*
 * Drives the tab screen with plain shadows for the tab classes: it opens on the recommend tab,
 * each radio button shows its tab, closing records the analytics and feedback calls, and a new
 * instance opens on the tab last chosen.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PlainTabActivity.class, TabShadows.PlainActivityGroup.class,
        TabShadows.PlainTabHost.class, TabShadows.PlainTabSpec.class, TabShadows.NoSdkSandbox.class})
public class MainTabActivityTest extends ServerTest {

    @Test
    public void radioButtonsShowEachTabAndTheTabInUseOpensFirstNextTime() {
        // The recorded calls are static and shared between tests, so they are emptied first.
        MobclickAgent.calls.clear();
        UMFeedbackService.calls.clear();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        settle();
        assertEquals("recommend", activity.getTabHost().getCurrentTabTag());
        assertTrue(activity.getCurrentActivity() instanceof RecommendActivity);
        // Parallel arrays: rb_tab2 selects the latest tag and LatestActivity, and so on up to
        // rb_tab5, the about tag and MoreActivity.
        int[] radios = {R.id.rb_tab2, R.id.rb_tab3, R.id.rb_tab4, R.id.rb_tab5};
        String[] tags = {"latest", "catalogue", "theme", "about"};
        Class<?>[] screens = {LatestActivity.class, CatalogueActivity.class, ThemeActivity.class, MoreActivity.class};
        for (int i = 0; i < 4; i++) {
            ((RadioButton) activity.findViewById(radios[i])).setChecked(true);
            settle();
            assertEquals(tags[i], activity.getTabHost().getCurrentTabTag());
            assertEquals(screens[i], activity.getCurrentActivity().getClass());
        }
        ((RadioButton) activity.findViewById(R.id.rb_tab4)).setChecked(true);
        // Theme is chosen last so the restart is checked against a tab other than the default.
        settle();
        controller.pause().stop().destroy();
        // containsAll ignores order and repeats, checking only that each call was made.
        assertTrue(MobclickAgent.calls.containsAll(java.util.List.of("onError", "onResume", "onPause")));
        // The first feedback call must be the reply-notification one with an AlertDialog.
        assertEquals("enableNewReplyNotification AlertDialog", UMFeedbackService.calls.get(0));

        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle();
        assertEquals("theme", again.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_tab4)).isChecked());
        assertTrue(again.getCurrentActivity() instanceof ThemeActivity);
    }
}
