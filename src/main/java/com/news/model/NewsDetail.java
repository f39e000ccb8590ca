package com.news.model;

import java.io.Serializable;

/**
 * Serializable because NewsDetailClickListener puts a list of these into a Bundle. Every field
 * added here must also be serializable.
 */
public final class NewsDetail
  implements Serializable
{
  private String category;
  private String content;
  private int count;
  private String imageUrl;
  private int likes;
  /**
   * The loaded field starts false and has no accessor here.
   */
  private boolean loaded = false;
  private String source;
  private String summary;
  private long timestamp;
  private String time;
  private String audioUrl;
  private int duration;

  public final String getCategory()
  {
    return this.category;
  }

  public final String getContent()
  {
    return this.content;
  }

  public final int getCount()
  {
    return this.count;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final int getLikes()
  {
    return this.likes;
  }

  public final String getSource()
  {
    return this.source;
  }

  public final String getSummary()
  {
    return this.summary;
  }

  public final long getTimestamp()
  {
    return this.timestamp;
  }

  public final String getTime()
  {
    return this.time;
  }

  public final void setCategory(String category)
  {
    this.category = category;
  }

  public final void setContent(String content)
  {
    // Removes every "&bull;" entity, so "a&bull;b" becomes "ab". A null argument throws
    // NullPointerException.
    this.content = content.replace("&bull;", "");
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setLikes(int likes)
  {
    this.likes = likes;
  }

  public final void setSource(String source)
  {
    this.source = source;
  }

  public final void setSummary(String summary)
  {
    this.summary = summary;
  }

  public final void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public final void setTime(String time)
  {
    this.time = time;
  }

public final String getAudioUrl() {
	return audioUrl;
}

public final void setAudioUrl(String audioUrl) {
	this.audioUrl = audioUrl;
}

public final int getDuration() {
	return duration;
}

public final void setDuration(int duration) {
	this.duration = duration;
}
}
