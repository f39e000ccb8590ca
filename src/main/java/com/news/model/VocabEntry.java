package com.news.model;

/**
 * One vocabulary word with its phonetic, meaning, example and note. String fields start empty, not
 * null. Numeric fields start at 0. Count, note, rank and status have setters only.
 */
public final class VocabEntry
{
  private int count;
  private String example = "";
  private String meaning = "";
  private String note = "";
  private String phonetic = "";
  private int rank;
  private int status;
  private long time;
  private String word = "";

  public final String getExample()
  {
    return this.example;
  }

  public final String getMeaning()
  {
    return this.meaning;
  }

  public final String getPhonetic()
  {
    return this.phonetic;
  }

  public final long getTime()
  {
    return this.time;
  }

  public final String getWord()
  {
    return this.word;
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  public final void setExample(String example)
  {
    this.example = example;
  }

  public final void setMeaning(String meaning)
  {
    this.meaning = meaning;
  }

  public final void setNote(String note)
  {
    this.note = note;
  }

  public final void setPhonetic(String phonetic)
  {
    this.phonetic = phonetic;
  }

  public final void setRank(int rank)
  {
    this.rank = rank;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final void setTime(long time)
  {
    this.time = time;
  }

  public final void setWord(String word)
  {
    this.word = word;
  }
}
