/*
 * Continues startup to the main tab when the back key is pressed on the update dialog. It returns
 * false so the dialog still handles the key itself.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that continues startup when the update dialog is left with the back key
 */
final class UpdateKeyListener implements android.content.DialogInterface.OnKeyListener
{

  final UpdateCheckTask task;

  UpdateKeyListener(UpdateCheckTask upchktask)
  {
    task = upchktask;
  }

  public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
    	WelcomeActivity.startMainTab(task.activity);
	}
    return false;
  }
}
