/*
 * Dialog key listener that swallows the back key, so the dialog it is set on cannot be dismissed
 * with back; other keys return false and fall through.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	final ClearCacheTask task;
	BlockBackKeyListener(final ClearCacheTask that) {
		task = that; }
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)	// block the 'back' key
			return true;		
		return false;
	}
}
