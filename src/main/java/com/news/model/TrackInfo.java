package com.news.model;

/**
 * Holds a track's name, local path, remote url and duration. Unset fields stay null or 0.
 */
public final class TrackInfo
{
  private long duration;
  private String name;
  private String path;
  private String url;

  public final long getDuration()
  {
    return this.duration;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getPath()
  {
    return this.path;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final void setDuration(long duration)
  {
    this.duration = duration;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }
}
