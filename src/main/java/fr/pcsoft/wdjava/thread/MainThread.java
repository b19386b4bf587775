/*
 * Routes work from any thread to the Android main thread through one lazily created MainHandler.
 * Callbacks and ResultTasks run inline when the caller is already on the main thread; otherwise
 * they are posted, and runAndWait blocks until they finish. UI refreshes queued with queueUpdateUI
 * are tracked in pendingUpdates under the MainThread class lock, so the same refresh for the same
 * control is not posted twice. Each UiUpdateTask removes itself from that list after it runs. The
 * class also keeps a static current TaskHandle.
 */
package fr.pcsoft.wdjava.thread;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ObjectNode;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.task.TaskHandle;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

import java.util.Iterator;
import java.util.LinkedList;

public class MainThread
{
	private static MainHandler				mainHandler		= null;
	static LinkedList<UiUpdateTask>	pendingUpdates	= null;
	private static final String		messageKey		= getMessage(toCharKey(""));
	private static TaskHandle					currentTask		= null;

	public static WDObjet invokeCallback(final WDMarker marker, final WDObjet... params)
	{
		// On the main thread the callback runs directly. Elsewhere it is resolved on the calling
		// thread and run on the main thread while this thread blocks, and a null result becomes a
		// WDVoid named after the marker.
		if (isMainThread())
			return WDCallback.call(marker, params);
		final WDCallback callback = WDCallback.resolveCallbackBool(marker, params.length, true);
		final WDObjet result = runAndWait(new CallbackTask(callback, params));
		return result == null ? new WDVoid(marker.toString()) : result;

	}

	/**
	 * Synchronized on the class because UiUpdateTask.run removes entries under the same lock on
	 * the main thread. A null ui falls back to findCurrentUI, and an unresolved or released ui is
	 * ignored.
	 */
	public static final synchronized void queueUpdateUI(ChampBase ui, final WDObjet... params)
	{
		if (ui == null)
			ui = findCurrentUI();
		if (ui != null && !ui.isReleased())
		{
			// on vérifie si on n'a pas déjà une mise à jour planifié pour cette UI
			boolean doUpdate = false;
			if (pendingUpdates == null)
			{
				pendingUpdates = new LinkedList<UiUpdateTask>();
				doUpdate = true;
			}
			else
				if (!pendingUpdates.isEmpty())
				{
					// A new task is posted unless an entry has the same ui instance and
					// element-wise equal params. With pending [A(x)], queuing A(x) again posts
					// nothing, while A(y) reaches the last entry without a match and sets
					// doUpdate.
					for (final Iterator<UiUpdateTask> iterator = pendingUpdates.iterator(); iterator.hasNext();)
					{
						final UiUpdateTask updateTask = iterator.next();
						// on commence par comparer les UI (plus rapide)
						if (updateTask.ui == ui)
						{
							// on compare les paramètres
							if (updateTask.params.length == params.length)
							{
								// on regarde si les éléments sont les mêmes
								int i = 0;
								for (final int maxI = params.length; i < maxI; i++)
								{
									final WDObjet item1 = params[i];
									final WDObjet item2 = updateTask.params[i];
									// A null or non-evaluable parameter on either side ends the
									// comparison early, so such updates are never treated as
									// duplicates.
									if (item1 == null || item2 == null || !(item1.isEvaluable()) || !(item2.isEvaluable()) || !item1.opEgal(item2))
										break;
								}
								if (i >= params.length) // si c'est le cas alors en déja un update planifié pour cette
								// UIdans la meme
								// condition, donc on laisse.
								{
									break;
								}
							}
						}
						if (!iterator.hasNext())
						{
							doUpdate = true;
						}
					}
				}
				else
					doUpdate = true;
			if (doUpdate)
			{
				final UiUpdateTask updateTask = new UiUpdateTask(ui, params);
				pendingUpdates.add(updateTask);
				getHandler().post(updateTask);
			}

		}
	}

	public static void runOnUiThread(final Runnable runnable)
	{
		if (isMainThread())
			runnable.run();
		else
			getHandler().post(runnable);
	}

	public static <T> T runAndWait(final ResultTask<T> runnable)
	{
		if (isMainThread())
			runnable.run();
		else
			try
			{
				// Posting while holding the task's monitor means the main thread cannot notify
				// before this thread is in wait, which releases the monitor.
				synchronized (runnable)
				{
					getHandler().postDelayed(runnable, 50);
					runnable.wait();
				}
			}
			catch (final InterruptedException e)
			{
				// An interrupted wait returns null without reading the result.
				return null;
			}
		try
		{
			// getResult may throw; the exception goes to WDErreurManager and the caller gets null.
			return runnable.getResult();
		}
		catch (final Exception e)
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	public static void post2(final Runnable runnable)
	{
		postMessage(runnable, false);
	}

	public static final MainHandler getHandler()
	{
		if (mainHandler == null)
			mainHandler = new MainHandler();
		return mainHandler;
	}

	private static final ChampBase findCurrentUI()
	{
		// Lookup order: nothing while the context has a pending error; then the ChampBase owning a
		// ThreadOwner thread; otherwise the nearest ObjectNode from the context's UIContext, if it
		// is a ChampBase.
		final WDContexte currentContext = WDAppelContexte.getContexte();
		ChampBase result = null;
		if (currentContext.getPendingError() == null)
		{
			final Thread current = Thread.currentThread();
			if (current instanceof ThreadOwner)
			{
				final ExecutionOwner execOwner = ((ThreadOwner) current).getOwner();
				if (execOwner instanceof ChampBase)
					result = (ChampBase) execOwner;
			}
			else
			{
				final UIContext uiContext = currentContext.getUIContext();
				if (uiContext == null)
					result = null;
				else
				{
					final ObjectNode potential = uiContext.getObjOrParentOfType(ObjectNode.class);
					if (potential != null && potential instanceof ChampBase)
						result = (ChampBase) potential;
				}
			}
		}
		return result;
	}

	public static final void updateUI(ChampBase ui, final WDObjet... params)
	{
		// Meant for the main thread; any other caller triggers an error report.
		if (!isMainThread())
			WDErreurManager.handleError(MessageFormatter.format(messageKey, new String[0]));
		if (ui == null)
			ui = findCurrentUI();
		if (ui != null && !ui.isReleased()) // si on est déjà en train de détruire
		// la fenetre on ne fait rien
		{
			ui.updateUI_WL(params);
		}
	}

	public static void postMessage(final Runnable runnable, final boolean priority)
	{
		final MainHandler handler = getHandler();
		final Message mess = Message.obtain(handler, runnable);
		mess.what = 1108;
		// Priority messages go to the front of the handler queue, and the others are appended with
		// no delay.
		if (priority)
			handler.sendMessageAtFrontOfQueue(mess);
		else
			handler.sendMessageDelayed(mess, 0);
	}

	public static final boolean isMainThread()
	{
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static final void setCurrentTask(final TaskHandle currentTask)
	{
		MainThread.currentTask = currentTask;
	}

	public static void postDelayed2(final Runnable runnable, final long delay)
	{
		// A non-positive delay runs the runnable at once when already on the main thread, instead
		// of going through the queue.
		if (delay <= 0)
			runOnUiThread(runnable);
		else
			getHandler().postDelayed(runnable, delay);
	}

	public static final TaskHandle getCurrentTask()
	{
		return currentTask;
	}

	private static String getMessage(final char[] words)
	{
		// déchiffrement XOR avec une clé cyclique de 5 valeurs
		for (int i2 = 0, maxI2 = words.length; i2 < maxI2; i2++)
		{
			final char word = words[i2];
			final int mod = i2 % 5;
			final int key = mod == 0 ? 34 : mod == 1 ? 15 : mod == 2 ? 37 : mod == 3 ? 46 : 91;

			words[i2] = (char) (word ^ key);
		}

		return new String(words).intern();
	}

	private static char[] toCharKey(final String str)
	{
		final char[] result = str.toCharArray();
		if (result.length == 1)
			result[0] ^= 0x5b;
		return result;
	}
}
