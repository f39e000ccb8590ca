// Stand-in for the umeng analytics SDK, which cannot be had here. It sends nothing anywhere: it only
// notes which calls the app made, so that a run can see that they arrive.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    public static final List<String> calls = new ArrayList<>();

    public static void onError(Context context) { calls.add("onError"); }

    public static void onPause(Context context) { calls.add("onPause"); }

    public static void onResume(Context context) { calls.add("onResume"); }
}
