// Stand-in for the umeng feedback SDK, which cannot be had here. The feedback service is not
// rebuilt: no screen opens and nothing is sent; the calls the app made are only noted.
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class UMFeedbackService {
    public static final List<String> calls = new ArrayList<>();

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        calls.add("enableNewReplyNotification " + type);
    }

    public static void setGoBackButtonVisible() { calls.add("setGoBackButtonVisible"); }

    public static void openUmengFeedbackSDK(Context context) { calls.add("openUmengFeedbackSDK"); }
}
