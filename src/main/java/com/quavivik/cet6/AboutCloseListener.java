/*
 * Closes the about screen: a click on the view this listener is attached to finishes the activity.
 */
package com.quavivik.cet6;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {

	final AboutActivity aboutActivity;

	AboutCloseListener(final AboutActivity about) {
		aboutActivity = about;
	}

	public final void onClick(final View v) { aboutActivity.finish(); }
}
