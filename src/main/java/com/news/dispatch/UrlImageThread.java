/*
 * Background step for UrlImageLoader that fetches by the bare URL. It tries
 * MediaUtils.downloadImage first, which saves to external storage, then the direct
 * downloadDrawable fetch. Only non-null results are cached, but the result is posted as message
 * what 0 even when it is null.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class UrlImageThread extends Thread
{
  final Handler handler;
  final UrlImageLoader loader;
  final String url;

  UrlImageThread(UrlImageLoader paramUrlImageLoader, String paramString, Handler paramHandler)
  {
    this.loader = paramUrlImageLoader;
    this.url = paramString;
    this.handler = paramHandler;
  }

  public final void run()
  {
    Drawable localDrawable = MediaUtils.downloadImage(this.url);
    // downloadImage returns null on failure or when storage is not mounted, and either case falls
    // back to the direct fetch.
    if (localDrawable == null)
    {
      localDrawable = MediaUtils.downloadDrawable(this.url);
      if (localDrawable != null)
      {
        this.loader.memoryCache.put(this.url, new SoftReference(localDrawable));
      }
    }
    else {
        this.loader.memoryCache.put(this.url, new SoftReference(localDrawable));
    }
    Message localMessage = this.handler.obtainMessage(0, localDrawable);
    this.handler.sendMessage(localMessage);
  }
}
