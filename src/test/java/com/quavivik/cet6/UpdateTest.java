/*
 * Robolectric tests of the update path, which has two parts: DetectionSoftUpdateService, started
 * with an "apkUrl" extra, and MoreActivity's check for a newer version. download() starts the
 * service through a ServiceController and settles, so callers assert on the finished state.
 * notification() reads what the service posted under id 10010. The download test compares the
 * saved apk with the served file and inspects the finished notification and its install intent,
 * and other tests cover refusals and a failed download. checkForUpdates() drives MoreActivity's
 * check, which ends in a toast or a confirm dialog.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTest {
    /**
     * Uses create() and then startCommand(0, 1), with flags 0 and start id 1, so onStartCommand
     * receives the intent built here, as it would after startService.
     */
    private static ServiceController<DetectionSoftUpdateService> download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionSoftUpdateService.class)
                .putExtra("apkUrl", url);
        ServiceController<DetectionSoftUpdateService> controller =
                Robolectric.buildService(DetectionSoftUpdateService.class, intent).create().startCommand(0, 1);
        settle();
        return controller;
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps posted notifications by id, and an id that was never posted gives null.
        return shadowOf(manager).getNotification(10010);
    }

    @Test
    public void downloadShowsItsProgressThenTheNotificationThatInstalls() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears files saved by an earlier run, so the length checked below comes from this
        // download. Reverse path order puts children before their folder
        // (".../hjnewscet6/hjnewscet6.apk" sorts after ".../hjnewscet6"), so each folder is
        // already empty when it is deleted.
        Path folder = Paths.get("/sdcard/HJApp/hjnewscet6");
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ServiceController<DetectionSoftUpdateService> controller = download(APK);
        File apk = new File("/sdcard/HJApp/hjnewscet6/hjnewscet6.apk");
        // Only the lengths are compared: this shows the whole body was written, not that every
        // byte matches.
        assertEquals(Files.size(Paths.get("stubs/standin/media/cet6.apk")), apk.length());

        Notification done = notification();
        // The notification carries RemoteViews; applying them inflates a real view tree, so the
        // percentage text and the label visibilities can be read.
        View shown = done.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("100%", ((TextView) shown.findViewById(R.id.UpdatePercentage)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.UpdateProgressLabel).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.UpdateInforLabel).getVisibility());
        assertEquals(android.R.drawable.stat_sys_download_done, done.icon);
        // getSavedIntent gives the intent wrapped in the PendingIntent, which is what a tap on the
        // notification launches: an ACTION_VIEW of the saved file with the package-archive type.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getDataString());
        // The service must stop itself once the download is finished.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void anAnswerWithoutALengthOffersNoOlderFile() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.createDirectories(Paths.get("/sdcard/HJApp/hjnewscet6"));
        // Leaves a 10-byte apk from before, so the test can see whether the service offers an
        // older file after a failed download.
        Files.write(Paths.get("/sdcard/HJApp/hjnewscet6/hjnewscet6.apk"), new byte[10]);
        // The answer is only a status line and a blank line, so no Content-Length reaches the app.
        answerOnce("HTTP/1.0 200 OK\r\n\r\n", 100, 0, false).countDown();
        download(APK);
        assertEquals("update failed", lastToast());
        // The done icon must not appear, which shows the leftover 10-byte file is not offered for
        // installing.
        assertNotEquals(android.R.drawable.stat_sys_download_done, notification().icon);
    }

    @Test
    public void unmountedStorageAndAnEmptyUrlAreRefused() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the service stops itself at once and shows the unmounted toast.
        assertTrue(shadowOf(download(APK).get()).isStoppedBySelf());
        assertEquals(string(R.string.sdcard_unmounted), lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty URL is refused the same way, with the no-update toast.
        assertTrue(shadowOf(download("").get()).isStoppedBySelf());
        assertEquals(string(R.string.no_update), lastToast());
        // Neither refusal may send any request to the server.
        assertEquals(0, server.requests.size());
    }

    /**
     * setup() takes the activity through create, start and resume, so the options list has its
     * rows. Clicking position 1 (the second row) starts the check. The progress dialog shows while
     * the check runs and must be gone after settle(). The activity is returned so callers can
     * inspect the dialog or the started service that follows.
     */
    private static MoreActivity checkForUpdates() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView options = activity.optionsListView;
        options.performItemClick(options.getChildAt(1), 1, 1);
        ProgressDialog progress = activity.progressDialog;
        assertTrue(progress.isShowing());
        assertEquals(string(R.string.check_with_server), shadowOf(progress).getTitle().toString());
        settle();
        assertFalse(progress.isShowing());
        return activity;
    }

    @Test
    public void moreCheckSaysWhenTheVersionIsTheNewest() {
        checkForUpdates();
        assertEquals(string(R.string.latest_version), lastToast());
    }

    @Test
    public void moreCheckOffersANewerVersionWhoseYesStartsTheDownload() {
        server.setNewestVersion(12, APK);
        MoreActivity activity = checkForUpdates();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(string(R.string.update_confirm), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler runs through the main looper, so the looper is idled before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DetectionSoftUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK, service.getStringExtra("apkUrl"));
    }

    @Test
    public void moreCheckThatFailsSaysSo() throws IOException {
        // Port 0 takes any free port. The socket closes when the block ends, so the proxy port the
        // app uses then has no listener, and every request fails to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        checkForUpdates();
        assertEquals(string(R.string.check_failed), lastToast());
    }
}
