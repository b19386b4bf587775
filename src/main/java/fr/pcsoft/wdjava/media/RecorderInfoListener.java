/*
 * Stops recording through the camera controller and surface holder when the recorder reports that
 * its maximum duration or maximum file size was reached.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
	final CameraController controller;
	final SurfaceHolder holder;

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Any other info code is ignored, and recording continues.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			this.controller.stopRecording(mr, this.holder);
		}
	}

	RecorderInfoListener(CameraController mediaActivityController, SurfaceHolder surfaceHolder) {
		this.controller = mediaActivityController;
		this.holder = surfaceHolder;
	}
}
