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
			if (activity.contentLoader != null) {
				activity.controlView.setPosition(activity.contentLoader.getPosition());
				activity.controlView.setProgress(100 * activity.contentLoader.getPosition()
						/ activity.contentLoader.getDuration());
			}
			break;
		}
		case 12:
			// seek bar dragged: show the new position
			int position = msg.getData().getInt("progress");
			position *= activity.contentLoader.getDuration();
			position /= 100;
			activity.controlView.setPosition(position);
			break;
		case 14:
			// seek bar released: move the player
			int percentage = msg.getData().getInt("progress");
			int playbackPosition = percentage
					* activity.contentLoader.getDuration();
			playbackPosition /= 100;
			activity.contentLoader.seekTo(playbackPosition);
			activity.controlView.setPosition(activity.contentLoader.getPosition());
			break;
		case 10: {
			// audio file downloaded
			String audioFilePath = msg.getData().getString("audio");
			activity.contentLoader = new AudioPlayer(audioFilePath,
					new PlaybackCallback(this));
			activity.controlView.setDuration(activity.contentLoader.getDuration());

			if (activity.contentLoader.getFileSize() > 0
					&& activity.contentLoader.getDuration() > 0) {
				activity.contentLayout.setVisibility(View.VISIBLE);
				// one listener serves every article; onDestroy removes it
				if (activity.callListener == null)
					activity.callListener = new PhoneCallListener(activity.handler);
				activity.telephonyManager.listen(activity.callListener, PhoneStateListener.LISTEN_CALL_STATE);

				activity.contentLoader.seekTo(0);

				activity.controlView.setPosition(0);
				activity.controlView.setProgress(0);
				activity.controlView.showPauseState();
			} else {
				File corruptedFile=new File(audioFilePath);
				corruptedFile.delete();
				activity.titleView.setText(R.string.download_audio_failed);
			}
			break;
		}
		case 15:
			Log.i("====", "idle---------------------");
			if (activity.initialized) {
				activity.initialized = false;
				activity.contentLoader.play();
			}
			break;
		case 16:
			Log.i("====", "ring---------------------");
			if (activity.contentLoader.isPlaying()) {
				activity.initialized = true;
				activity.contentLoader.pause();
			}
			break;
		case 17:
			Log.i("====", "offhook---------------------");
			if (activity.contentLoader.isPlaying()) {
				activity.initialized = true;
				activity.contentLoader.pause();
			}
			break;
		case 18: {
			// play/pause button
			String tag = msg.getData().getString("tag");
			if (tag.equals("pause")) {
				activity.contentLoader.play();
				activity.scheduledTask = new RefreshTimerTask(activity.handler);
				activity.timer.scheduleAtFixedRate(activity.scheduledTask, 0,
						1000);
			} else {
				activity.contentLoader.pause();
				activity.scheduledTask.cancel();
				activity.scheduledTask = null;
			}
			break;
		}
		default:
			break;
		}
	}
}
