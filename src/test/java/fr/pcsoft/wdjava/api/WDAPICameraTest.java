/*
 * Exercises CameraController directly with a shadow back camera and a fake surface holder. setUp
 * registers camera 0 and gets the controller; each test starts the preview or recording on the
 * holder, and tearDown releases the camera. Recording depends on a CamcorderProfile registered for
 * camera 0: with one, recording starts and stops; without one, startRecording throws CodedResult.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.Surface;

import fr.pcsoft.wdjava.media.CameraController;
import fr.pcsoft.wdjava.media.CodedResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * The camera (no function of the first commit reaches it: driven through its controller): the preview starts on
 * the surface and takes a photo into a file, a video recording starts and stops; without a recording profile
 * the recording fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPICameraTest {

	/**
	 * A holder with a 640 by 480 frame and a real Surface, so the controller can give the camera a
	 * preview display and a recording target.
	 */
	private final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		private final Surface surface = new Surface(new SurfaceTexture(0));
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 640, 480); }
		@Override public Surface getSurface() { return surface; }
	};
	private CameraController camera;
	private File dir;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers one back-facing camera at index 0, so the controller has a camera to open.
		ShadowCamera.addCameraInfo(0, info);
		camera = CameraController.getInstance();
		dir = RuntimeEnvironment.getApplication().getFilesDir();
	}

	@After
	public void tearDown() {
		// Releases the camera held by the controller that setUp obtained, after each test.
		camera.releaseCamera();
	}

	@Test
	public void previewTakesAPhotoThenARecordingStartsAndStops() throws Exception {
		// The high-quality profile for camera 0 lets startRecording build its recorder; the second
		// test leaves it out.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, 1, 2, 3, 4, 30, 640, 480, 5, 6, 7, 8));
		File photo = new File(dir, "photo.jpg");
		// Starting the preview also takes the photo into the given path, as the check on the
		// file's existence shows.
		camera.startPreview(holder, photo.getPath());
		assertTrue(photo.exists());
		assertTrue(camera.isPreviewing());
		assertTrue(shadowOf(camera.getCamera()).isPreviewing());
		// The camera's preview display must be this exact holder object, not a copy.
		assertSame(holder, shadowOf(camera.getCamera()).getPreviewDisplay());

		camera.startRecording(holder, new File(dir, "video.mp4").getPath(), 10, 0, false);
		assertTrue(camera.isRecording());
		// Stopping must clear the recording state while the preview holder stays the same.
		camera.stopRecording(null, holder);
		assertFalse(camera.isRecording());
	}

	@Test
	public void recordingWithoutAProfileFails() throws Exception {
		try {
			camera.startRecording(holder, new File(dir, "video.mp4").getPath(), 10, 0, false);
			fail();
		} catch (CodedResult e) {
			// The failure must not leave the controller marked as recording.
			assertFalse(camera.isRecording());
		}
	}
}
