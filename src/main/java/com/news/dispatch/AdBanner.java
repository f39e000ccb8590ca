/*
 * Sets up an exchange-ad banner in a given layout and lets any caller hide or show it through
 * static methods. The constructor stores the context and layout in static fields that hideBanner
 * and showBanner read, so it must run before either is called. The ad view is added with an empty
 * keyword array.
 */
package com.news.dispatch;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.xp.common.ExchangeConstants;
import com.umeng.xp.controller.ExchangeDataService;
import com.umeng.xp.view.ExchangeViewManager;

import java.util.Date;

public final class AdBanner
{
  private static Context context;
  private static RelativeLayout container;
  /**
   * While false, showBanner leaves the container as it is.
   */
  static boolean enabled = true;

  public AdBanner(RelativeLayout layout, Context appContext)
  {
    context = appContext;
    container = layout;
    ExchangeDataService dataService = new ExchangeDataService();
    dataService.autofill = 0;
    ExchangeConstants.ONLY_CHINESE = false;
    String[] noKeywords = new String[0];
    new ExchangeViewManager(appContext, dataService).addView(layout, 6, noKeywords);
    dataService.initializeListener = new AdVisibilityListener(this, layout);
  }

  public static void hideBanner()
  {
    try
    {
      // A null container, when no banner was built, throws here; the exception is ignored.
      container.setVisibility(View.GONE);
      return;
    }
    catch (Exception exception)
    {
    }
  }

  public static void showBanner()
  {
    try
    {
      // the banner stays hidden on the day stored in the ad date preference
      String today = DateUtils.formatDate(new Date(), "yyyyMMdd");
      boolean closedToday = AdDatePrefs.getAdDate(context).equals(today);
      // Both conditions must hold: a stored date equal to today, or enabled set to false, keeps
      // the banner hidden.
      if ((!closedToday) && (enabled))
        container.setVisibility(View.VISIBLE);
      return;
    }
    catch (Exception exception)
    {
    }
  }
}
