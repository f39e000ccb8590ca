/*
 * Background download step for DrawableLoader. It fetches the URL, stores the result under that
 * URL in the loader's shared cache, then posts it to the handler as message what 0, which
 * DrawableHandler passes to the callback.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Map;

final class DrawableFetchThread extends Thread
{
  final Handler handler;
  final DrawableLoader loader;
  final String url;

  DrawableFetchThread(DrawableLoader paramDrawableLoader, String paramString, Handler paramHandler)
  {
    this.loader = paramDrawableLoader;
    this.url = paramString;
    this.handler = paramHandler;
  }

  public final void run()
  {
    Drawable localDrawable = DrawableLoader.downloadDrawable(this.url);
    Map localHashMap = this.loader.drawableCache;
    String str = this.url;
    SoftReference localSoftReference = new SoftReference(localDrawable);
    // A null download is cached as well, so loadDrawable finds the key, sees a null referent and
    // starts another fetch.
    localHashMap.put(str, localSoftReference);
    Message localMessage = this.handler.obtainMessage(0, localDrawable);
    this.handler.sendMessage(localMessage);
  }
}
