/*
 * Key listener for a progress dialog: returning true for back consumes the press so the dialog
 * stays up, and other keys return false for default handling.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressBackKeyListener implements DialogInterface.OnKeyListener {

	ProgressBackKeyListener(final MoreUpdateCheckTask that) { task = that; }

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent
	event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)	// block the 'back' key
			return true;
		return false;
	}

	final MoreUpdateCheckTask task;
}
