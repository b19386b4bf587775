package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final MediaRecorderController controller;

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		this.controller.handleRecorderError();
	}

	RecorderErrorListener(MediaRecorderController mediaRecorderController) {
		this.controller = mediaRecorderController;
	}
}
