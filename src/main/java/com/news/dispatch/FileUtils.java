/*
 * Filesystem helpers. clearDirectory empties a directory, recursing into subdirectories through
 * deleteRecursively. ensureDirectory creates a path only while external storage is mounted.
 */
package com.news.dispatch;

import android.os.Environment;

import java.io.File;

public final class FileUtils
{
  public static boolean clearDirectory(String path)
  {
    // This is never changed, so the result is true even when deletions fail. A missing path or a
    // plain file gives null from listFiles, and nothing is done.
    boolean cleared = true;
    File directory = new File(path);
    if (directory.listFiles() != null)
    {
      for (File file : directory.listFiles())
      {
        if (file.isDirectory())
          deleteRecursively(file);
        else
          file.delete();
      }
    }
    return cleared;
  }

  public static void ensureDirectory(String path)
  {
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      File localFile = new File(path);
      if (!localFile.exists())
        localFile.mkdirs();
    }
  }

  private static boolean deleteRecursively(File directory)
  {
    boolean deleted = false;
    for (File file : directory.listFiles())
    {
      if (file.isDirectory())
      {
        // Stops at the first failed delete and returns false, leaving this directory and its later
        // entries in place.
        if (!deleteRecursively(file))
          return deleted;
      }
      else
      {
        if (!file.delete())
          return deleted;
      }
    }
    deleted = directory.delete();
    return deleted;
  }
}
