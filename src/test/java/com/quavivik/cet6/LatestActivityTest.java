/*
 * Tests the latest-news screen against the test server: the first page of 20 newest items with
 * titles, summaries, loaded images and audio markers, the footer button appending the next 20
 * older ones, the refresh button and menu reloading, a row opening the reader with the whole list,
 * back asking before quitting, and an offline start fetching nothing.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.model.NewsDetail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LatestActivityTest extends ServerTest {

    private LatestActivity open() {
        LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        // Tests wait until the adapter exists before reading the list or its rows.
        waitUntil(() -> activity.adapter != null);
        return activity;
    }

    @Test
    public void opensWithTheTwentyNewestWithTitlesSummariesAndImages() {
        LatestActivity activity = open();
        assertEquals(20, activity.newsList.size());
        assertEquals(View.VISIBLE, activity.refreshButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        NewsDetail newest = (NewsDetail) activity.newsList.get(0);
        assertEquals("Campus life, part 1", newest.getTitle());
        assertEquals("2012-06-30 12:00:00", newest.getLastUpdateTime());
        View row = activity.listView.getChildAt(0);
        assertEquals("Campus life, part 1", ((TextView) row.findViewById(R.id.list_text_title)).getText().toString());
        assertEquals("Reading practice about campus life.",
                ((TextView) row.findViewById(R.id.list_text_desc)).getText().toString());
        ImageView icon = row.findViewById(R.id.list_image_icon);
        // The row first shows the img_default placeholder; the wait ends once another drawable
        // replaces it.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.img_default);
        // the newest has audio, the one after it has none
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_image_audio_icon).getVisibility());
        assertEquals(View.GONE, activity.listView.getChildAt(1).findViewById(R.id.list_image_audio_icon).getVisibility());
    }

    @Test
    public void footerButtonAddsTheNextOlderPage() {
        LatestActivity activity = open();
        String oldest = ((NewsDetail) activity.newsList.get(19)).getLastUpdateTime();
        activity.findViewById(R.id.footer_button).performClick();
        // The older page is appended to the first, making 40 items, and the adapter counts all of
        // them.
        waitUntil(() -> activity.newsList.size() == 40);
        assertTrue(((NewsDetail) activity.newsList.get(20)).getLastUpdateTime().compareTo(oldest) < 0);
        assertEquals(40, activity.adapter.getCount());
    }

    @Test
    public void refreshButtonAndMenuReload() {
        LatestActivity activity = open();
        // Compared by identity: a reload puts a new list object in newsList, so != shows it has
        // happened.
        List first = activity.newsList;
        activity.refreshButton.performClick();
        waitUntil(() -> activity.newsList != first);
        // Two requests so far, the one on opening and the one from the button; the menu item makes
        // the third.
        assertEquals(2, requestsTo("GetListByTime"));
        List second = activity.newsList;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_latest));
        waitUntil(() -> activity.newsList != second);
        assertEquals(3, requestsTo("GetListByTime"));
        assertEquals(20, activity.newsList.size());
    }

    @Test
    public void rowOpensTheReaderWithTheListAndItsPosition() {
        LatestActivity activity = open();
        activity.listView.getChildAt(2).performClick();
        Intent intent = assertOpensReader(activity, R.string.latest, 2);
        // The reader gets the whole list of 20, not just the tapped item.
        assertEquals(20, ((List) intent.getSerializableExtra("newslist")).size());
    }

    @Test
    public void backAsksToQuitAndConfirmFinishes() {
        LatestActivity activity = open();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.sureToQuit), shadowOf(dialog).getMessage().toString());
        // Idling the main looper runs the work the click queued before finishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineToastsAndFetchesNothing() {
        // With the network off, opening toasts the disconnected message and the refresh button
        // sends no request at all.
        goOffline();
        LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        assertEquals(string(R.string.network_disconnected), lastToast());
        activity.refreshButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, server.requests.size());
    }
}
