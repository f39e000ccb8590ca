package com.news.dispatch;

import android.os.Environment;

import java.io.File;

public final class FileUtils
{
  /**
   * Empties the directory but keeps it. Always returns true, whatever the individual deletes
   * report. A missing path or a plain file does nothing.
   */
  public static boolean clearDirectory(String paramString)
  {
    boolean bool = true;
    File localFile = new File(paramString);
    if (localFile.listFiles() != null)
    {
      for (File localObject : localFile.listFiles())
      {
        if (localObject.isDirectory())
          deleteRecursively(localObject);
        else
          localObject.delete();
      }
    }
    return bool;
  }

  /**
   * Creates the full path only when external storage is mounted; otherwise it does nothing.
   */
  public static void ensureDirectory(String paramString)
  {
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      File localFile = new File(paramString);
      if (!localFile.exists())
        localFile.mkdirs();
    }
  }

  /**
   * Stops at the first failed delete and returns false, leaving the remaining entries and the
   * directory in place.
   */
  private static boolean deleteRecursively(File paramFile)
  {
    boolean bool = false;
    for (File localObject : paramFile.listFiles())
    {
      if (localObject.isDirectory())
      {
        if (!deleteRecursively(localObject))
          return bool;
      }
      else
      {
        if (!localObject.delete())
          return bool;
      }
    }
    bool = paramFile.delete();
    return bool;
  }
}
