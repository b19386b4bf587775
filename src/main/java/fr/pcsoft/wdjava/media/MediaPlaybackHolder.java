package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Le lecteur de sons de l'application (son) : un seul son joue à la fois ; un nouveau son arrête le précédent et
 * un son vide arrête la lecture.
 */
public final class MediaPlaybackHolder
{
	private static MediaPlaybackHolder instance = null;

	/** Le lecteur du son en cours, null s'il n'y en a pas. */
	MediaPlayer player = null;

	private MediaPlaybackHolder()
	{
	}

	public static synchronized MediaPlaybackHolder getInstance()
	{
		if (instance == null)
		{
			instance = new MediaPlaybackHolder();
		}
		return instance;
	}

	/**
	 * Joue le son (fichier ou URL) : en attendant sa fin, ou en boucle jusqu'au son suivant.
	 */
	public synchronized void play(String source, boolean attendre, boolean boucle) throws CodedResult
	{
		stop();
		if (source == null || source.length() == 0)
		{
			return;
		}
		MediaPlayer mp = new MediaPlayer();
		try
		{
			mp.setDataSource(source);
			mp.setLooping(boucle);
			mp.prepare();
		}
		catch (Exception e)
		{
			mp.release();
			throw new CodedResult(MessageFormatter.format("The sound %1 cannot be played.", source), e.getMessage());
		}
		player = mp;
		if (attendre && !boucle)
		{
			try
			{
				new PlaybackStartTask(this).execute2();
			}
			catch (Exception e)
			{
				throw new CodedResult(MessageFormatter.format("The sound %1 cannot be played.", source), e.getMessage());
			}
			finally
			{
				stop();
			}
		}
		else
		{
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer lecteur)
				{
					synchronized (MediaPlaybackHolder.this)
					{
						if (player == lecteur)
						{
							stop();
						}
					}
				}
			});
			mp.start();
		}
	}

	/** Indique si un son est en cours de lecture. */
	public synchronized boolean isPlaying()
	{
		return player != null && player.isPlaying();
	}

	/** Arrête le son en cours. */
	public synchronized void stop()
	{
		if (player != null)
		{
			MediaPlayer mp = player;
			player = null;
			try
			{
				if (mp.isPlaying())
					mp.stop();
			}
			catch (IllegalStateException e)
			{
				// lecteur déjà arrêté
			}
			mp.release();
		}
	}
}
