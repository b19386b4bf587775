/*
 * Links MediaPlayer completion to the task that started playback by calling deliver on that task.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlaybackStartTask task;

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.task.deliver();
	}

	PlaybackCompletionListener(PlaybackStartTask task) {
		this.task = task;
	}
}
