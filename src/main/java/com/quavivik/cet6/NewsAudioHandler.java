/*
 * Drives the article audio player on the activity's handler. Message 10 creates the player for a
 * downloaded file, and 12 to 14 keep the seek bar and the player in step. Messages 15 to 17 pause
 * and resume around phone calls, and 18 toggles playback along with a repeating refresh task.
 * Shared state lives on the activity: audioPlayer, refreshTask, pausedByCall and callListener.
 * Only case 13 checks for a missing player; the others expect message 10 to have created one.
 */
package com.quavivik.cet6;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.view.View;

import com.news.model.AudioPlayer;
import com.news.dispatch.PhoneCallListener;
import com.news.dispatch.RefreshTimerTask;

import java.io.File;

final class NewsAudioHandler extends Handler {
	final NewsShowActivity activity;

	NewsAudioHandler(NewsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 13: {
			// refresh the seek bar from the player
			if (activity.audioPlayer != null) {
				activity.controlView.setPosition(activity.audioPlayer.getPosition());
				// Percent is position * 100 / duration; e.g. 30,000 ms of 120,000 ms gives 25.
				activity.controlView.setProgress(100 * activity.audioPlayer.getPosition()
						/ activity.audioPlayer.getDuration());
			}
			break;
		}
		case 12:
			// seek bar dragged: show the new position
			int position = msg.getData().getInt("progress");
			// Converts a seek-bar percentage back to milliseconds, multiplying before dividing so
			// whole percents map exactly; e.g. 25 of 120,000 ms gives 30,000.
			position *= activity.audioPlayer.getDuration();
			position /= 100;
			activity.controlView.setPosition(position);
			break;
		case 14:
			// seek bar released: move the player
			int percentage = msg.getData().getInt("progress");
			// Same conversion as case 12, but the player is moved and the bar is then set from the
			// player's actual position.
			int playbackPosition = percentage
					* activity.audioPlayer.getDuration();
			playbackPosition /= 100;
			activity.audioPlayer.seekTo(playbackPosition);
			activity.controlView.setPosition(activity.audioPlayer.getPosition());
			break;
		case 10: {
			// audio file downloaded
			String audioFilePath = msg.getData().getString("audio");
			activity.audioPlayer = new AudioPlayer(audioFilePath,
					new PlaybackCallback(this));
			activity.controlView.setDuration(activity.audioPlayer.getDuration());

			// A file with zero size or zero duration is treated as unusable. It is deleted so the
			// download task, which reuses existing files, fetches it again next time.
			if (activity.audioPlayer.getFileSize() > 0
					&& activity.audioPlayer.getDuration() > 0) {
				activity.playerLayout.setVisibility(View.VISIBLE);
				// one listener serves every article; onDestroy removes it
				if (activity.callListener == null)
					activity.callListener = new PhoneCallListener(activity.handler);
				activity.telephonyManager.listen(activity.callListener, PhoneStateListener.LISTEN_CALL_STATE);

				// A fresh file starts at zero, with the controls in pause state until the user
				// presses play.
				activity.audioPlayer.seekTo(0);

				activity.controlView.setPosition(0);
				activity.controlView.setProgress(0);
				activity.controlView.showPauseState();
			} else {
				File corruptedFile=new File(audioFilePath);
				corruptedFile.delete();
				activity.statusText.setText(R.string.download_audio_failed);
			}
			break;
		}
		case 15:
			Log.i("====", "idle---------------------");
			// Playback resumes only if a call paused it, so audio the user paused stays paused
			// after the call.
			if (activity.pausedByCall) {
				activity.pausedByCall = false;
				activity.audioPlayer.play();
			}
			break;
		case 16:
			Log.i("====", "ring---------------------");
			if (activity.audioPlayer.isPlaying()) {
				activity.pausedByCall = true;
				activity.audioPlayer.pause();
			}
			break;
		case 17:
			Log.i("====", "offhook---------------------");
			if (activity.audioPlayer.isPlaying()) {
				activity.pausedByCall = true;
				activity.audioPlayer.pause();
			}
			break;
		case 18: {
			// play/pause button
			String tag = msg.getData().getString("tag");
			// A "pause" tag starts playback and schedules the refresh task at once and then every
			// 1000 ms. Any other tag pauses and cancels that task, which therefore must exist.
			if (tag.equals("pause")) {
				activity.audioPlayer.play();
				activity.refreshTask = new RefreshTimerTask(activity.handler);
				activity.timer.scheduleAtFixedRate(activity.refreshTask, 0,
						1000);
			} else {
				activity.audioPlayer.pause();
				activity.refreshTask.cancel();
				activity.refreshTask = null;
			}
			break;
		}
		default:
			break;
		}
	}
}
