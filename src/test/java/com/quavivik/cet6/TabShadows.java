/*
 * Shadows that Robolectric is pointed at for TabActivity, ActivityGroup, TabHost and
 * TabHost.TabSpec; they declare no @Implementation methods, so calls reach the framework's own
 * classes. NoSdkSandbox is the exception: it answers false for every intent asked about, so no
 * activity intent is treated as an SDK-sandbox one.
 */
package com.quavivik.cet6;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's recording ones for the tab classes, so that the
 * framework's own TabActivity, TabHost and LocalActivityManager run and create each tab's activity.
 */
public final class TabShadows {
    @Implements(TabActivity.class)
    public static class PlainTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class PlainActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Returns false for every context and intent.
            return false;
        }
    }
}
