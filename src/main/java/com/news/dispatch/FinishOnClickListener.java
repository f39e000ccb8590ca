/*
 * Dialog button handler that finishes the stored context. The cast fails unless that context is an
 * Activity.
 */
package com.news.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener
  implements DialogInterface.OnClickListener
{
  final Context activity;

  FinishOnClickListener(Context activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    ((Activity)this.activity).finish();
  }
}
