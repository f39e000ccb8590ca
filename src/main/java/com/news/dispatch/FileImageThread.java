/*
 * Background step for FileImageLoader. It tries MediaUtils.downloadImage, which also saves the
 * image to external storage, and falls back to the direct downloadDrawable fetch. Only non-null
 * results are cached under the URL, but the result is posted to the handler as message what 0 even
 * when it is null.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class FileImageThread extends Thread
{
  final Handler handler;
  final FileImageLoader loader;
  final String url;

  FileImageThread(FileImageLoader paramFileImageLoader, String paramString, Handler paramHandler)
  {
    this.loader = paramFileImageLoader;
    this.url = paramString;
    this.handler = paramHandler;
  }

  public final void run()
  {
    Drawable localDrawable = MediaUtils.downloadImage(this.url);
    // downloadImage returns null both on failure and when storage is not mounted, so this fallback
    // covers either case.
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
