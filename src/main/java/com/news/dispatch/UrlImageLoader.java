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

  public final Drawable loadImage(String paramString, UrlImageCallback paramUrlImageCallback)
  {
    // the key has the form "<url>|<suffix>"; only the url part is cached and fetched
    String[] arrayOfString = paramString.split("\\|", 2);
    String str = "/sdcard/HJApp/hjnewscet6/Image/" + arrayOfString[0].substring(1 + arrayOfString[0].lastIndexOf("/"));
    File localFile = new File(str);
    if (this.memoryCache.containsKey(arrayOfString[0]))
    {
      SoftReference localSoftReference = (SoftReference)this.memoryCache.get(arrayOfString[0]);
      Drawable localDrawable2 = (Drawable)localSoftReference.get();
      if (localDrawable2 != null)
        return localDrawable2;
    }
    else if (localFile.exists())
    {
      Bitmap localBitmap = BitmapFactory.decodeFile(str);
      Drawable localDrawable1 = new BitmapDrawable(localBitmap);
      return localDrawable1;
    }
    // The handler gets the full key, suffix included, while the thread gets only the URL part.
    UrlImageHandler localUrlImageHandler = new UrlImageHandler(this, paramUrlImageCallback, paramString);
    new UrlImageThread(this, arrayOfString[0], localUrlImageHandler).start();
    return null;
  }
}
