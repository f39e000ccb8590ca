/*
 * Formats date with a SimpleDateFormat built from pattern; if format throws, for example on a null
 * date, the stack trace is printed and null is returned.
 */
package com.news.dispatch;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils
{
  public static String formatDate(Date date, String pattern)
  {
    String formatted = null;
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(pattern);
    try
    {
      formatted = localSimpleDateFormat.format(date);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return formatted;
  }
}
