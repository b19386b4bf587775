package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Services de base du runtime autour des boucles de messages : identifiants de message, handlers
 * du thread courant ou principal, et boucle d'attente imbriquée (attente modale d'un message donné
 * pendant laquelle les autres messages du thread continuent d'être traités).
 */
public final class CoreUtils
{
	private static final AtomicInteger nextMessageId = new AtomicInteger(1);

	/**
	 * Identifiants des messages reçus et pas encore consommés par une boucle d'attente.
	 */
	private static final Set<Integer> receivedIds = new HashSet<Integer>();

	private static final ThreadLocal<Handler> currentHandler = new ThreadLocal<Handler>();

	private static Handler mainHandler = null;

	private static Method nextMethod = null;

	private CoreUtils()
	{
	}

	/**
	 * Handler qui note l'arrivée des messages attendus par les boucles d'attente.
	 */
	private static final class LoopHandler extends Handler
	{
		LoopHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			synchronized (receivedIds)
			{
				receivedIds.add(msg.what);
			}
		}
	}

	/**
	 * @return un nouvel identifiant de message, unique dans l'application.
	 */
	public static int newMessageId()
	{
		return nextMessageId.getAndIncrement();
	}

	/**
	 * @return un nouveau jeton de boucle modale (identifiant du message qui la termine).
	 */
	public static int createLoopToken()
	{
		return newMessageId();
	}

	/**
	 * Prépare la file de messages du thread courant s'il n'en a pas.
	 */
	public static void prepare()
	{
		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}
	}

	/**
	 * @return le handler des boucles d'attente du thread principal.
	 */
	public static synchronized Handler getHandler()
	{
		if (mainHandler == null)
		{
			mainHandler = new LoopHandler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	/**
	 * @return le handler des boucles d'attente du thread courant (la file du thread est préparée si besoin).
	 */
	public static Handler getCurrentHandler()
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			return getHandler();
		}
		Handler handler = currentHandler.get();
		if (handler == null)
		{
			prepare();
			handler = new LoopHandler(Looper.myLooper());
			currentHandler.set(handler);
		}
		return handler;
	}

	/**
	 * Vérifie que l'appel est fait depuis le thread principal.
	 */
	public static void checkUiThread()
	{
		AssertionReporter.assertTrue(Looper.getMainLooper().getThread() == Thread.currentThread(), "CoreUtils.checkUiThread: not on the UI thread");
	}

	/**
	 * Traite les messages déjà en attente dans la file du thread courant, puis rend la main.
	 */
	public static void processPending()
	{
		final Handler handler = getCurrentHandler();
		final int id = newMessageId();
		Message.obtain(handler, id).sendToTarget();
		waitForMessage(0L, id, 3, null);
	}

	/**
	 * Laisse le thread principal redessiner l'interface : traite les messages en attente.
	 */
	public static void refreshUI()
	{
		processPending();
	}

	/**
	 * Boucle modale : attend le message d'identifiant token (envoyé à {@link #getHandler()}).
	 * @see #waitForMessage(long, int, int, Runnable)
	 */
	public static boolean runModalLoop(long timeoutMillis, int token, int flags, Runnable onMessage)
	{
		return waitForMessage(timeoutMillis, token, flags, onMessage);
	}

	/**
	 * Attend, dans une boucle de messages imbriquée sur le thread courant, l'arrivée du message
	 * d'identifiant messageId envoyé au handler de boucle de ce thread.
	 * @param timeoutMillis durée maximale d'attente en millisecondes (0 : pas de limite)
	 * @param messageId identifiant du message attendu
	 * @param flags options de la boucle de l'appelant (les messages des autres destinataires sont toujours traités)
	 * @param onMessage traitement exécuté après chaque message traité (peut être null)
	 * @return true si le message est arrivé, false en cas de dépassement du délai ou de fin de la file
	 */
	public static boolean waitForMessage(long timeoutMillis, int messageId, int flags, Runnable onMessage)
	{
		final Handler handler = getCurrentHandler();
		final MessageQueue queue = Looper.myQueue();
		final int timeoutId = timeoutMillis > 0 ? newMessageId() : 0;
		if (timeoutId != 0)
		{
			handler.sendEmptyMessageAtTime(timeoutId, SystemClock.uptimeMillis() + timeoutMillis);
		}
		try
		{
			while (true)
			{
				if (consume(messageId))
				{
					return true;
				}
				if (timeoutId != 0 && consume(timeoutId))
				{
					return false;
				}
				final Message msg = nextMessage(queue);
				if (msg == null)
				{
					// La file du thread est fermée
					return false;
				}
				final Handler target = msg.getTarget();
				if (target != null)
				{
					target.dispatchMessage(msg);
					if (onMessage != null)
					{
						onMessage.run();
					}
				}
			}
		}
		finally
		{
			if (timeoutId != 0)
			{
				handler.removeMessages(timeoutId);
				consume(timeoutId);
			}
		}
	}

	private static boolean consume(int id)
	{
		synchronized (receivedIds)
		{
			return receivedIds.remove(id);
		}
	}

	private static Message nextMessage(MessageQueue queue)
	{
		try
		{
			synchronized (CoreUtils.class)
			{
				if (nextMethod == null)
				{
					nextMethod = MessageQueue.class.getDeclaredMethod("next");
					nextMethod.setAccessible(true);
				}
			}
			return (Message) nextMethod.invoke(queue);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
