/*
 * Records microphone audio into a file through one shared MediaRecorder. execute routes action 1
 * to start and action 2 to stop. The synchronized singleton allows one recording at a time: start
 * refuses while recorder is set, and stop refuses when it is null.
 */
package fr.pcsoft.wdjava.media;

import android.Manifest;
import android.media.MediaRecorder;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * L'enregistreur audio (magnetoAction) : enregistre le micro dans un fichier jusqu'à l'arrêt.
 */
public final class MediaRecorderController
{
	/** Actions de magnetoAction. */
	public static final int ACTION_ENREGISTRE = 1;
	public static final int ACTION_ARRETE = 2;

	private static MediaRecorderController instance = null;

	/**
	 * Set only once a recording has started successfully, and null otherwise; this field is the
	 * whole recording state.
	 */
	private MediaRecorder recorder = null;
	/**
	 * Path of the current recording, kept for the stop error message.
	 */
	private String fichier = null;

	private MediaRecorderController()
	{
	}

	private static synchronized MediaRecorderController getInstance()
	{
		if (instance == null)
		{
			instance = new MediaRecorderController();
		}
		return instance;
	}

	/** Exécute une action : enregistrer dans le fichier donné, ou arrêter l'enregistrement en cours. */
	public static void execute(int action, String parametre) throws CodedResult
	{
		switch (action)
		{
		case ACTION_ENREGISTRE:
			getInstance().start(parametre);
			break;
		case ACTION_ARRETE:
			getInstance().stop();
			break;
		default:
			// Any other action code, such as 0 or 3, raises an error.
			throw new CodedResult(MessageFormatter.format("Invalid recorder action: %1.", String.valueOf(action)));
		}
	}

	private synchronized void start(String chemin) throws CodedResult
	{
		if (recorder != null)
		{
			throw new CodedResult(MessageFormatter.format("A recording is already in progress."));
		}
		if (chemin == null || chemin.length() == 0)
		{
			throw new CodedResult(MessageFormatter.format("No file was given for the recording."));
		}
		// The permission is checked before a MediaRecorder is created, so a refusal leaves nothing
		// to release.
		if (!WDApplicationManager.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO))
		{
			throw new CodedResult(MessageFormatter.format("Permission %1 is not granted.", Manifest.permission.RECORD_AUDIO));
		}
		MediaRecorder mr = new MediaRecorder();
		try
		{
			// These calls follow MediaRecorder's required order: source, output format, encoder
			// and output file, then prepare and start. Any failure releases the recorder and
			// leaves the controller idle.
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(chemin);
			mr.setOnErrorListener(new RecorderErrorListener(this));
			mr.prepare();
			mr.start();
		}
		catch (Exception e)
		{
			mr.release();
			throw new CodedResult(MessageFormatter.format("The recording into %1 cannot start.", chemin), e.getMessage());
		}
		recorder = mr;
		fichier = chemin;
	}

	private synchronized void stop() throws CodedResult
	{
		if (recorder == null)
		{
			throw new CodedResult(MessageFormatter.format("No recording is in progress."));
		}
		MediaRecorder mr = recorder;
		// Because the field is cleared before stop, the controller is idle even if stop throws,
		// and the finally block releases the recorder in both cases.
		recorder = null;
		try
		{
			mr.stop();
		}
		catch (RuntimeException e)
		{
			throw new CodedResult(MessageFormatter.format("The recording into %1 failed.", fichier), e.getMessage());
		}
		finally
		{
			mr.release();
		}
	}

	/** Erreur de l'enregistreur : l'enregistrement en cours est abandonné. */
	synchronized void handleRecorderError()
	{
		// On a recorder error the recording is dropped without stopping, so a later start is
		// accepted again.
		if (recorder != null)
		{
			recorder.release();
			recorder = null;
		}
	}

	/** Indique si un enregistrement est en cours. */
	public synchronized boolean isRecording()
	{
		return recorder != null;
	}
}
