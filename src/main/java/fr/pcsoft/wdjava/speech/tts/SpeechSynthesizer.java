package fr.pcsoft.wdjava.speech.tts;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.media.CodedResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Synthèse vocale (syntheseVocale*) sur le moteur TextToSpeech de l'appareil. Les textes donnés avant la fin de
 * l'initialisation du moteur sont lus dès qu'il est prêt.
 */
public final class SpeechSynthesizer
{
	/** Valeur "normale" du timbre et de la vitesse (échelle 1 à 10). */
	private static final float VALEUR_NORMALE = 5f;
	/** Attente maximale de la fin d'une lecture (ms). */
	private static final long ATTENTE_MAX = 60000;

	private static TextToSpeech tts = null;
	private static boolean pret = false;
	private static float timbre = 1f;
	private static float vitesse = 1f;
	private static final List<String> enAttente = new ArrayList<String>();
	private static int compteur = 0;
	private static final Object verrou = new Object();
	private static int enCours = 0;

	private SpeechSynthesizer()
	{
	}

	private static synchronized TextToSpeech getEngine()
	{
		if (tts == null)
		{
			pret = false;
			tts = new TextToSpeech(WDApplicationManager.getInstance().getContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status)
				{
					onEngineReady(status);
				}
			});
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String id)
				{
				}

				@Override
				public void onDone(String id)
				{
					finLecture();
				}

				@Override
				public void onError(String id)
				{
					finLecture();
				}
			});
		}
		return tts;
	}

	private static synchronized void onEngineReady(int status)
	{
		if (status != TextToSpeech.SUCCESS)
		{
			enAttente.clear();
			tts = null;
			return;
		}
		pret = true;
		appliquerReglages();
		for (String texte : enAttente)
		{
			lire(texte);
		}
		enAttente.clear();
	}

	private static void finLecture()
	{
		synchronized (verrou)
		{
			if (enCours > 0)
				enCours--;
			verrou.notifyAll();
		}
	}

	private static void appliquerReglages()
	{
		tts.setPitch(timbre);
		tts.setSpeechRate(vitesse);
	}

	private static int lire(String texte)
	{
		int res = tts.speak(texte, TextToSpeech.QUEUE_ADD, null, "wdtts" + (++compteur));
		if (res == TextToSpeech.SUCCESS)
		{
			synchronized (verrou)
			{
				enCours++;
			}
		}
		return res;
	}

	/** Règle le timbre et la vitesse de la voix (1 à 10, 5 : normal). */
	public static synchronized void initialize(int pitch, int rate) throws CodedResult
	{
		if (pitch <= 0 || rate <= 0)
		{
			throw new CodedResult(MessageFormatter.format("Invalid speech setting: %1, %2.", String.valueOf(pitch), String.valueOf(rate)));
		}
		timbre = pitch / VALEUR_NORMALE;
		vitesse = rate / VALEUR_NORMALE;
		getEngine();
		if (pret)
			appliquerReglages();
	}

	/** Lit un texte ; renvoie une valeur positive si le texte est lu ou mis en attente du moteur. */
	public static int speakText(String texte, boolean attendre) throws CodedResult
	{
		synchronized (SpeechSynthesizer.class)
		{
			TextToSpeech moteur = getEngine();
			if (!pret)
			{
				enAttente.add(texte);
				return 1;
			}
			if (lire(texte) != TextToSpeech.SUCCESS)
			{
				throw new CodedResult(MessageFormatter.format("The text cannot be read by the speech engine."));
			}
		}
		// attente de la fin de la lecture, hors du thread principal (qui la notifie)
		if (attendre && Looper.myLooper() != Looper.getMainLooper())
		{
			long fin = System.currentTimeMillis() + ATTENTE_MAX;
			synchronized (verrou)
			{
				while (enCours > 0 && System.currentTimeMillis() < fin)
				{
					try
					{
						verrou.wait(200);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}
			}
		}
		return 1;
	}

	/** Lit le contenu d'un fichier texte. */
	public static int speakFile(String chemin, boolean attendre) throws CodedResult
	{
		String texte;
		try
		{
			texte = new String(Files.readAllBytes(new File(chemin).toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException | RuntimeException e)
		{
			throw new CodedResult(MessageFormatter.format("The file %1 cannot be read.", chemin), e.getMessage());
		}
		return speakText(texte, attendre);
	}

	/** Indique si une lecture est en cours. */
	public static synchronized boolean isSpeaking()
	{
		return !enAttente.isEmpty() || (tts != null && pret && tts.isSpeaking());
	}

	/** Arrête la lecture en cours et oublie les textes en attente. */
	public static synchronized void stop()
	{
		enAttente.clear();
		if (tts != null && pret)
		{
			tts.stop();
		}
		synchronized (verrou)
		{
			enCours = 0;
			verrou.notifyAll();
		}
	}
}
