/*
 * Receives a drawable that DrawableLoader loaded in the background, with its source URL.
 */
package com.news.dispatch;

import android.graphics.drawable.Drawable;

public abstract interface DrawableCallback
{
  public abstract void onDrawableLoaded(Drawable drawable, String url);
}
