/*
 * Receives a UrlImageLoader result with the full key the caller passed, not the shortened URL.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;

public abstract interface UrlImageCallback
{
  public abstract void onDrawableLoaded(Drawable drawable, String key);
}
