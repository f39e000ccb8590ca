/*
 * Stores one date string under "ad_date" in a private preferences file, which AdBanner compares
 * with today's yyyyMMdd date; both methods load the preferences lazily on first use.
 */
package com.news.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdDatePrefs
{
  private static SharedPreferences prefs;

  public static String getAdDate(Context context)
  {
    initPrefs(context);
    // The default does not match a current date, so an unset value leaves the banner showable.
    return prefs.getString("ad_date", "20000101");
  }

  private static void initPrefs(Context context)
  {
    if (prefs == null)
      prefs = context.getSharedPreferences("key", Context.MODE_PRIVATE);
  }

  public static void setAdDate(String date, Context context)
  {
    initPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("ad_date", date);
    editor.commit();
  }
}
