/*
 * Closes the More activity when the dialog button it is attached to is pressed, whichever button
 * that is.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;

final class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final MoreActivity activity;

  ExitDialogListener(MoreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
