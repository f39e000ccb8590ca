/*
 * Yes-button handler of the update dialog: starts DetectionSoftUpdateService from the checking
 * task's activity with the download address in the apkUrl extra, ignoring which button fired.
 */
package com.quavivik.cet6;

import android.content.DialogInterface;
import android.content.Intent;

final class MoreUpdateConfirmListener implements DialogInterface.OnClickListener {

	final MoreUpdateCheckTask task;
	final String apkUrl;

	MoreUpdateConfirmListener(final MoreUpdateCheckTask task, final String apkUrl) {
		this.task = task;
		this.apkUrl = apkUrl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(task.activity, DetectionSoftUpdateService.class);
		intent.putExtra("apkUrl", apkUrl);
		task.activity.startService(intent);
	}
}
