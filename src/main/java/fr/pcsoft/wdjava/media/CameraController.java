/*
 * Wraps the android.hardware.Camera API behind one process-wide instance. That instance opens the
 * device lazily, caches its Parameters, drives preview and video recording, and converts named
 * settings to and from WDObjet values. openCamera and getParameters open the device on demand and
 * share one cached Camera.Parameters object, which every setter edits in place and pushes back to
 * the device. releaseCamera drops the device but keeps that cache, so the settings come back on
 * the next open. The preview goes through applyPreviewSize, which sizes and starts it;
 * startRecording and startCapture first stop or release whatever holds the camera, and the camera
 * and mediaRecorder fields tell every method which state it is in. Subclasses can override
 * protected hooks such as openDevice, setCameraId and needsRecorderReset.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBaseType;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.core.utils.DeviceType;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

public class CameraController
{
	/**
	 * Returns the instance built in the static block below; no shown code assigns it again.
	 */
	final static public CameraController getInstance() { return instance; }

	/**
	 * These keys and values are decoded once at class load; getParameter and setParameter compare
	 * incoming names against them with equals to pick a branch.
	 */
	private static final String PARAM_FOCUS_MODE = decode(toXorChars(""));
	private static final String PARAM_VALUES_SUFFIX = decode(toXorChars(""));
	private static final String PARAM_LONGITUDE = decode(toXorChars(""));
	private static final String PARAM_SUPPORTED_SUFFIX = decode(toXorChars(""));
	protected static final String VALUE_NONE = decode(toXorChars(""));
	private static final String PARAM_GPS_TIMESTAMP = decode(toXorChars(""));
	private static final String FOCUS_AUTO_VALUE = decode(toXorChars(""));
	private static final String KEY_ZOOM = decode(toXorChars(""));
	final public static String KEY_CAMERA_OPTION = decode(toXorChars(""));
	private static final String KEY_SOUND_ENABLED = decode(toXorChars(""));
	private static final String KEY_PICTURE_SIZE = decode(toXorChars(""));
	protected static final String KEY_CAMERA_ID = decode(toXorChars(""));
	private static final String KEY_JPEG_QUALITY = decode(toXorChars(""));
	private static final String KEY_ALTITUDE = decode(toXorChars(""));
	private static final String ZOOM_ENABLED_VALUE = decode(toXorChars(""));
	public final static String KEY_ZOOM_ENABLED = decode(toXorChars(""));
	private static final String PARAM_VALUES_SUFFIX_ZOOM = decode(toXorChars(""));
	private static final String KEY_ROTATION = decode(toXorChars(""));
	protected static final String KEY_FLASH_OFF = decode(toXorChars(""));
	public static final String KEY_CAMERA_SETTING = decode(toXorChars(""));
	private static final String KEY_GPS = decode(toXorChars(""));
	private static final String KEY_LATITUDE = decode(toXorChars(""));
	private static final String KEY_ZOOM_SUPPORTED = decode(toXorChars(""));

	/**
	 * The text that the zoom-supported entry must equal for isZoomSupported to report true.
	 */
	private static final String VALUE_TRUE = Boolean.TRUE.toString();

	/**
	 * Texts are addressed by fixed index throughout the class, so the entries must keep their
	 * order.
	 */
	private static final String[] MESSAGES =
	{
		/* 0*/	decode(toXorChars("")),
		/* 1*/	decode(toXorChars("")),
		/* 2*/	decode(toXorChars("")),
		/* 3*/	decode(toXorChars("")),
		/* 4*/	decode(toXorChars("")),
		/* 5*/	decode(toXorChars("")),
		/* 6*/	decode(toXorChars("")),
		/* 7*/	decode(toXorChars("")),
		/* 8*/	decode(toXorChars("")),
		/* 9*/	decode(toXorChars("")),
		/*10*/	decode(toXorChars("")),
		/*11*/	decode(toXorChars("")),
		/*12*/	decode(toXorChars("")),
		/*13*/	decode(toXorChars("")),
		/*14*/	decode(toXorChars("")),
		/*15*/	decode(toXorChars("")),
		/*16*/	decode(toXorChars("")),
		/*17*/	decode(toXorChars("")),
		/*18*/	decode(toXorChars("")),
		/*19*/	decode(toXorChars("")),
		/*20*/	decode(toXorChars("")),
		/*21*/	decode(toXorChars("")),
		/*22*/	decode(toXorChars("")),
		/*23*/	decode(toXorChars("")),
		/*24*/	decode(toXorChars(""))
	};

	// Restores a string stored XOR-encoded with a 5-byte rolling key
	private static String decode(char[] chars)
	{
		int length = chars.length;

		for(int index = 0;length > index;index++)
		{
			char c = chars[index];

			switch(index % 5)
			{
			case 0:
				c ^= 25;
				break;
			case 1:
				c ^= 26;
				break;
			case 2:
				c ^= 98;
				break;
			case 3:
				c ^= 109;
				break;
			default:
				c ^= 112;
			}

			// The result is written back into the caller's array, so the char[] passed in is
			// consumed.
			chars[index] = c;
		}

		return new String(chars).intern();
	}
	/**
	 * Returns the characters of s unchanged, except that a one-character string has its character
	 * XORed with 0x70 before decode applies its own key.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x70;
		return chars;
	}

	private static CameraController instance;

	/**
	 * Open device, or null when released; only openCamera sets this field and only releaseCamera
	 * clears it.
	 */
	protected Camera camera = null;
	/**
	 * Non-null exactly while a recording set up by startRecording is live; isRecording reads it,
	 * and stopRecording and the failure path of startRecording null it.
	 */
	private MediaRecorder mediaRecorder = null;
	/**
	 * Set only after applyPreviewSize has started the preview, and cleared by stopPreview;
	 * startCapture and startPreview consult it.
	 */
	private boolean previewing = false;

	private OrientationEventListener orientationListener = null;
	/**
	 * Last device orientation in degrees, or ORIENTATION_UNKNOWN; computeRotation reads it.
	 */
	protected int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	/**
	 * One Parameters object shared by all readers and writers; edits go into it in place and are
	 * pushed with camera.setParameters, and openCamera replays it after a reopen.
	 */
	private Camera.Parameters cachedParameters = null;

	/**
	 * Toggled through the KEY_SOUND_ENABLED name in setParameter and read back by getParameter
	 * under that name; when true, startPreview writes computeRotation into KEY_ROTATION.
	 */
	private boolean rotationEnabled = true;

	/**
	 * -1 until openDevice or setCameraId assigns it; stored zero-based, while getParameter reports
	 * it one-based.
	 */
	protected int cameraId = -1;
	/**
	 * Created by the first addListener call; stopPreview notifies each entry.
	 */
	protected LinkedList<CaptureListener> listeners= null;
	/**
	 * When true, applyPreviewSize calls onPreviewRestart after applying the parameters.
	 */
	private boolean restartPreviewPending = false;
	/**
	 * Degrees computed by setCameraDisplayOrientation; startRecording passes this value to
	 * MediaRecorder only when it is positive.
	 */
	protected int videoOrientationHint = 0;

	static
	{
		try
		{
			// Chooses the GingerbreadCameraController subclass when the running SDK level is at
			// least the one AndroidVersion.GINGERBREAD reports, and this base class otherwise.
			if (DeviceUtils.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero())
				instance = new GingerbreadCameraController();
			else
				instance = new CameraController();
		}
		catch (NumberFormatException ex)
		{
			throw ex;
		}
	}

	protected CameraController()
	{
		// Registers a lifecycle listener bound to this controller; only the static block
		// constructs an instance, so one listener is registered per process.
		WDApplicationManager.getInstance().addListener(new CameraLifecycleListener(this));
	}

	public boolean isRecording()
	{
		// A recorder is kept only while recording, so its presence serves as the recording flag.
		return (mediaRecorder != null);
	}

	public final WDObjet getParameter(String name) throws CodedResult
	{
		// Handled before openCamera, so reading the camera id never opens the device; id 0 is
		// reported as 1, and the unset -1 as 0.
		if (name.equals(KEY_CAMERA_ID))
			return new WDEntier4(cameraId + 1);

		// Every other name needs the device and its cached parameters; openCamera throws
		// CodedResult if the device cannot be opened.
		openCamera();
		Camera.Parameters params = getParameters();

		if (name.equals(KEY_ZOOM))
		{
			if (isZoomSupported(params))
			{
				// Index 0 means no zoom and is reported as 100. A positive index is looked up in
				// the supported ratio list, so index 2 with ratios 100, 120 and 150 gives 150. A
				// negative index is passed through and ends as an empty string, because only
				// positive zooms become integers.
				int zoomIndex = params.getInt(KEY_ZOOM);
				int zoom = 0;
				if (zoomIndex == 0)
				{
					zoom = 100;
				}
				else if (zoomIndex > 0)
				{
					// The zoom index refers to the list of supported zoom ratios
					String[] ratios = StringUtils.split(readParameter(KEY_ZOOM, params));
					// The assertion only reports; the bounds check below still keeps an
					// out-of-range index from being read, which leaves zoom at 0 and the result
					// empty.
					AssertionReporter.assertLess(zoomIndex, ratios.length, MESSAGES[1]);
					if (zoomIndex < ratios.length)
						zoom = ValueConverter.parseInt(ratios[zoomIndex]);
				}
				else
				{
					zoom = zoomIndex;
				}
				WDBaseType result;
				if (zoom > 0)
					result = new WDEntier4(zoom);
				else
					result = new WDChaine();
				return result;
			}
			return new WDChaine();
		}

		// Each missing coordinate becomes 0.0; the timestamp is set only when present.
		if (name.equals(KEY_GPS))
		{
			WDGeoPosition position = new WDGeoPosition();
			String latitude = params.get(KEY_LATITUDE);
			position.setLatitude(latitude != null ? ValueConverter.parseDoubleValue(latitude) : 0.0);
			String longitude = params.get(PARAM_LONGITUDE);
			position.setLongitude(longitude != null ? ValueConverter.parseDoubleValue(longitude) : 0.0);
			String altitude = params.get(KEY_ALTITUDE);
			position.setAltitude(altitude != null ? ValueConverter.parseDoubleValue(altitude) : 0.0);
			String timestamp = params.get(PARAM_GPS_TIMESTAMP);
			if (timestamp != null)
				position.setDateTime(timestamp);
			return position;
		}

		if (name.equals(KEY_PICTURE_SIZE))
		{
			Camera.Size pictureSize = params.getPictureSize();
			// Width, a tab, then height.
			return new WDChaine(pictureSize.width + "\t" + pictureSize.height);
		}

		if (name.equals(KEY_JPEG_QUALITY))
		{
			// Numeric text becomes an integer result; an absent value gives an empty string.
			String quality = params.get(KEY_JPEG_QUALITY);
			WDBaseType result;
			if (quality != null)
				result = new WDEntier4(quality);
			else
				result = new WDChaine();
			return result;
		}

		// Answers with the rotationEnabled flag, the same one that setParameter toggles under this
		// name.
		if (name.equals(KEY_SOUND_ENABLED))
			return new WDBooleen(rotationEnabled);

		// Any other name is read straight from the Parameters; a name the device does not know
		// raises CodedResult with the name inserted into MESSAGES[0].
		String value = params.get(name);
		if (value != null)
			return new WDChaine(value == null ? "" : value);

		throw new CodedResult(MessageFormatter.format(MESSAGES[0], name));
	}

	/**
	 * Runs a CaptureTask with the camera released. With no callback, the task runs synchronously
	 * and its String result is returned, with null turned into an empty string. With a callback,
	 * the task is started and an empty string is returned at once. Any exception becomes
	 * CodedResult, with the message chosen by whether captureMode is 2.
	 */
	public String startCapture(int captureMode, WDMarker marker) throws CodedResult
	{
		// On Android 6.0 and later, three MESSAGES entries are passed to requestPermissions; a
		// ClassNameException becomes CodedResult with code 101795.
		if(DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{
			try
			{
				WDApplicationManager.getInstance().requestPermissions(MESSAGES[9], MESSAGES[7], MESSAGES[11]);
			}
			catch (ClassNameException e)
			{
				throw new CodedResult(e.getMessage(), 101795);
			}
		}

		WDCallback callback = null;
		// A null or empty marker leaves callback null, which selects the synchronous path below.
		if (marker != null && !StringUtils.isEmpty(marker.toString()))
		{
			callback = WDCallback.resolveCallbackBool(marker, -1, true);
		}
		Activity activity = ActivityManager2.getCurrentActivity();
		// Whole seconds since the epoch, handed to the task.
		final long startTime = System.currentTimeMillis() / 1000L;
		BackgroundTask task = new CaptureTask(this, callback, captureMode, activity, startTime);

		boolean restartCamera = false;
		String result = null;
		// Remembers whether a preview was running, so the finally block reopens the device
		// afterwards.
		if(camera != null && isPreviewing())
		{
			restartCamera = true;
		}

		try
		{
			// The camera is released before the task runs, whether or not it was previewing.
			releaseCamera();
			if(callback == null)
			{
				// execute2 blocks until the task finishes, so getResult can be read right after
				// it.
				task.execute2();
				result = (String) task.getResult();
				if (result != null)
				{
					if (result.equals(""))
					{
						result = "";
					}
					else
					{
						// Mode 2 is the video capture
						if(captureMode == 2)
						{
							// A non-empty result is registered with DrawableResolver only in mode
							// 2.
							DrawableResolver.getInstance().register(result, 1, 0);
						}
					}
				}
				else
				{
					result = "";
				}
			}
			else
			{
				result = "";
				// The task reports through the callback, so the caller receives only an empty
				// string.
				task.start();
			}

		}
		catch(Exception e)
		{
			String message;
			if(captureMode == 2)
				message = MESSAGES[8];
			else
				message = MESSAGES[10];
			throw new CodedResult(MessageFormatter.format(message, new String[0]), e.getMessage());
		}
		finally
		{
			// openCamera reopens the device and reapplies the cached parameters, but does not
			// start the preview again.
			if(restartCamera)
				openCamera();
		}

		return result;
	}

	/**
	 * Synchronized with releaseCamera and applyPreviewSize, so the camera field is never opened
	 * and released at the same time. The device is opened only if none is held, and
	 * cachedParameters is replayed so settings made before a release survive it. Any opening
	 * failure becomes CodedResult with MESSAGES[12]. The orientation listener is created once and
	 * enabled on every call.
	 */
	public final synchronized void openCamera() throws CodedResult
	{
		if(camera == null)
		{
			try
			{
				camera = openDevice();
				if(cachedParameters != null)
				{
					camera.setParameters(cachedParameters);
				}
			}
			catch (Exception e)
			{
				throw new CodedResult(MessageFormatter.format(MESSAGES[12], new String[0]));
			}
		}
		if(orientationListener == null)
			orientationListener = new CameraOrientationListener(this, WDApplicationManager.getInstance().getContext());
		orientationListener.enable();
	}

	/**
	 * stopPreview runs first because it needs the camera; nulling the field makes the next
	 * openCamera reopen the device. The orientation listener is disabled but kept for reuse, and
	 * cachedParameters is not cleared.
	 */
	public final synchronized void releaseCamera()
	{
		stopPreview();
		if(camera != null)
		{
			camera.release();
			camera = null;
		}
		if(orientationListener != null)
			orientationListener.disable();
	}

	/**
	 * This class supports one camera: it asserts that no other id was chosen, fixes cameraId at 0
	 * and opens the default camera with Camera.open.
	 */
	protected Camera openDevice()
	{
		AssertionReporter.assertLessOrEqual(cameraId, 0L, MESSAGES[4]);
		cameraId = 0;
		return Camera.open();
	}

	/**
	 * Records video into path, with maxDuration in seconds and an optional frame rate; option is
	 * not read here. Any setup failure releases the recorder and becomes CodedResult.
	 */
	public void startRecording(SurfaceHolder holder, String path, int maxDuration,
			int frameRate, boolean option) throws CodedResult
	{
		// Refused while the application is in the background, with the same message as a failed
		// open.
		if (WDApplicationManager.getInstance().isInBackground())
			throw new CodedResult(MessageFormatter.format(MESSAGES[12], new String[0]));

		// Only one recorder runs at a time, so a running one is stopped and released first.
		if (mediaRecorder != null)
			stopRecording(mediaRecorder, null);

		// Starts a sized preview when none is running, which also opens the camera.
		if (!isPreviewing())
			applyPreviewSize(holder);

		Camera camera = null;
		boolean recordingFailed = false;

		CoreUtils.prepare();

		try
		{
			camera = getCamera();
			if(camera != null)
			{
				// needsRecorderReset is false in this class, so the camera is released and not
				// handed to the recorder; a subclass returning true keeps it open and passes it to
				// setCamera.
				if(!needsRecorderReset(camera))
				{
					releaseCamera();
					camera = null;
				}
			}
			File outputFile = PathResolver.resolveFile(path, true);
			mediaRecorder = new MediaRecorder();
			if(camera != null)
				mediaRecorder.setCamera(camera);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The sources are set before the remaining settings, as MediaRecorder requires;
			// isSoundMuted is false in this class.
			HardwareLayerManager.getInstance().configure(mediaRecorder, isSoundMuted());

			if(frameRate > 0)
				mediaRecorder.setVideoFrameRate(frameRate);
			// Seconds become milliseconds, so 30 becomes 30000; MediaRecorder treats zero or a
			// negative value as no limit.
			mediaRecorder.setMaxDuration(maxDuration*1000);
			mediaRecorder.setOutputFile(outputFile.getPath());
			mediaRecorder.setPreviewDisplay(holder.getSurface());
			// A hint of 0 is skipped, which leaves the recorder's default.
			if(videoOrientationHint > 0)
			{
				mediaRecorder.setOrientationHint(videoOrientationHint);
			}
			mediaRecorder.prepare();

			// The listeners are attached after prepare and before start, so info and error events
			// reach this controller together with the same holder.
			mediaRecorder.setOnInfoListener(new RecorderInfoListener(this, holder));

			mediaRecorder.setOnErrorListener(new RecorderErrorListener(this, holder));

			mediaRecorder.start();
		}
		catch (Exception e)
		{
			recordingFailed = true;
			// reset and release free the native recorder; nulling the field keeps isRecording
			// false after a failure.
			if(mediaRecorder != null)
			{
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			throw new CodedResult(MessageFormatter.format(MESSAGES[10], new String[0]), e.getMessage());
		}
		finally
		{
			// Runs only after a failure: the preview is sized and started again on the same
			// holder.
			if(recordingFailed && holder != null)
				applyPreviewSize(holder);
		}

	}

	/**
	 * Stops any recording, opens the camera and sizes the preview if needed. When rotationEnabled
	 * is set, it writes computeRotation into KEY_ROTATION, and a failure there is only reported.
	 * It then runs a PreviewTask synchronously with path and the parameters, and the finally block
	 * reapplies the preview on holder whether or not the task failed.
	 */
	public void startPreview(SurfaceHolder holder, String path) throws CodedResult
	{
		// Passing holder makes stopRecording restore the preview on it.
		if(mediaRecorder != null)
			stopRecording(mediaRecorder, holder);

		openCamera();

		if(!isPreviewing())
			applyPreviewSize(holder);

		Camera.Parameters params = getParameters();
		if(rotationEnabled)
		{
			try
			{
				params.set(KEY_ROTATION, computeRotation());
				camera.setParameters(params);
			}
			catch(Exception e)
			{
				AssertionReporter.out(MESSAGES[13], e);
			}
		}

		CoreUtils.prepare();
		BackgroundTask task = new PreviewTask(this, path, params);

		try
		{
			try
			{
				task.execute2();
			}
			catch (Exception e)
			{
				// A task failure becomes CodedResult with MESSAGES[8] and the original message.
				throw new CodedResult(MessageFormatter.format(MESSAGES[8], new String[0]), e.getMessage());
			}
		}
		finally
		{
			// applyPreviewSize stops a running preview, reapplies the size and settings and starts
			// the preview again.
			if(holder != null)
				applyPreviewSize(holder);
		}
	}

	/**
	 * recorder defaults to the field when null. IllegalStateException is caught before
	 * RuntimeException because it is a subclass of it; both are only reported, for example when
	 * stop comes before any data was recorded. The finally block always resets and releases the
	 * recorder and restores the preview when a holder is given. It clears the field only if the
	 * stopped recorder is the current one.
	 */
	public void stopRecording(MediaRecorder recorder, SurfaceHolder holder)
	{
		if(recorder == null)
			recorder = mediaRecorder;
		if(recorder != null)
		{
			try
			{
				recorder.stop();
			}
			catch (IllegalStateException e)
			{
				AssertionReporter.out(MESSAGES[18], e);
			}
			catch (RuntimeException e)
			{
				AssertionReporter.out(MESSAGES[19], e);
			}
			finally
			{
				recorder.reset();
				recorder.release();
				if(holder != null)
					applyPreviewSize(holder);
				if(recorder == mediaRecorder)
					mediaRecorder = null;
			}
		}
	}

	/**
	 * Does nothing without a camera, and previewing keeps its value in that case. The preview
	 * callback is cleared before stopPreview, and each registered listener is told afterwards.
	 */
	public void stopPreview()
	{
		if(camera != null)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
			if (listeners != null && !listeners.isEmpty())
			{
				for (CaptureListener listener : listeners)
				{
					listener.onPreviewStopped();
				}
			}
		}
	}

	/**
	 * Adds 90 degrees to the device orientation and snaps the sum to a quarter turn: 45 to 134
	 * gives 90, 135 to 224 gives 180, 225 to 314 gives 270, and the rest gives 0. Orientation 30
	 * sums to 120, giving 90. Orientation 350 sums to 440, which is 80 after the modulo, giving
	 * 90. An unknown orientation gives 0.
	 */
	protected int computeRotation()
	{
		final int ORIENTATION = 90;
		int angleDegreesRotation = orientation != OrientationEventListener.ORIENTATION_UNKNOWN ? orientation+ORIENTATION : 0;
		angleDegreesRotation = angleDegreesRotation % 360;
		if(angleDegreesRotation >= 45 && angleDegreesRotation < 135)
			return ORIENTATION;
		else
		{
			if(angleDegreesRotation >= 135 && angleDegreesRotation < 225)
				return 180;
			else
			{
				if(angleDegreesRotation >= 225 && angleDegreesRotation < 315)
					return 270;
				else
					return 0;
			}
		}
	}

	/**
	 * Returns the held device or null; it does not open one.
	 */
	public final Camera getCamera()
	{
		return camera;
	}

	public boolean isPreviewing()
	{
		return previewing;
	}

	/**
	 * Reads the parameters from the device once and caches them; later calls return the same
	 * object until resetParameters runs. If the camera cannot be opened, the failure is only
	 * reported and null is returned, so callers must expect null.
	 */
	public final Camera.Parameters getParameters()
	{
		if(cachedParameters == null)
		{
			try
			{
				openCamera();
				cachedParameters = camera.getParameters();
			}
			catch (CodedResult e)
			{
				AssertionReporter.out(MESSAGES[6], e);
			}
		}
		return cachedParameters;
	}

	/**
	 * Null when there are no parameters or no preview size.
	 */
	public final Dimension getPreviewSize()
	{
		Camera.Parameters params = getParameters();
		Camera.Size previewSize = params != null ? params.getPreviewSize() : null;
		if(previewSize != null)
			return new Dimension(previewSize.width, previewSize.height);
		return null;
	}

	/**
	 * Sets one named setting. The camera id is handled without opening the device; every other
	 * name edits the cached parameters and pushes them with camera.setParameters. The method
	 * returns true or throws: an unmatched value or a wrong type raises CodedResult with
	 * MESSAGES[22], and a refusal by the device raises MESSAGES[21].
	 */
	public boolean setParameter(String name, WDObjet value) throws CodedResult
	{
		boolean success = false;
		if(name.equals(KEY_CAMERA_ID))
		{
			int newCameraId;
			// Values equal to VALUE_NONE or KEY_FLASH_OFF are mapped by indexOfValue; anything
			// else is read as a one-based number, so 1 selects id 0.
			if(value.opEgal(VALUE_NONE, 0) || value.opEgal(KEY_FLASH_OFF, 0))
				newCameraId = indexOfValue(value.getString());
			else
			{
				newCameraId = value.getInt()-1;
			}
			// In this class setCameraId accepts only id 0 and throws for any other.
			setCameraId(newCameraId);
			return true;
		}

		openCamera();
		Camera.Parameters cameraParameters = getParameters();

		// Cas particuliers
		if(name.equals(KEY_JPEG_QUALITY))
		{
			int quality = value.getInt();
			// The accepted range is 1 to 100; 0 or 101 leaves success false, which throws below.
			boolean formatOk = quality >= 1 && quality <= 100;
			if(formatOk)
				cameraParameters.set(KEY_JPEG_QUALITY, quality);
			success = formatOk;
		}
		else
		{
			if(name.equals(KEY_GPS))
			{
				// checkType gives null for a value of another type, which leaves success false.
				WDGeoPosition geoPosition = value.checkType(WDGeoPosition.class);
				if (geoPosition != null)
				{
					if (!geoPosition.estValide())
					{
						throw new CodedResult(MessageFormatter.format(MESSAGES[23], new String[0]));
					}
					cameraParameters.set(KEY_LATITUDE, geoPosition.getLatitude().toString());
					cameraParameters.set(PARAM_LONGITUDE, geoPosition.getLongitude().toString());
					cameraParameters.set(KEY_ALTITUDE, geoPosition.getAltitude().toString());
					cameraParameters.set(PARAM_GPS_TIMESTAMP, Long.toString(geoPosition.getDateTime()));
					success = true;
				}
			}
			else
			{
				String abValue;
				if (name.equals(KEY_SOUND_ENABLED))
				{
					// Stored locally without touching the device, and returns before setParameters
					// is called.
					rotationEnabled = value.getBoolean();
					return true;
				}
				else
				{
					String strValue = value.getString();
					// An empty zoom is replaced by MESSAGES[24] before the lookup.
					if ((name.equals(KEY_ZOOM)) && (strValue.equals("")))
						abValue = MESSAGES[24];
					else if (name.equals(KEY_PICTURE_SIZE))
					{
						// When isSoundMuted is true, the picture size is ignored and reported as
						// set; in this class it is false.
						if (isSoundMuted())
							return true;
						// Tabs are removed from the requested size before it is matched.
						abValue = StringUtils.replace(strValue, "\t", "");
					}
					else
						abValue = strValue;
					// readParameter returns the supported spelling of the value, or for zoom its
					// index in the list; null means the value is not supported.
					strValue = readParameter(name, abValue, cameraParameters);
					boolean found = strValue != null;
					if(found)
						cameraParameters.set(name, strValue);
					success = found;
				}
			}
		}
		if(success)
		{
			try
			{
				// The edits were made on the cached object before this call, so the cache holds
				// them whether or not the device accepts them.
				camera.setParameters(cameraParameters);
			}
			catch (RuntimeException ex)
			{
				throw new CodedResult(MessageFormatter.format(MESSAGES[21], name));
			}
		}
		else
		{
			throw new CodedResult(MessageFormatter.format(MESSAGES[22], value.getString(), name));
		}

		return success;
	}

	/**
	 * True only when the device's zoom-supported entry equals the text of Boolean.TRUE.
	 */
	private final boolean isZoomSupported(Camera.Parameters params)
	{
		String zoomSupported = params.get(KEY_ZOOM_SUPPORTED);
		return zoomSupported != null && zoomSupported.equals(VALUE_TRUE);
	}

	// Returns the supported value matching the requested one (its index for the zoom), or null
	private final String readParameter(String name, String requestedValue, Camera.Parameters params) throws CodedResult
	{
		String readRet = readParameter(name, params);
		// An empty list, which the two-argument readParameter returns when zoom is not supported,
		// means there is no match.
		if (readRet.equals(""))
			return null;

		String[] values = StringUtils.split(readRet);
		int count = values.length;
		for (int index = 0; index < count; index++)
		{
			// Matching ignores case. For a supported list of 100, 120 and 150 and a request of
			// 120, zoom yields "1" while other names yield "120".
			if (values[index].equalsIgnoreCase(requestedValue))
			{
				// Cas particulier
				if (name.equals(KEY_ZOOM))
					return Integer.toString(index);

				return values[index];
			}
		}

		return null;
	}

	/**
	 * For zoom, reads the ratio list only when zoom is supported, and an empty string otherwise.
	 * For any other name, tries the name with the supported suffix, then with the values suffix;
	 * if neither exists, it throws CodedResult carrying the name.
	 */
	private final String readParameter(String name, Camera.Parameters params) throws CodedResult
	{
		String value = null;
		if(name.equals(KEY_ZOOM))
		{
			value = isZoomSupported(params) ? params.get(PARAM_VALUES_SUFFIX_ZOOM) : "";
		}
		else
		{
			value = params.get(name + PARAM_SUPPORTED_SUFFIX);
			if(value == null)
				value = params.get(name + PARAM_VALUES_SUFFIX);
		}

		if(value == null)
			throw new CodedResult(MessageFormatter.format(MESSAGES[0], name));

		return value == null ? "" : value;
	}

	/**
	 * Lists the values a setting accepts. The camera id gives the fixed text MESSAGES[3]; every
	 * other name opens the camera. Picture sizes are split, sorted with PictureSizeComparator and
	 * joined with MESSAGES[2]; other values go through StringUtils.replace with MESSAGES[2] as the
	 * replacement.
	 */
	public String getParameterValue(String name) throws CodedResult
	{
		String value;
		if (name.equals(KEY_CAMERA_ID))
		{
			value = MESSAGES[3];
		}
		else
		{
			openCamera();
			value = readParameter(name, getParameters());
			if(name.equals(KEY_PICTURE_SIZE))
			{
				String sizesStr = StringUtils.replace(value, "", "\t");

				// Triage de la liste par largeur croissante
				String[] sizes = StringUtils.split(sizesStr);
				Arrays.sort(sizes, new PictureSizeComparator(this));

				StringBuffer resBuffer = new StringBuffer(sizesStr.length());
				for(int index = 0, nbValues = sizes.length;index < nbValues;index++)
				{
					if(index > 0)
						resBuffer.append(MESSAGES[2]);
					resBuffer.append(sizes[index]);
				}
				value = resBuffer.toString();
			}
			else
				value = value != null ? StringUtils.replace(value, "", MESSAGES[2]) : "";
		}
		return value;
	}

	/**
	 * Forces the next getParameters call to read fresh values from the device and turns rotation
	 * back on; the device itself stays open.
	 */
	protected void resetParameters()
	{
		cachedParameters = null;
		rotationEnabled = true;
	}

	/**
	 * From API level 8 on, when a camera is open, calls the Camera method named by MESSAGES[15]
	 * with the angle (90 minus the display rotation) mod 360. It keeps that angle as
	 * videoOrientationHint for startRecording. A display rotation of 0 gives 90, 90 gives 0, and
	 * 270 gives 180. Any failure, including a missing method, is only reported.
	 */
	protected void setCameraDisplayOrientation()
	{
		if (DeviceUtils.getSdkVersion() >= AndroidVersion.FROYO.getNumero() && camera != null)
		{
			try
			{
				// Called by reflection as the method does not exist on older versions
				Method methode = Camera.class.getMethod(MESSAGES[15], int.class);
				videoOrientationHint = (90-DisplayUtils.getDisplayRotation(ActivityManager2.getCurrentActivity())+360) % 360;
				methode.invoke(camera, videoOrientationHint);
			}
			catch (Exception e)
			{
				AssertionReporter.out(MESSAGES[14], e);
			}
		}
	}

	/**
	 * Returns false in this class, so startRecording passes false and setParameter never skips the
	 * picture size.
	 */
	protected boolean isSoundMuted()
	{
		return false;
	}

	/**
	 * Picks, from the device's resolution list read under MESSAGES[16] or otherwise MESSAGES[17],
	 * the entry whose sides are closest to the surface's. Entries without an x or with non-numeric
	 * parts are skipped, and with no list the surface size itself is returned.
	 */
	private Dimension chooseBestPreviewSize(int width, int height)
	{
		Dimension bestSize = new Dimension(width, height);
		int ax, bx;
		boolean portrait = width < height;

		Camera.Parameters params = getParameters();
		String lsListeResoVideo = params.get(MESSAGES[16]);
		if(lsListeResoVideo == null)
			lsListeResoVideo = params.get(MESSAGES[17]);
		if(lsListeResoVideo != null)
		{
			int maxSize = Integer.MAX_VALUE;
			String[] reso = StringUtils.split(lsListeResoVideo);
			int delta;
			for(int index = 0;index < reso.length;index++)
			{
				String lsReso = reso[index].trim();
				int i = lsReso.indexOf('x');
				if(i >= 0)
				{
					try
					{
						ax = Integer.parseInt(lsReso.substring(0, i));
						bx = Integer.parseInt(lsReso.substring(i+1));
					}
					catch (NumberFormatException e)
					{
						continue;
					}

					// On cherche la valeur d'une dimension de l'écran la plus proche des valeurs de la résolution.
					// On calcule l'écart absolu entre ces deux valeurs et on choisi la résolution pour laquelle l'écart est le plus petit.

					boolean inverse = ax < bx;
					// When candidate and surface have the same orientation, the sides are compared
					// directly, otherwise crosswise. For a 480x800 portrait surface, 800x480 has
					// delta 0 and 640x480 has delta 160.
					if(portrait == inverse)
						delta = Math.abs(ax-width)+Math.abs(bx-height);
					else
						delta = Math.abs(ax-height)+Math.abs(bx-width);

					if(delta == 0)
					{
						// An exact match returns the surface size with the wider side first, so
						// 480x800 becomes 800x480.
						bestSize.width = portrait ? height : width;
						bestSize.height = portrait ? width : height;
						return bestSize;
					}

					// Strict less-than keeps the first candidate among equal deltas.
					if(delta < maxSize)
					{
						bestSize.width = ax;
						bestSize.height = bx;
						maxSize = delta;
					}
				}
			}
		}

		return bestSize;
	}

	public final void setRestartPreviewPending(boolean pending)
	{
		restartPreviewPending = pending;
	}

	/**
	 * Hook that applyPreviewSize runs after applying the parameters while a restart is pending; it
	 * is empty here.
	 */
	protected void onPreviewRestart()
	{

	}

	/**
	 * Duplicates are allowed; removeListener removes one occurrence.
	 */
	public final void addListener(CaptureListener listener)
	{
		if (listeners == null)
			listeners = new LinkedList<>();
		listeners.add(listener);
	}
	public final void removeListener(CaptureListener listener)
	{
		if (listeners != null)
			listeners.remove(listener);
	}

	private final boolean isZoomEnabled(Camera.Parameters params)
	{
		String zoomEnabled = params.get(KEY_ZOOM_ENABLED);
		return zoomEnabled != null && zoomEnabled.equals(ZOOM_ENABLED_VALUE);
	}

	/**
	 * Only KEY_FLASH_OFF maps to id 0; anything else gives -1, which setCameraId in this class
	 * rejects.
	 */
	protected int indexOfValue(String value)
	{
		if(value.equals(KEY_FLASH_OFF))
			return 0;
		else
			return -1;
	}

	/**
	 * This class handles one camera.
	 */
	public int getCameraCount()
	{
		return 1;
	}

	/**
	 * False here, which makes startRecording release the camera before creating the recorder.
	 */
	protected boolean needsRecorderReset(Camera camera)
	{
		return false;
	}
	protected boolean needsPreviewReset(Camera camera)
	{
		return false;
	}

	/**
	 * Only index 0 is accepted; any other, including -1 from indexOfValue, throws CodedResult with
	 * MESSAGES[5].
	 */
	protected void setCameraId(int cameraIndex) throws CodedResult
	{
		if(cameraIndex == 0)
		{
			cameraId = cameraIndex;
		}
		else
		{
			throw new CodedResult(MessageFormatter.format(MESSAGES[5], new String[0]));
		}
	}

	/**
	 * Stops a live recording before releasing the camera, under the same lock as openCamera and
	 * releaseCamera.
	 */
	final synchronized void stopAndRelease()
	{
		if(mediaRecorder != null)
			stopRecording(mediaRecorder, null);
		releaseCamera();
	}

	/**
	 * Opens the camera if it can. For a surface of non-zero size, it chooses a preview size and
	 * applies it with JPEG pictures, zoom at 0 and the auto focus value, then attaches the holder
	 * and starts the preview. The zoom and focus mode in place before are restored after the
	 * start, and previewing becomes true only if startPreview succeeded.
	 */
	public final synchronized void applyPreviewSize(SurfaceHolder holder)
	{
		try
		{
			openCamera();
		}
		catch (CodedResult e)
		{
			// Without a camera the preview is simply not configured
		}

		if(camera != null)
		{
			Rect rect = holder.getSurfaceFrame();
			// A surface with zero width or height is left alone.
			if(rect.width() != 0 && rect.height() != 0)
			{
				Camera.Parameters params = getParameters();
				// calcul fonction de la Résolution choisie
				Dimension size = chooseBestPreviewSize(rect.width(), rect.height());
				// The preview is stopped first, because the platform expects the preview size to
				// change only while the preview is stopped.
				if(previewing)
					stopPreview();
				// For one device type reported by DeviceUtils, the current preview size is kept.
				if(!DeviceUtils.isDeviceType(DeviceType.GALAXY_S4))
					params.setPreviewSize(size.getWidth(), size.getHeight());

				params.setPictureFormat(ImageFormat.JPEG);

				// On commence par enlever le Zoom
				int zoomValue = 0;
				boolean zoomModified = false;
				if(isZoomSupported(params))
				{
					String zoomStr = params.get(KEY_ZOOM);
					zoomValue = ValueConverter.parseInt(zoomStr == null ? "" : zoomStr);
					// The current zoom is remembered and set to 0 for the start.
					if(zoomValue > 0)
					{
						params.set(KEY_ZOOM, 0);
					}
				}

				String lsSTabil = params.get(PARAM_FOCUS_MODE);
				if(lsSTabil != null && !lsSTabil.equals(FOCUS_AUTO_VALUE))
				{
					params.set(PARAM_FOCUS_MODE, FOCUS_AUTO_VALUE);
				}
				camera.setParameters(params);
				if(restartPreviewPending)
					onPreviewRestart();

				setCameraDisplayOrientation();

				try
				{
					camera.setPreviewDisplay(holder);
				}
				catch (IOException e)
				{
					// A failure to attach the holder is only reported, and the start is still
					// attempted.
					AssertionReporter.out(e.getMessage(), e);
				}

				try
				{
					camera.startPreview();
				}
				catch (Exception e)
				{
					AssertionReporter.out(MESSAGES[20], e);
					// Returns with previewing false, while the cached parameters still hold zoom 0
					// and the auto focus value.
					return;
				}

				// Si on a changé des paramètres avant le lancement de la capture,
				// il faut les réappliquer
				if(zoomValue != 0)
				{
					params.set(KEY_ZOOM, zoomValue);
					zoomModified = true;
				}
				if(lsSTabil != null && !lsSTabil.equals(FOCUS_AUTO_VALUE))
				{
					params.set(PARAM_FOCUS_MODE, lsSTabil);
					zoomModified = true;
				}

				// The flag covers both zoom and focus, so one setParameters call restores both.
				if (zoomModified)
					camera.setParameters(params);
				previewing = true;
			}
		}
	}
}
