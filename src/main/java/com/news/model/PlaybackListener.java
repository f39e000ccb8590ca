/*
 * Callback that AudioPlayer calls when its MediaPlayer finishes playing the file.
 */
package com.news.model;

public abstract interface PlaybackListener
{
  public abstract void onPlaybackComplete();
}
