/*
 * Timer task that sends a message with what 13 to the handler each time it runs, so the handler's
 * thread does the work.
 */
package com.news.dispatch;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask
{
  Handler handler;

  public RefreshTimerTask(Handler handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 13;
    this.handler.sendMessage(localMessage);
  }
}
