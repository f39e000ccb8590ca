// Stand-in for the umeng feedback SDK's notification kinds (only the one the app names).
package com.umeng.fb;

public enum NotificationType {
    AlertDialog
}
