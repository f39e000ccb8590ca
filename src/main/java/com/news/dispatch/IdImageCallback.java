/*
 * Receives a FileImageLoader result: the drawable, possibly null, and the caller's image id.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;

public abstract interface IdImageCallback
{
  public abstract void onImageLoaded(Drawable drawable, Long id);
}
