/*
 * A background task that starts the holder's player, with deliver invoked on this task once
 * playback completes.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class PlaybackStartTask extends BackgroundTask {
	final MediaPlaybackHolder holder;

	@Override
	protected void work() {
		// The listener is set before start so that a very short clip cannot finish before anyone
		// is listening.
		this.holder.player.setOnCompletionListener(new PlaybackCompletionListener(this));
		this.holder.player.start();
	}

	PlaybackStartTask(MediaPlaybackHolder holder) {
		this.holder = holder;
	}
}
