/*
 * Wraps a MediaPlayer that plays one local audio file and reports completion to a
 * PlaybackListener. The constructor records the file size and prepares the player synchronously;
 * if an IOException is thrown, the player stays null and every player-based method does nothing or
 * returns 0 or false. Playback errors are only logged, by PlayerErrorListener.
 */
package com.news.model;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioPlayer
  implements MediaPlayer.OnCompletionListener
{
  /**
   * Stays 0 when the file does not exist.
   */
  private long fileSize;
  private PlaybackListener listener;
  private MediaPlayer player;
  private File file;

  public AudioPlayer(String path, PlaybackListener listener)
  {
    this.listener = listener;
    this.file = new File(path);
    if (this.file.exists())
      this.fileSize = this.file.length();
    try
    {
      MediaPlayer mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
      File source = this.file;
      // A missing file throws FileNotFoundException here, an IOException, so the player stays
      // null.
      FileInputStream inputStream = new FileInputStream(source);
      FileDescriptor descriptor = inputStream.getFD();
      mediaPlayer.setDataSource(descriptor);
      // prepare blocks the calling thread until the player can start.
      mediaPlayer.prepare();
      // the player keeps its own copy of the descriptor
      inputStream.close();
      // the player is kept only once it has been prepared
      this.player = mediaPlayer;
      return;
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }

  public final int getDuration()
  {
    int duration = 0;
    if (this.player != null)
      duration = this.player.getDuration();
    return duration;
  }

  public final long getFileSize()
  {
    return this.fileSize;
  }

  public final int getPosition()
  {
    int position = 0;
    if (this.player != null)
      position = this.player.getCurrentPosition();
    return position;
  }

  public final boolean isPlaying()
  {
    boolean playing = false;
    if (this.player != null)
      playing = this.player.isPlaying();
    return playing;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer)
  {
    if (this.listener != null)
      this.listener.onPlaybackComplete();
  }

  public final void pause()
  {
    if (this.player != null)
      this.player.pause();
  }

  public final void play()
  {
    if (this.player != null)
      this.player.start();
  }

  public final void release()
  {
    if (this.player != null)
    {
      try
      {
        // Pause and stop run before release; an exception from any of the three is ignored.
        this.player.pause();
        this.player.stop();
        this.player.release();
      }
      catch (Exception exception)
      {
      }
    }
  }

  public final void seekTo(int position)
  {
    // The position is in milliseconds.
    if (this.player != null)
      this.player.seekTo(position);
  }
}
