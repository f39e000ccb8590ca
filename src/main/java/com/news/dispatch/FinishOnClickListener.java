package com.news.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Finishes the Activity on any button press. A non-Activity context makes the cast throw.
 */
final class FinishOnClickListener
  implements DialogInterface.OnClickListener
{
  final Context activity;

  FinishOnClickListener(Context paramContext)
  {
    this.activity = paramContext;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ((Activity)this.activity).finish();
  }
}
