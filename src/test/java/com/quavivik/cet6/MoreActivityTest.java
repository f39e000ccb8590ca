/*
 * Tests the more screen and the recommended-apps screen it opens: clearing the cache behind a
 * confirm and a progress dialog, quitting through a confirm from the list and from the back key,
 * the about, feedback and recommended-apps entries, and the recommended list loaded from the test
 * server, with its links and its offline toast.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest extends ServerTest {

    private static MoreActivity open() {
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /**
     * Clicks a row as the list would, with the row's position as its id, then runs the main looper
     * so any dialog or started activity is in place.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks one of a shown dialog's buttons and runs what it queued.
     */
    private static void press(DialogInterface dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearingTheCacheAsksThenEmptiesBothFoldersBehindAProgressDialog() throws Exception {
        // Puts an empty file in both cache folders so their removal can be checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = new File("/sdcard/HJApp/hjnewscet6/Image/cached.png");
        File audio = new File("/sdcard/HJApp/hjnewscet6/Audio/cached.wav");
        for (File file : new File[] {image, audio}) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        MoreActivity activity = open();
        // Row 0 of the options list is the cache entry; row 2 is quitting.
        assertEquals("Clear the cache", ((TextView) activity.optionsListView.getChildAt(0).findViewById(R.id.more_textView)).getText());
        tap(activity.optionsListView, 0);
        // The confirm dialog asks before anything is removed, so the image still exists at this
        // point.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.sureDelete), shadowOf(ask).getTitle().toString());
        assertTrue(image.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // only the button's click: the task's result stays queued while the dialog is checked
        shadowOf(Looper.getMainLooper()).runOneTask();

        // The task keeps its progress dialog in the activity's progressDialog field.
        ProgressDialog progress = activity.progressDialog;
        assertTrue(progress.isShowing());
        assertEquals(string(R.string.onDeleting), shadowOf(progress).getMessage().toString());
        // The back key does not close the progress dialog while deleting goes on.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(progress.isShowing());
        // Settling lets the task finish: the dialog closes, both files are gone, the folders stay
        // and a success toast shows.
        settle();
        assertFalse(progress.isShowing());
        assertFalse(image.exists());
        assertFalse(audio.exists());
        assertTrue(image.getParentFile().isDirectory());
        assertEquals(string(R.string.deleteSuccess), lastToast());
    }

    @Test
    public void exitAndTheBackKeyAskFirstAndYesFinishes() {
        MoreActivity activity = open();
        tap(activity.optionsListView, 2);
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.sureToQuit), shadowOf(quit).getMessage().toString());
        // No leaves the activity running; the same dialog is then pressed again for yes.
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        press(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        MoreActivity again = open();
        // The back key asks with a different message from the quit entry.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.exit_softwear), shadowOf(exit).getMessage().toString());
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutFeedbackAndRecommendedAppsOpen() {
        MoreActivity activity = open();
        tap(activity.menuListView, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cleared so contains sees only the call this tap made.
        UMFeedbackService.calls.clear();
        tap(activity.menuListView, 1);
        assertTrue(UMFeedbackService.calls.contains("openUmengFeedbackSDK"));
        tap(activity.menuListView, 2);
        assertEquals(RecommendMoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedAppsListTheServersAppsAndOpenTheirLinks() {
        // With checkActivities on, starting an activity that nothing resolves throws instead of
        // being recorded, so both links get a fake browser below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        for (String url : new String[] {"http://apps.example/wordtrainer", "http://apps.example/listeninglab"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        // Settling lets the app list load; the progress layout is then hidden and both apps are
        // listed.
        RecommendMoreActivity activity = Robolectric.buildActivity(RecommendMoreActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(2, activity.listView.getAdapter().getCount());
        View row = activity.listView.getChildAt(0);
        assertEquals("Word Trainer", ((TextView) row.findViewById(R.id.recommend_text_title)).getText().toString());
        assertEquals("Learn ten new words a day", ((TextView) row.findViewById(R.id.recommend_text_desc)).getText().toString());
        ImageView icon = row.findViewById(R.id.recommend_image_icon);
        // The icon starts as the hj placeholder; the wait ends once another drawable replaces it.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.hj);

        row.performClick();
        assertEquals("http://apps.example/wordtrainer", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.listView.getChildAt(1).performClick();
        assertEquals("http://apps.example/listeninglab", shadowOf(activity).getNextStartedActivity().getDataString());
        // a link without a second target that nothing can open starts nothing
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/listeninglab")), "com.example.browser");
        activity.listView.getChildAt(1).performClick();
        // Nothing is recorded once the link no longer resolves.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The back button closes the screen.
        activity.findViewById(R.id.recommend_more_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendedAppsOfflineToast() {
        // Offline, opening toasts that the network is unavailable and no request reaches the
        // server.
        goOffline();
        Robolectric.buildActivity(RecommendMoreActivity.class).setup();
        assertEquals(string(R.string.net_not_available), lastToast());
        assertEquals(0, server.requests.size());
    }
}
