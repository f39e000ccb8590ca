package com.news.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for time formatting, image download with saving to the shared image folder,
 * stream reading, and regex rewrites that resize embedded players and remove inline styles. The
 * image threads call downloadImage first and downloadDrawable as the fallback. NewsHelper.postForm
 * also uses readAllBytes.
 */
public final class MediaUtils
{
  public static String currentTimestamp()
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
  }

  // milliseconds to "mm:ss"
  public static String formatDuration(int milliseconds)
  {
    // Integer division truncates. For example, 125999 ms gives 125 s, which is 2 minutes and 5
    // seconds and prints as "02:05". Minutes are not capped at 59, so 6000000 ms gives "100:00".
    int totalSeconds = milliseconds / 1000;
    int minutes = totalSeconds / 60;
    int seconds = totalSeconds % 60;
    StringBuilder localStringBuilder = new StringBuilder();
    Object minutesText;
    if (minutes < 10)
      minutesText = "0" + minutes;
    else
      minutesText = Integer.valueOf(minutes);
    localStringBuilder.append(minutesText).append(":");
    Object secondsText;
    if (seconds < 10)
      secondsText = "0" + seconds;
    else
      secondsText = Integer.valueOf(seconds);
    return localStringBuilder.append(secondsText).toString();
  }

  public static Drawable downloadDrawable(String url)
  {
    InputStream localInputStream;
    try
    {
      String fileName = url.substring(1 + url.lastIndexOf("/"));
      String encodedUrl = url.replace(fileName, URLEncoder.encode(fileName));
      localInputStream = (InputStream)new URL(encodedUrl).getContent();
    }
    catch (Exception localException)
    {
      Log.e("There", localException.toString());
      localInputStream = null;
    }
    // A null stream from a failed fetch gives a null drawable instead of an exception.
    Drawable localDrawable = Drawable.createFromStream(localInputStream, "src");
    return localDrawable;
  }

  // downloads the image and, when external storage is mounted, stores it as PNG and loads it back from there
  public static Drawable downloadImage(String url)
  {
    try
    {
      String fileName = url.substring(1 + url.lastIndexOf("/"));
      String encodedUrl = url.replace(fileName, URLEncoder.encode(fileName));
      InputStream localInputStream = new URL(encodedUrl).openStream();
      byte[] arrayOfByte = readAllBytes(localInputStream);
      // Undecodable bytes give a null bitmap. The compress call below then throws into the catch,
      // so the result is null.
      Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      // When storage is not mounted, the downloaded bitmap is dropped and null is returned, which
      // sends the callers to downloadDrawable.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        FileUtils.ensureDirectory("/sdcard/HJApp/hjnewscet6/Image/");
        // The file is saved under the raw last segment, the same path FileImageLoader and
        // UrlImageLoader check before starting a download.
        String filePath = "/sdcard/HJApp/hjnewscet6/Image/" + fileName;
        FileOutputStream localFileOutputStream = new FileOutputStream(filePath);
        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
        localFileOutputStream.close();
        // The returned drawable is decoded from the saved PNG, not from the downloaded bitmap.
        return new BitmapDrawable(BitmapFactory.decodeFile(filePath));
      }
    }
    catch (Exception localException)
    {
      Log.e("There", localException.toString());
    }
    return null;
  }

  /**
   * Reads to end of stream in 4096-byte chunks, then closes inputStream. An empty stream gives an
   * empty array.
   */
  public static byte[] readAllBytes(InputStream inputStream)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    while (true)
    {
      // A read may fill less than the buffer. Only count bytes are copied, so no stale bytes from
      // an earlier read are written.
      int count = inputStream.read(buffer);
      if (count == -1)
        break;
      localByteArrayOutputStream.write(buffer, 0, count);
    }
    localByteArrayOutputStream.close();
    inputStream.close();
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Sets the width of every matched embed to "100%" and its height to "280".
   */
  public static String resizeEmbeds(String html)
  {
    // ".*" is greedy and does not cross newlines, so on one line a match runs from the first <embed
    // to the last </embed>.
    Matcher localMatcher = Pattern.compile("<embed.*</embed>", Pattern.CASE_INSENSITIVE).matcher(html);
    String result = html;
    while (true)
    {
      if (!localMatcher.find())
        return result;
      String embed = localMatcher.group();
      // replace rewrites every copy of the matched text in result, so identical embeds are all
      // fixed at the first match. find keeps scanning the original html.
      result = result.replace(embed, fixEmbedHeight(fixEmbedWidth(embed)));
    }
  }

  public static String stripInlineStyle(String html)
  {
    // The match runs from style= to the first '>'. For example, "<p style=\"a:b\">x" becomes "<p
    // >x".
    Matcher localMatcher = Pattern.compile("style=([^>])*>", Pattern.CASE_INSENSITIVE).matcher(html);
    String result = html;
    while (true)
    {
      if (!localMatcher.find())
        return result;
      result = result.replace(localMatcher.group(), ">");
    }
  }

  private static String fixEmbedHeight(String embed)
  {
    // The class excludes '(', '"' and ')', so a value containing a parenthesis does not match and
    // stays as it is. For example, height="400" becomes height="280".
    Matcher localMatcher = Pattern.compile("height=\"[^(\")]*\"", Pattern.CASE_INSENSITIVE).matcher(embed);
    String result = embed;
    while (true)
    {
      if (!localMatcher.find())
        return result;
      result = result.replace(localMatcher.group(), "height=\"280\"");
    }
  }

  private static String fixEmbedWidth(String embed)
  {
    Matcher localMatcher = Pattern.compile("width=\"[^(\")]*\"", Pattern.CASE_INSENSITIVE).matcher(embed);
    String result = embed;
    while (true)
    {
      if (!localMatcher.find())
        return result;
      result = result.replace(localMatcher.group(), "width=\"100%\"");
    }
  }
}
