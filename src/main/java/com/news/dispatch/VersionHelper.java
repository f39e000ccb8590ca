/*
 * Reads the calling package's versionCode through PackageManager, looking up its own package name
 * with no extra flags; a missing package yields 0 instead of an exception.
 */
package com.news.dispatch;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionHelper
{
  /**
   * The installed versionCode of the calling package, or 0 when the package manager cannot tell.
   */
  public static int getVersionCode(Context context)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      return 0;
    }
  }
}
