/*
 * Runs on the news page's thread and drives the audio player and its control view according to
 * each message's what code. Code 10 builds the player once the audio file is available, 13 redraws
 * progress, 12 and 14 carry a 0-100 value from dragging, 15 to 17 react to call states, and 18
 * toggles play and pause. The player, refresh task, timer and pausedByCall flag are activity
 * fields it shares with the completion callback, and every code other than 10 uses the player that
 * code 10 built.
 */
package com.quavivik.cet6;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.view.View;

import java.io.File;

import com.news.dispatch.PhoneCallListener;
import com.news.dispatch.RefreshTimerTask;
import com.news.model.AudioPlayer;

/*
 * 新闻浏览界面中音频播放器控件的消息处理器
 */
final class AudioPlayerHandler extends Handler
{
	final HeadNewsShowActivity activity;

	AudioPlayerHandler(HeadNewsShowActivity parent)
	{
		activity = parent;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 10: // 音频文件下载完毕，制备音频播放器
				Bundle bundle = msg.getData();
				String audioFilePath = bundle.getString("audio");

				activity.audioPlayer = new AudioPlayer(audioFilePath, new AudioPlaybackCallback(this));

				activity.controlView.setDuration(activity.audioPlayer.getDuration());

				long size = activity.audioPlayer.getFileSize();
				int length = activity.audioPlayer.getDuration();

				// A zero size or duration marks the audio as unusable: the file is deleted, an
				// error is shown, and the player layout stays hidden.
				if ((size <= 0) || (length <= 0))
				{
					new File(audioFilePath).delete();
					activity.statusText.setText(R.string.audioIsFailed);
				}
				else
				{
					activity.playerLayout.setVisibility(View.VISIBLE);
					
					// 监听是否有来电的情况，以便适当的暂停
					activity.callListener = new PhoneCallListener(activity.handler);
					activity.telephonyManager.listen(activity.callListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
				break;

			case 13: // 按当前播放位置更新进度显示
				activity.controlView.setPosition(activity.audioPlayer.getPosition());
				// Integer percentage: position 45000 of duration 180000 gives 25.
				activity.controlView.setProgress(activity.audioPlayer.getPosition() * 100 / activity.audioPlayer.getDuration());
				break;

			case 14: // 音频播放器播放到指定进度时的消息，转移播放位置到该进度
				Bundle bundle2 = msg.getData();
				int position = bundle2.getInt("progress");

				// Turns the 0-100 value back into a position: 40 of duration 180000 seeks to
				// 72000.
				activity.audioPlayer.seekTo(position * activity.audioPlayer.getDuration() / 100);

				activity.controlView.setPosition(activity.audioPlayer.getPosition());
				break;

			case 12: // 音频播放器在拖拉过程中进行显示
				Bundle bundle3 = msg.getData();
				int position2 = bundle3.getInt("progress");

				// While dragging only the displayed position changes; the actual seek waits for
				// code 14.
				activity.controlView.setPosition(position2 * activity.audioPlayer.getDuration() / 100);
				break;

			case 15: // 电话空闲：恢复因来电暂停的播放
				Log.i("====", "idle---------------------");

				// Resumes only playback that a call paused, so audio the user paused stays paused.
				if (activity.pausedByCall)
				{
					activity.pausedByCall = false;
					activity.audioPlayer.play();
				}
				break;

			case 16: // 来电响铃：暂停播放
				Log.i("====", "ring---------------------");

				// Marks the pause as caused by a call so code 15 resumes it; if ringing is
				// followed by off-hook, the second message finds the player already paused and
				// changes nothing.
				if (activity.audioPlayer.isPlaying())
				{
					activity.pausedByCall = true;
					activity.audioPlayer.pause();
				}
				break;

			case 17: // 通话中：暂停播放
				Log.i("====", "offhook---------------------");

				if (activity.audioPlayer.isPlaying())
				{
					activity.pausedByCall = true;
					activity.audioPlayer.pause();
				}
				break;

			case 18: // 暂停/播放按钮的处理
				Bundle bundle4 = msg.getData();
				String action = bundle4.getString("tag");
				
				// 恢复播放
				if(action.equals("pause"))
				{
					activity.audioPlayer.play();
					
					// A new task is created each time because a cancelled TimerTask cannot be
					// scheduled again.
					activity.refreshTask = new RefreshTimerTask(activity.handler);
					activity.timer.scheduleAtFixedRate(activity.refreshTask, 0, 1000);
				}
				else // 暂停播放
				{
					activity.audioPlayer.pause();
					
					activity.refreshTask.cancel();
					activity.refreshTask = null;	
				}
				
				break;
		}
	}
}
