/*
 * When playback ends, rewinds the player and the seek bar to zero in pause state. It also cancels
 * the activity's refresh task and clears the field, so the next play press schedules a new one.
 */
package com.quavivik.cet6;

import com.news.model.PlaybackListener;

final class PlaybackCallback implements PlaybackListener {
	final NewsAudioHandler handler;

	PlaybackCallback(NewsAudioHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onPlaybackComplete() {
		handler.activity.audioPlayer.seekTo(0);
		handler.activity.controlView.setPosition(0);
		handler.activity.controlView.setProgress(0);
		handler.activity.controlView.showPauseState();
		handler.activity.refreshTask.cancel();
		handler.activity.refreshTask = null;
	}
}
