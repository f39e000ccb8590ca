/*
 * Passes FileImageThread's drawable, which may be null, to the IdImageCallback on the thread that
 * created this handler. It is paired with the id given to FileImageLoader.loadImage.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class FileImageHandler extends Handler
{
  final IdImageCallback callback;
  final long imageId;
  final FileImageLoader loader;

  FileImageHandler(FileImageLoader paramFileImageLoader, IdImageCallback paramIdImageCallback, long paramLong)
  {
    this.loader = paramFileImageLoader;
    this.callback = paramIdImageCallback;
    this.imageId = paramLong;
  }

  public final void handleMessage(Message paramMessage)
  {
    this.callback.onImageLoaded((Drawable)paramMessage.obj, Long.valueOf(this.imageId));
  }
}
