package com.news.model;

/**
 * One article as the content service sends it: its media url, title, content, last update time and
 * tags. String fields start empty, not null. Numeric fields start at 0. LangsParentCate, tags,
 * langsCate and postType have setters only.
 */
public final class VocabEntry
{
  private int langsParentCate;
  private String content = "";
  private String title = "";
  private String tags = "";
  private String lastUpdateTime = "";
  private int langsCate;
  private int postType;
  private long contentId;
  private String mediaUrl = "";

  public final String getContent()
  {
    return this.content;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getLastUpdateTime()
  {
    return this.lastUpdateTime;
  }

  public final long getContentId()
  {
    return this.contentId;
  }

  public final String getMediaUrl()
  {
    return this.mediaUrl;
  }

  public final void setLangsParentCate(int langsParentCate)
  {
    this.langsParentCate = langsParentCate;
  }

  public final void setContent(String content)
  {
    this.content = content;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setTags(String tags)
  {
    this.tags = tags;
  }

  public final void setLastUpdateTime(String lastUpdateTime)
  {
    this.lastUpdateTime = lastUpdateTime;
  }

  public final void setLangsCate(int langsCate)
  {
    this.langsCate = langsCate;
  }

  public final void setPostType(int postType)
  {
    this.postType = postType;
  }

  public final void setContentId(long contentId)
  {
    this.contentId = contentId;
  }

  public final void setMediaUrl(String mediaUrl)
  {
    this.mediaUrl = mediaUrl;
  }
}
