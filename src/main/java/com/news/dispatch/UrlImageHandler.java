/*
 * Passes UrlImageThread's drawable, which may be null, to the UrlImageCallback on the thread that
 * created this handler. Its url field holds the full key given to loadImage.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class UrlImageHandler extends Handler
{
  final UrlImageCallback callback;
  final UrlImageLoader loader;
  final String url;

  UrlImageHandler(UrlImageLoader paramUrlImageLoader, UrlImageCallback paramUrlImageCallback, String paramString)
  {
    this.loader = paramUrlImageLoader;
    this.callback = paramUrlImageCallback;
    this.url = paramString;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.callback.onDrawableLoaded((Drawable)paramMessage.obj, this.url);
  }
}
