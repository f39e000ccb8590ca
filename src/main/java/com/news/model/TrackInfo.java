package com.news.model;

/**
 * Holds one head news item: its content id, image link, image title and image url. Unset fields stay
 * null or 0.
 */
public final class TrackInfo
{
  private long contentId;
  private String imageLink;
  private String imageTitle;
  private String imageUrl;

  public final long getContentId()
  {
    return this.contentId;
  }

  public final String getImageLink()
  {
    return this.imageLink;
  }

  public final String getImageTitle()
  {
    return this.imageTitle;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final void setContentId(long contentId)
  {
    this.contentId = contentId;
  }

  public final void setImageLink(String imageLink)
  {
    this.imageLink = imageLink;
  }

  public final void setImageTitle(String imageTitle)
  {
    this.imageTitle = imageTitle;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }
}
