/*
 * Base for the activity tests: it runs the server found under stubs/standin for the whole test
 * class, routes the JVM's HTTP traffic to it as a proxy, and makes Robolectric's AsyncTasks
 * countable so that tests can wait for them. Before each test it waits for app threads left over
 * from earlier tests, clears the recorded requests, and installs an executor that runs tasks one
 * by one on a single thread while counting the pending ones. waitUntil and settle pump the main
 * looper against that count. answerOnce moves the proxy to a one-shot socket for a cut-short
 * download, and the next resetServer moves it back.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Starts the stand-in server as the JVM's HTTP proxy, and waits for the app's background work. */
public abstract class ServerTest {
    /**
     * Shared by every test in the class; started once and stopped after the class's last test.
     */
    static StandInServer server;
    /** The update URL that the stand-in's data announces. */
    static final String APK = "http://update.example/media/cet6.apk";

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port, which port() returns for the proxy setting.
        server = new StandInServer(Paths.get("stubs/standin"), 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Number of AsyncTasks handed to the executor and not yet finished; settle waits for it to
     * reach zero.
     */
    private static final AtomicInteger pendingTasks = new AtomicInteger();
    /**
     * A single thread, so the tasks run in the order they are submitted and never overlap.
     */
    private static final ExecutorService taskThread = Executors.newSingleThreadExecutor();

    @Before
    public void resetServer() throws InterruptedException {
        // the app's own download threads (images, usage report) from earlier tests finish first
        long end = System.currentTimeMillis() + 15000;
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith("com.news.dispatch."))) {
            if (System.currentTimeMillis() > end) fail("app threads still running");
            Thread.sleep(10);
        }
        // The request log and usage reports start empty for each test, so counts such as
        // requestsTo cover only that test.
        server.requests.clear();
        server.usageReports.clear();
        server.setNewestVersion(10, APK);
        // Resets the proxy port, which answerOnce in an earlier test may have pointed at its own
        // socket.
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        // AsyncTasks run one at a time as before, and are counted so that a test can wait for them
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pendingTasks.incrementAndGet();
            // The count rises before the task is queued and falls in finally, so a failing task
            // still releases settle.
            taskThread.execute(() -> {
                try {
                    task.run();
                } finally {
                    pendingTasks.decrementAndGet();
                }
            });
        });
    }

    /** Runs the main looper until the condition holds, while background threads finish their work. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass runs the main looper first, so results posted by background threads are
            // delivered before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no AsyncTask is running or queued, then delivers their results. */
    static void settle() {
        do {
            // The loop repeats because a result delivered on the main looper can start another
            // AsyncTask, which raises the count again.
            waitUntil(() -> pendingTasks.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (pendingTasks.get() > 0);
    }

    /** Starts the activity as Android would and waits for the tasks it starts. */
    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Asserts that a tapped row opened the reader at that position, from the given screen. */
    static Intent assertOpensReader(Activity activity, int from, int position) {
        // The row's click may post the start of the activity, so the looper runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(string(from), intent.getStringExtra("from"));
        assertEquals(position, intent.getIntExtra("position", -1));
        return intent;
    }

    /**
     * Points the app's HTTP proxy at a server for one request. It answers with the head and the
     * first bytes of a body, waits for the returned latch, then sends the rest and closes, or with
     * reset resets the connection instead.
     */
    static CountDownLatch answerOnce(String head, int first, int rest, boolean reset) throws IOException {
        // Port 0 picks a free loopback port, and a backlog of 1 is enough since the socket accepts
        // one connection.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        CountDownLatch gate = new CountDownLatch(1);
        // This changes the proxy for the rest of the test; resetServer restores the main server's
        // port before the next one.
        System.setProperty("http.proxyPort", Integer.toString(socket.getLocalPort()));
        new Thread(() -> {
            try (ServerSocket s = socket; Socket client = s.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads and discards the request's header lines up to the blank line that ends
                // them.
                while (!request.readLine().isEmpty()) { }
                OutputStream out = client.getOutputStream();
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                // The body consists of zero bytes; only their count matters to the download.
                out.write(new byte[first]);
                out.flush();
                // Waits at most 15 s for the latch, then carries on even if it was never released.
                gate.await(15, TimeUnit.SECONDS);
                out.write(new byte[rest]);
                out.flush();
                // Linger on with a zero timeout makes the close at the end of the try block reset
                // the connection instead of ending it normally.
                if (reset) client.setSoLinger(true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return gate;
    }

    static int requestsTo(String method) {
        // The "/" and "?" around the name keep a method from matching others that begin with the
        // same name.
        return (int) server.requests.stream().filter(r -> r.contains("/" + method + "?")).count();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so it falls back to stored data.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
