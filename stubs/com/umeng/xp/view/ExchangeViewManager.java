// Stand-in for the umeng ad exchange's view manager. No ad service is rebuilt: it adds no ad view,
// so the app's own banner layout (with its close control) is what shows.
package com.umeng.xp.view;

import android.content.Context;
import android.view.ViewGroup;

import com.umeng.xp.controller.ExchangeDataService;

public class ExchangeViewManager {
    public ExchangeViewManager(Context context, ExchangeDataService service) {
    }

    public void addView(ViewGroup parent, int type, String[] keywords) {
    }
}
