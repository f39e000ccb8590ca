/*
 * Follows the app's own launch chain under Robolectric: each activity is built from the intent the
 * previous screen started, and between screens the loopers, tasks and started services run until
 * nothing more happens. The last screen reached is then described by the text of every row of its
 * visible lists and drawn to a PNG.
 */
package com.quavivik.cet6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, not a test (the test command leaves it out): plays Android's part, starting the
 * manifest's launcher activity and then each activity and service the app starts, with the stand-in
 * server as the proxy. Prints what the screen it reaches shows and writes it to target/start.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.PlainTabActivity.class, TabShadows.PlainActivityGroup.class,
        TabShadows.PlainTabHost.class, TabShadows.PlainTabSpec.class, TabShadows.NoSdkSandbox.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        // Mounted storage lets code that checks the storage state go on, and every media source
        // reports a 60000 ms duration.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The loop ends at the first screen that starts no other activity; screen keeps that last
        // one.
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getSimpleName());
            // Passing the intent lets its extras reach the new activity.
            screen = Robolectric.buildActivity(type, next).setup().get();
            next = runUntilStill(app, screen);
        }
        show(screen);
    }

    // Runs the loopers and background tasks, and each service the app starts; gives the activity it
    // starts next, if any.
    private static Intent runUntilStill(Application app, Activity screen) {
        // Settles again after each service, since a service may queue more work or start another
        // service.
        while (true) {
            settle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service == null) break;
            System.out.println("start service: " + service.getComponent().getShortClassName());
            // Every started service is built as DetectionSoftUpdateService whatever its intent
            // names, and given start flags 0 and start id 1.
            Robolectric.buildService(DetectionSoftUpdateService.class, service).create().startCommand(0, 1);
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void show(Activity screen) throws Exception {
        Activity content = screen;
        // In the tab screen the rows come from the current tab's activity, while the picture below
        // is drawn from the whole tab screen.
        if (screen instanceof MainTabActivity) {
            MainTabActivity tabs = (MainTabActivity) screen;
            System.out.println("tab: " + tabs.getTabHost().getCurrentTabTag());
            content = tabs.getCurrentActivity();
        }
        System.out.println("screen: " + content.getClass().getSimpleName());
        for (AbsListView list : shownLists(content.getWindow().getDecorView(), new ArrayList<>())) {
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView builds a fresh row for every position, so rows scrolled off
                // the screen are printed too.
                List<String> texts = texts(adapter.getView(i, null, list), new ArrayList<>());
                if (!texts.isEmpty()) System.out.println("row " + (i + 1) + ": " + String.join(" | ", texts));
            }
        }
        View decor = screen.getWindow().getDecorView();
        // The decor view has its size from layout during setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static List<AbsListView> shownLists(View view, List<AbsListView> found) {
        // A shown list with an adapter is taken whole without searching inside it; any other
        // group, a hidden list included, only has its children searched.
        if (view instanceof AbsListView && view.isShown() && ((AbsListView) view).getAdapter() != null) {
            found.add((AbsListView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) shownLists(group.getChildAt(i), found);
        }
        return found;
    }

    private static List<String> texts(View view, List<String> found) {
        // An invisible or gone view hides its whole subtree; empty texts are dropped, and buttons
        // count as TextViews.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) found.add(text);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), found);
        }
        return found;
    }
}
