/*
 * Passes a finished download to the DrawableCallback on the thread that created this handler,
 * together with the URL captured at construction. The message's what is ignored.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler
{
  final DrawableCallback callback;
  final DrawableLoader loader;
  final String url;

  DrawableHandler(DrawableLoader paramDrawableLoader, DrawableCallback paramDrawableCallback, String paramString)
  {
    this.loader = paramDrawableLoader;
    this.callback = paramDrawableCallback;
    this.url = paramString;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.callback.onDrawableLoaded((Drawable)paramMessage.obj, this.url);
  }
}
