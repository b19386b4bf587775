/*
 * Handles MediaRecorder errors in one of two modes chosen by the constructor. With a camera
 * controller, it stops recording through that controller and surface holder. Otherwise it passes
 * the error to the MediaRecorderController.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final MediaRecorderController controller;
	private CameraController cameraController;
	private SurfaceHolder holder;

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (this.cameraController != null)
			this.cameraController.stopRecording(mr, this.holder);
		else
			this.controller.handleRecorderError();
	}

	RecorderErrorListener(MediaRecorderController mediaRecorderController) {
		this.controller = mediaRecorderController;
	}

	RecorderErrorListener(CameraController cameraController, SurfaceHolder holder) {
		this(null);
		this.cameraController = cameraController;
		this.holder = holder;
	}
}
