/*
 * Logs MediaPlayer errors for an AudioPlayer, using this class's name as the log tag.
 */
package com.news.model;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerErrorListener
  implements MediaPlayer.OnErrorListener
{
  final AudioPlayer audioPlayer;

  PlayerErrorListener(AudioPlayer audioPlayer)
  {
    this.audioPlayer = audioPlayer;
  }

  @Override
  public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
    String tag = getClass().getName();
    StringBuilder message = new StringBuilder("Error in MediaPlayer: (").append(what).append(") with extra (");
    String text = message.append(extra).append(")").toString();
    Log.e(tag, text);
    // Returning false tells MediaPlayer the error was not handled, so it then calls the completion
    // listener, and AudioPlayer notifies its PlaybackListener.
    return false;
  }
}
