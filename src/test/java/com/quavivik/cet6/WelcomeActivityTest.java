/*
 * Robolectric tests of how WelcomeActivity starts. It asks mobile_Update.ashx for the newest
 * version and, unless a newer one is announced, opens MainTabActivity and finishes. When a newer
 * version is announced, it shows the update dialog. Cancel, confirm and Back each still lead to
 * the main tabs, and only confirm also starts DetectionSoftUpdateService with the apk URL.
 * Offline, it makes no update request and moves on after five seconds.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ServerTest {
    private static void assertMainTabsOpened(WelcomeActivity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // null unless another activity was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog updateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.updateSoftware), shadowOf(dialog).getTitle().toString());
        assertEquals(string(R.string.suggestDownLoadNewVersion), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void withNoNewerVersionItReportsUsageAndOpensTheMainTabs() {
        WelcomeActivity activity = open(WelcomeActivity.class);
        assertMainTabsOpened(activity);
        // Exactly one update check is made per start.
        assertEquals(1, requestsTo("mobile_Update.ashx"));
        // The usage report does not arrive in step with the activity, so the test waits until the
        // server holds one before reading it.
        waitUntil(() -> !server.usageReports.isEmpty());
        String report = server.usageReports.get(0);
        // Only the fixed start and end are checked; the value after mac= is left open.
        assertTrue(report.startsWith("rnd=1&mac=") && report.endsWith("&ostype=1&apptype=23"));
    }

    @Test
    public void withANewerVersionCancelContinues() {
        server.setNewestVersion(11, APK);
        WelcomeActivity activity = open(WelcomeActivity.class);
        // Nothing may start while the dialog is still up.
        assertNull(shadowOf(activity).getNextStartedActivity());
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertMainTabsOpened(activity);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void withANewerVersionConfirmStartsTheDownloadAndContinues() {
        server.setNewestVersion(11, APK);
        WelcomeActivity activity = open(WelcomeActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DetectionSoftUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK, service.getStringExtra("apkUrl"));
        assertMainTabsOpened(activity);
    }

    @Test
    public void withANewerVersionBackContinues() {
        server.setNewestVersion(11, APK);
        WelcomeActivity activity = open(WelcomeActivity.class);
        // Back is sent to the dialog as a key press, which cancels it.
        updateDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertMainTabsOpened(activity);
    }

    @Test
    public void offlineItContinuesAfterFiveSeconds() {
        goOffline();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling 4900 ms shows that nothing starts early; the next 100 ms, 5000 ms in all, must
        // open the main tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertMainTabsOpened(activity);
        // While offline, no update request is made.
        assertEquals(0, requestsTo("mobile_Update.ashx"));
    }
}
