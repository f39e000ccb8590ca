/*
 * Loads drawables by URL through a soft-reference memory cache. A hit returns at once. A miss
 * returns null and starts a DrawableFetchThread, whose result reaches the caller's
 * DrawableCallback through a DrawableHandler. Entries whose referent the collector cleared are
 * fetched again on the next call.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DrawableLoader
{
  // download threads write it while the UI thread reads it
  Map drawableCache = Collections.synchronizedMap(new HashMap());

  public static Drawable downloadDrawable(String url)
  {
    InputStream localInputStream;
    try
    {
      // On any failure the stream stays null, and createFromStream then gives a null drawable
      // instead of throwing.
      localInputStream = (InputStream)new URL(url).getContent();
    }
    catch (Exception localException)
    {
      Log.e("There", localException.toString());
      localInputStream = null;
    }
    Drawable localDrawable = Drawable.createFromStream(localInputStream, "src");
    return localDrawable;
  }

  /**
   * Call this on a thread with a Looper, because the DrawableHandler created here binds to the
   * calling thread.
   */
  public final Drawable loadDrawable(String url, DrawableCallback callback)
  {
    if (this.drawableCache.containsKey(url))
    {
      SoftReference localSoftReference = (SoftReference)this.drawableCache.get(url);
      Drawable localDrawable = (Drawable)localSoftReference.get();
      if (localDrawable != null)
        return localDrawable;
    }
    // not cached: fetch in the background and report through the callback
    DrawableHandler localDrawableHandler = new DrawableHandler(this, callback, url);
    new DrawableFetchThread(this, url, localDrawableHandler).start();
    return null;
  }
}
