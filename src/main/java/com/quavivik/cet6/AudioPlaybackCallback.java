/*
 * When the audio player reports completion, rewinds it to the start, zeroes the position and
 * progress in the control view, switches the control to its paused look, and cancels and clears
 * the refresh task so that pressing play creates a new one.
 */
package com.quavivik.cet6;

import com.news.model.PlaybackListener;

/*
 * 完成播放后的回调接口
 */
final class AudioPlaybackCallback implements PlaybackListener
{
	final AudioPlayerHandler handler;
	
	AudioPlaybackCallback(AudioPlayerHandler parent)
	{
		handler = parent;
	}

	@Override
	public final void onPlaybackComplete()
	{
		// 恢复位置到开头
		handler.activity.audioPlayer.seekTo(0);

		// 将进度显示设置为0
		handler.activity.controlView.setPosition(0);
		handler.activity.controlView.setProgress(0);

		// 重置播放控件的状态
		handler.activity.controlView.showPauseState();

		// 销毁定时更新的任务
		handler.activity.refreshTask.cancel();
		handler.activity.refreshTask = null;
	}
}
