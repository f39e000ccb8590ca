/*
 * Forwards each phone call state change to a Handler as an empty message whose what code names the
 * state.
 */
package com.news.dispatch;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneCallListener extends PhoneStateListener
{
  Handler handler;

  public PhoneCallListener(Handler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onCallStateChanged(int state, String incomingNumber)
  {
    super.onCallStateChanged(state, incomingNumber);
    // idle, ringing and off-hook are passed on as message codes 15, 16 and 17
    int what = 0;
    switch (state)
    {
    case TelephonyManager.CALL_STATE_IDLE:
      what = 15;
      break;
    case TelephonyManager.CALL_STATE_RINGING:
      what = 16;
      break;
    case TelephonyManager.CALL_STATE_OFFHOOK:
      what = 17;
      break;
    default:
      break;
    }
    // obtainMessage ties the message to this handler, and sendMessage queues it on that handler's
    // thread.
    Message message = this.handler.obtainMessage();
    message.what = what;
    this.handler.sendMessage(message);
  }
}
