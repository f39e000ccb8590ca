/*
 * Resolves an image for a "<url>|<suffix>" key. It checks the memory cache, then the image folder
 * on the SD card, then starts a UrlImageThread whose result comes back through a UrlImageHandler.
 * Memory and file hits are returned immediately. A download returns null now and calls the
 * callback later.
 */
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

public final class UrlImageLoader
{
  // download threads write it while the UI thread reads it
  Map memoryCache = Collections.synchronizedMap(new HashMap());

  public final Drawable loadImage(String key, UrlImageCallback callback)
  {
    // the key has the form "<url>|<suffix>"; only the url part is cached and fetched
    String url = key.split("\\|", 2)[0];
    // The file name is the URL's last segment, as MediaUtils.downloadImage saves it, so two URLs
    // with the same last segment share one file.
    String filePath = "/sdcard/HJApp/hjnewscet6/Image/" + url.substring(1 + url.lastIndexOf("/"));
    File localFile = new File(filePath);
    // A cached URL whose soft reference was cleared skips the file check and downloads again. File
    // hits are not put in the memory cache.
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
    UrlImageHandler localUrlImageHandler = new UrlImageHandler(this, callback, key);
    new UrlImageThread(this, url, localUrlImageHandler).start();
    return null;
  }
}
