/*
 * Holds one recommended article as ArticleListAdapter shows it: image url, title, subtitle, and a
 * link that may carry a fallback target after '|'.
 */
package com.news.model;

public final class NewsArticle
{
  /**
   * The download url and version fields have setters but no getters here.
   */
  private String downloadUrl;
  /**
   * ArticleListAdapter calls replace on this value, so it must be set before the row is bound.
   */
  private String imageUrl;
  /**
   * ArticleClickListener splits this at its first '|' into a main and a fallback target.
   */
  private String link;
  private String subtitle;
  private String version;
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

  public final void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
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

  public final void setVersion(String version)
  {
    this.version = version;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }
}
