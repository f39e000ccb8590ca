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

public final class MediaUtils
{
  public static String currentTimestamp()
  {
    // Uses local time in the default locale, for example "2000-01-31 08:05:09".
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
  }

  // milliseconds to "mm:ss"
  public static String formatDuration(int paramInt)
  {
    // Example: 125000 ms gives 125 s, which formats as "02:05". Minutes are not capped, so 3600000
    // gives "60:00". Any value under 1000 gives "00:00".
    int i = paramInt / 1000;
    int j = i / 60;
    int k = i % 60;
    StringBuilder localStringBuilder = new StringBuilder();
    Object localObject1;
    if (j < 10)
      localObject1 = "0" + j;
    else
      localObject1 = Integer.valueOf(j);
    localStringBuilder.append(localObject1).append(":");
    Object localObject2;
    if (k < 10)
      localObject2 = "0" + k;
    else
      localObject2 = Integer.valueOf(k);
    return localStringBuilder.append(localObject2).toString();
  }

  public static Drawable downloadDrawable(String paramString)
  {
    InputStream localInputStream;
    try
    {
      // Percent-encodes only the last path segment, so "a/my pic.jpg" becomes "a/my+pic.jpg".
      // replace swaps every occurrence of that text in the URL, not only the last one.
      String str1 = paramString.substring(1 + paramString.lastIndexOf("/"));
      String str2 = URLEncoder.encode(str1);
      String str3 = paramString.replace(str1, str2);
      URL localURL = new URL(str3);
      Object localObject = localURL.getContent();
      localInputStream = (InputStream)localObject;
    }
    catch (Exception localException)
    {
      Log.e("There", localException.toString());
      localInputStream = null;
    }
    Drawable localDrawable = Drawable.createFromStream(localInputStream, "src");
    return localDrawable;
  }

  // downloads the image and, when external storage is mounted, stores it as PNG and loads it back from there
  public static Drawable downloadImage(String paramString)
  {
    try
    {
      // Returns null when storage is not mounted or on any exception. The saved file uses the raw,
      // unencoded segment as its name.
      String str1 = paramString.substring(1 + paramString.lastIndexOf("/"));
      String str2 = URLEncoder.encode(str1);
      String str3 = paramString.replace(str1, str2);
      URL localURL = new URL(str3);
      InputStream localInputStream = localURL.openStream();
      byte[] arrayOfByte = readAllBytes(localInputStream);
      Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        FileUtils.ensureDirectory("/sdcard/HJApp/hjnewscet6/Image/");
        String str4 = "/sdcard/HJApp/hjnewscet6/Image/" + str1;
        // PNG is lossless, so the quality value 100 has no effect. The file is PNG data whatever
        // the URL's extension says.
        FileOutputStream localFileOutputStream = new FileOutputStream(str4);
        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
        localFileOutputStream.close();
        // Returns the copy decoded from the saved file, not the in-memory bitmap.
        Bitmap localBitmap2 = BitmapFactory.decodeFile(str4);
        Drawable localDrawable = new BitmapDrawable(localBitmap2);
        return localDrawable;
      }
    }
    catch (Exception localException)
    {
      Log.e("There", localException.toString());
    }
    return null;
  }

  /**
   * Reads to end of stream in 4096-byte chunks, then closes paramInputStream. An empty stream
   * gives an empty array.
   */
  public static byte[] readAllBytes(InputStream paramInputStream)
    throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte = new byte[4096];
    while (true)
    {
      int i = paramInputStream.read(arrayOfByte);
      if (i == -1)
        break;
      localByteArrayOutputStream.write(arrayOfByte, 0, i);
    }
    localByteArrayOutputStream.close();
    paramInputStream.close();
    return localByteArrayOutputStream.toByteArray();
  }

  public static String resizeEmbeds(String paramString)
  {
    // Flag 2 makes the match case-insensitive. ".*" is greedy and does not cross newlines, so on
    // one line a match runs from the first <embed to the last </embed>.
    Matcher localMatcher = Pattern.compile("<embed.*</embed>", 2).matcher(paramString);
    String str = new String(paramString);
    while (true)
    {
      if (!localMatcher.find())
        return str;
      String str2 = localMatcher.group();
      String str3 = fixEmbedWidth(str2);
      String str4 = fixEmbedHeight(str3);
      // replace changes every copy of the matched text, not just this occurrence.
      str = str.replace(str2, str4);
    }
  }

  /**
   * Replaces "style=" and everything up to the next ">" with ">". Example: '<p style="a" id="x">'
   * becomes '<p >', so later attributes are dropped too. The match is case-insensitive.
   */
  public static String stripInlineStyle(String paramString)
  {
    Matcher localMatcher = Pattern.compile("style=([^>])*>", 2).matcher(paramString);
    String str = new String(paramString);
    while (true)
    {
      if (!localMatcher.find())
        return str;
      String str1 = localMatcher.group();
      str = str.replace(str1, ">");
    }
  }

  private static String fixEmbedHeight(String paramString)
  {
    // The class [^(\")] also excludes parentheses, so a value containing "(" or ")" is left
    // unchanged.
    Matcher localMatcher = Pattern.compile("height=\"[^(\")]*\"", 2).matcher(paramString);
    String str = new String(paramString);
    while (true)
    {
      if (!localMatcher.find())
        return str;
      String str1 = localMatcher.group();
      str = str.replace(str1, "height=\"280\"");
    }
  }

  private static String fixEmbedWidth(String paramString)
  {
    // Forces width="100%" under the same matching rule as fixEmbedHeight.
    Matcher localMatcher = Pattern.compile("width=\"[^(\")]*\"", 2).matcher(paramString);
    String str = new String(paramString);
    while (true)
    {
      if (!localMatcher.find())
        return str;
      String str1 = localMatcher.group();
      str = str.replace(str1, "width=\"100%\"");
    }
  }
}
