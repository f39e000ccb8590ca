package com.news.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FileImageLoader
{
  // download threads write it while the UI thread reads it
  Map memoryCache = Collections.synchronizedMap(new HashMap());

  /**
   * Checks the memory cache first, then a local file, then starts a background download reported
   * with imageId. A cached URL whose reference was cleared skips the file check. A file hit is
   * not put in the memory cache.
   */
  public final Drawable loadImage(String url, long imageId, IdImageCallback callback)
  {
    // Example: ".../a/b.png" maps to file "b.png". With no "/", lastIndexOf gives -1 and the whole
    // string is used as the name.
    String filePath = "/sdcard/HJApp/hjnewscet6/Image/" + url.substring(1 + url.lastIndexOf("/"));
    File localFile = new File(filePath);
    if (this.memoryCache.containsKey(url))
    {
      SoftReference localSoftReference = (SoftReference)this.memoryCache.get(url);
      Drawable localDrawable2 = (Drawable)localSoftReference.get();
      if (localDrawable2 != null)
        return localDrawable2;
    }
    else if (localFile.exists())
    {
      Bitmap localBitmap = BitmapFactory.decodeFile(filePath);
      Drawable localDrawable1 = new BitmapDrawable(localBitmap);
      return localDrawable1;
    }
    FileImageHandler localFileImageHandler = new FileImageHandler(this, callback, imageId);
    new FileImageThread(this, url, localFileImageHandler).start();
    return null;
  }
}
