/*
 * Drives NewsShowActivity and HeadNewsShowActivity under Robolectric against the server that
 * ServerTest starts, and checks the rendered article page, paging, audio download and playback,
 * call handling, sharing and link handling. open and openHead build an activity from an Intent,
 * run it through setup, wait with settle for its AsyncTasks, and keep the controller so that close
 * can tear it down. A test that needs two activities calls close in between, and @After closes
 * whatever is left. The download-failure tests point the proxy at answerOnce to get a body that is
 * cut short or reset, then check that no partial file stays in AUDIO_FOLDER.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.news.dispatch.FileUtils;
import com.news.model.NewsDetail;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsShowActivityTest extends ServerTest {
    /**
     * Folder the audio tests read downloaded files from. The setup empties it so that a file left
     * by one test cannot satisfy another.
     */
    static final String AUDIO_FOLDER = "/sdcard/HJApp/hjnewscet6/Audio/";
    /**
     * Controller of the activity opened last, kept so that close can run its pause, stop and
     * destroy; null when nothing is open.
     */
    private ActivityController<? extends android.app.Activity> controller;

    @Before
    public void playTheDevicesPart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 125000 ms duration with no preparation delay, which is why
        // the player panel shows 02:05 and a seek to 50 lands at 62500.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        FileUtils.clearDirectory(AUDIO_FOLDER);
    }

    @After
    public void close() {
        // Tests call close themselves between two activities and @After calls it again, so the
        // null check and the reset below make the second call do nothing.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** The reader opened on a list of the given content ids, at the given position. */
    private NewsShowActivity open(int position, long... contentIds) {
        // Each NewsDetail carries only its content id; the activity is expected to fetch the rest
        // from the server by that id.
        ArrayList<NewsDetail> list = new ArrayList<>();
        for (long id : contentIds) {
            NewsDetail item = new NewsDetail();
            item.setContentId(id);
            list.add(item);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsShowActivity.class)
                .putExtra("position", position).putExtra("from", "Latest").putExtra("newslist", list);
        ActivityController<NewsShowActivity> c = Robolectric.buildActivity(NewsShowActivity.class, intent).setup();
        controller = c;
        // setup starts the content download as an AsyncTask, so settle waits for it and delivers
        // its result before the caller inspects the page.
        settle();
        return c.get();
    }

    /** The head-news reader opened on the given content id. */
    private HeadNewsShowActivity openHead(long contentId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HeadNewsShowActivity.class)
                .putExtra("ContentID", contentId).putExtra("from", string(R.string.recommend_news));
        ActivityController<HeadNewsShowActivity> c = Robolectric.buildActivity(HeadNewsShowActivity.class, intent).setup();
        controller = c;
        settle();
        return c.get();
    }

    static String page(android.webkit.WebView webView) {
        // Reads the HTML that the activity last passed to loadDataWithBaseURL, which is how the
        // article page is rendered.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void articleOpensInTheTemplateWithEmbedsResizedAndStylesDropped() {
        // Position 0 of three ids, so the first request must be for content 5000, as the last
        // assertion checks.
        NewsShowActivity activity = open(0, 5000, 5001, 5002);
        String html = page(activity.webView);
        assertTrue(html.contains("<h1>Campus life, part 1</h1>"));
        assertTrue(html.contains("<div class=\"time\">2012-06-30 12:00:00</div>"));
        // These assertions check that embedded media is rewritten to full width with a fixed
        // height, that inline styles are removed, and that the template's #content# placeholder is
        // replaced.
        assertTrue(html.contains("width=\"100%\" height=\"280\""));
        assertFalse(html.contains("style=\"color:red\""));
        assertFalse(html.contains("#content#"));
        // The title button echoes the "from" extra that open passes in.
        assertEquals("Latest", text(activity.getWindow().getDecorView(), R.id.title_button));
        assertTrue(server.requests.get(0).contains("/GetContent?contentID=5000"));
    }

    @Test
    public void beforeJellyBeanMr1PagesGetNoScriptInterface() {
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is forced below Jelly Bean MR1 for both readers, and the finally block
        // restores it so that the other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
        try {
            assertNull(shadowOf(open(0, 5001).webView).getJavascriptInterface("javatojs"));
            close();
            assertNull(shadowOf(openHead(5001).webView).getJavascriptInterface("javatojs"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void pagingLoadsNeighboursAndStopsAtEitherEnd() {
        NewsShowActivity activity = open(0, 5000, 5001, 5002);
        // The toast shows position plus one over the list size: 0 of 3 shows "1/3".
        assertEquals("1/3", lastToast());
        activity.findViewById(R.id.prev_button).performClick();
        // Going back from position 0 only shows a toast and keeps the position; no load starts, so
        // no settle is needed.
        assertEquals(string(R.string.first_item_reached), lastToast());
        assertEquals(0, activity.position);
        activity.findViewById(R.id.next_button).performClick();
        // A move to a neighbour fetches its content in an AsyncTask, so each step waits before the
        // page is checked.
        settle();
        assertEquals("2/3", lastToast());
        assertTrue(page(activity.webView).contains("<h1>Climate talks, part 1</h1>"));
        activity.findViewById(R.id.next_button).performClick();
        settle();
        activity.findViewById(R.id.next_button).performClick();
        // At position 2 of 3 another next only shows the last-item toast and leaves the position
        // at 2.
        assertEquals(string(R.string.last_item_reached), lastToast());
        assertEquals(2, activity.position);
        activity.findViewById(R.id.prev_button).performClick();
        settle();
        assertEquals("2/3", lastToast());
        assertTrue(page(activity.webView).contains("<h1>Climate talks, part 1</h1>"));
    }

    @Test
    public void audioDownloadsThenPlaysPausesSeeksFollowsTheTimerAndCalls() {
        NewsShowActivity activity = open(0, 5000);
        View panel = activity.playerLayout;
        assertEquals(string(R.string.download_audio) + "100%", activity.statusText.getText().toString());
        // The file name comes from the server's data for content 5000, and its length is checked
        // to show the whole download was written.
        assertEquals(16044, new File(AUDIO_FOLDER + "listen.wav").length());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("02:05", text(panel, R.id.duration_text));

        View play = panel.findViewById(R.id.play_button);
        play.performClick();
        // The click's playback work is posted to the main looper, so it must run before isPlaying
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.audioPlayer.isPlaying());
        assertEquals("play", play.getTag());
        // Advancing the looper clock by 3 s moves the shadow player and lets the activity's timer
        // refresh the position text, which waitUntil then polls for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> text(panel, R.id.position_text).equals("00:03"));

        SeekBar seekBar = panel.findViewById(R.id.progress_bar);
        seekBar.setProgress(50);
        // The seek callbacks are called by hand with fromUser true, as a user's drag would; 50 of
        // 100 on a 125000 ms track gives the asserted 62500 ms.
        activity.controlView.onProgressChanged(seekBar, 50, true);
        activity.controlView.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62500, activity.audioPlayer.getPosition());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause playback, and a return to idle must resume it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.audioPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.audioPlayer.isPlaying());

        // From 62.5 s, 70 more seconds passes the 125 s end, so playback completes: position and
        // progress return to zero, the button goes back to "pause" and the refresh timer is
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("00:00", text(panel, R.id.position_text));
        assertEquals(0, seekBar.getProgress());
        assertEquals("pause", play.getTag());
        assertEquals(null, activity.refreshTask);

        // The first click starts playback and the second pauses it again, so the button ends on
        // "pause" and nothing is playing.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.audioPlayer.isPlaying());
        assertEquals("pause", play.getTag());
    }

    @Test
    public void audioThatCannotBeHadOrStoredShowsWhy() {
        // Content 5006's audio cannot be downloaded from the server, so the status shows the
        // failure and the player stays hidden.
        NewsShowActivity missing = open(0, 5006);
        assertEquals(string(R.string.download_audio_failed), missing.statusText.getText().toString());
        assertEquals(View.GONE, missing.playerLayout.getVisibility());
        close();

        NewsShowActivity silent = open(0, 5001);
        // Content 5001 has no audio, so both the status line and the player stay hidden.
        assertEquals(View.GONE, silent.statusText.getVisibility());
        assertEquals(View.GONE, silent.playerLayout.getVisibility());
        close();

        // With external storage reported as removed, the reader asks for the card instead of
        // downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        NewsShowActivity unmounted = open(0, 5000);
        assertEquals(string(R.string.pleaseMountSDCard), unmounted.statusText.getText().toString());
        assertEquals(View.GONE, unmounted.playerLayout.getVisibility());
    }

    @Test
    public void oneCallListenerServesEveryArticleAndStopsAtClose() {
        NewsShowActivity activity = open(0, 5000, 5003);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener registered for the first article is captured so that it can be compared
        // after paging.
        PhoneStateListener listener = shadowOf(phone).getListener();
        activity.findViewById(R.id.next_button).performClick();
        settle();
        // Paging to the second article must reuse the same registered listener rather than
        // register another.
        assertSame(listener, shadowOf(phone).getListener());
        close();
        // Closing the activity must unregister it, which leaves the telephony shadow listening for
        // no events.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    /**
     * Response head that announces a 40000-byte body, more than answerOnce ever sends in these
     * tests (4096 and at most 4096 more), so the download can never complete.
     */
    static final String PARTIAL = "HTTP/1.1 200 OK\r\nContent-Length: 40000\r\n\r\n";
    /**
     * Audio URL used for the cut-short downloads; the tests expect no file named dropped.wav under
     * AUDIO_FOLDER afterwards.
     */
    static final String DROPPED = "http://media.news.example/media/dropped.wav";

    /** Starts the reader's audio download from a server that sends part of it (see answerOnce). */
    private static CountDownLatch downloadInPart(NewsShowActivity reader, int rest, boolean reset) throws IOException {
        // The first 4096 body bytes are sent at once; the rest, or the reset, waits for the
        // returned latch.
        CountDownLatch gate = answerOnce(PARTIAL, 4096, rest, reset);
        reader.audioTask = new AudioDownloadTask(reader, DROPPED);
        reader.audioTask.execute((Object[]) new String[] {DROPPED});
        // A status text ending in "%" shows that the task has received the first bytes and is now
        // blocked waiting for more.
        waitUntil(() -> reader.statusText.getText().toString().endsWith("%"));
        return gate;
    }

    @Test
    public void aDroppedDownloadLeavesNoFileAndSaysItFailed() throws IOException {
        NewsShowActivity reader = open(0, 5001);
        CountDownLatch drop = downloadInPart(reader, 0, true);
        // Releasing the latch makes the server reset the connection mid-body.
        drop.countDown();
        settle();
        assertFalse(new File(AUDIO_FOLDER + "dropped.wav").exists());
        assertEquals(string(R.string.download_audio_failed), reader.statusText.getText().toString());
        close();

        // answerOnce left the proxy port pointing at its own socket, so it is pointed back at the
        // main server before the head reader fetches its article.
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        HeadNewsShowActivity head = openHead(5001);
        drop = answerOnce(PARTIAL, 4096, 0, true);
        head.audioTask = new HeadNewsAudioDownloadTask(head, DROPPED);
        head.audioTask.execute((Object[]) new String[] {DROPPED});
        waitUntil(() -> head.statusText.getText().toString().endsWith("%"));
        drop.countDown();
        settle();
        assertFalse(new File(AUDIO_FOLDER + "dropped.wav").exists());
        // The head reader reports the same dropped download with its own failure string.
        assertEquals(string(R.string.audioIsFailed), head.statusText.getText().toString());
    }

    @Test
    public void closingTheReaderStopsItsDownloadAndLeavesNoFile() throws IOException {
        NewsShowActivity reader = open(0, 5001);
        CountDownLatch rest = downloadInPart(reader, 4096, false);
        // The reader is destroyed while its download is still waiting for the remaining bytes.
        close();
        // The remaining 4096 bytes are then sent and the connection closes, still short of the
        // announced length; no file may be left behind.
        rest.countDown();
        settle();
        assertFalse(new File(AUDIO_FOLDER + "dropped.wav").exists());
    }

    @Test
    public void shareSendsTitleAndIdTitleButtonClosesAndLinksOpenInTheBrowser() {
        NewsShowActivity activity = open(0, 5003);
        Menu menu = new RoboMenu(activity);
        // onPrepareOptionsMenu is expected to add the share item first, and selecting an item with
        // id 0 triggers it.
        activity.onPrepareOptionsMenu(menu);
        assertEquals(string(R.string.share), menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that wraps the ACTION_SEND intent carrying the
        // article's title and id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Space travel, part 1") && shared.contains("5003"));

        // A link clicked inside the page must leave the WebView and open as an ACTION_VIEW intent
        // with the same URL.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://www.news.example/more");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.news.example/more", browser.getDataString());

        activity.findViewById(R.id.title_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headArticleShowsWithAudioShareAndCloseAndNoPaging() {
        HeadNewsShowActivity activity = openHead(5000);
        // The head reader shows a single article, so both paging buttons are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.prev_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_button).getVisibility());
        // The title button echoes the "from" extra that openHead passes in.
        assertEquals(string(R.string.recommend_news), text(activity.getWindow().getDecorView(), R.id.title_button));
        assertTrue(page(activity.webView).contains("<h1>Campus life, part 1</h1>"));
        assertEquals(View.VISIBLE, activity.playerLayout.getVisibility());
        View play = activity.playerLayout.findViewById(R.id.play_button);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.audioPlayer.isPlaying());

        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("5000"));
        activity.findViewById(R.id.title_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
