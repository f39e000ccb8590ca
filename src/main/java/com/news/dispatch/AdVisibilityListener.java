package com.news.dispatch;

import android.view.View;
import android.view.ViewGroup;

import com.umeng.xp.controller.XpListenersCenter;

final class AdVisibilityListener
  implements XpListenersCenter.InitializeListener
{
  final ViewGroup container;
  final AdBanner host;

  AdVisibilityListener(AdBanner banner, ViewGroup group)
  {
    this.host = banner;
    this.container = group;
  }

  /**
   * A positive code (ads received) shows the banner through AdBanner. Zero or a negative code hides
   * only this container.
   */
  public final void onReceived(int code)
  {
    if (code > 0)
    {
      AdBanner.showBanner();
    }
    else {
      this.container.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStartRequestData(int type) {

  }


}
