// Stand-in for the umeng ad exchange's listener types (only the one the app implements).
package com.umeng.xp.controller;

public class XpListenersCenter {
    public interface InitializeListener {
        void onReceived(int count);

        void onStartRequestData(int type);
    }
}
