/*
 * Opens NewsShowActivity for messages with what equal to 1. It forwards the message's data bundle
 * with a "from" entry set to the theme label. Other message codes are ignored.
 */
package com.quavivik.cet6;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that opens a news article from the theme screen
 */
final class ThemeMessageHandler extends Handler
{

  final ThemeActivity activity;

  ThemeMessageHandler(ThemeActivity topicactivity)
  {
    super();
    activity = topicactivity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch(msg.what)
    {
    case 1:
        Intent i1 = new Intent(activity, com.quavivik.cet6.NewsShowActivity.class);
        Bundle b1 = msg.getData();
        b1.putString("from", activity.resources.getString(R.string.theme));
        i1.putExtras(b1);
        activity.startActivity(i1);
        break;
    }
  }
}
