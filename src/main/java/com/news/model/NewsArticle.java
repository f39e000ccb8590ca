package com.news.model;

/**
 * One entry of an article list. The link may hold two targets separated by '|', and the second is
 * opened when the first fails.
 */
public final class NewsArticle
{
  /**
   * The date and summary fields have setters but no getters here.
   */
  private String date;
  private String imageUrl;
  private String link;
  private String subtitle;
  private String summary;
  private String title;

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getLink()
  {
    return this.link;
  }

  public final String getSubtitle()
  {
    return this.subtitle;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setDate(String date)
  {
    this.date = date;
  }

  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public final void setLink(String link)
  {
    this.link = link;
  }

  public final void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }

  public final void setSummary(String summary)
  {
    this.summary = summary;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }
}
