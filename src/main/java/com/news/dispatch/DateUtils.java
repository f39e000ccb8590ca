package com.news.dispatch;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils
{
  /**
   * Returns null, after printing the stack trace, when format throws. An invalid pattern throws
   * from the constructor, outside the try, and propagates.
   */
  public static String formatDate(Date paramDate, String paramString)
  {
    String str = null;
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString);
    try
    {
      str = localSimpleDateFormat.format(paramDate);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }
}
