package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.notification.WDObjetBase;

/**
 * Thread WLangage (ThreadExécute) : exécute une procédure WLangage dans un thread géré nommé, que les fonctions Thread*
 * retrouvent par son nom (voir {@link ThreadUtil}).
 */
public class WDThreadWL extends ManagedThread
{
	/** Etat (ThreadEtat) : le thread s'exécute */
	public static final int ETAT_EN_COURS = 1;
	/** Etat (ThreadEtat) : le thread est suspendu */
	public static final int ETAT_SUSPENDU = 2;
	/** Etat (ThreadEtat) : le thread est terminé */
	public static final int ETAT_TERMINE = 0;

	private WDCallback			callback;
	private WDObjet[]			params;
	private final int			mode;
	private boolean				suspendu			= false;
	private volatile boolean	arretDemande		= false;
	private WDObjetBase			objetPersistant	= null;

	WDThreadWL(final String name, final WDCallback callback, final WDObjet[] params, final int mode)
	{
		super(name, null);
		this.callback = callback;
		this.params = params;
		this.mode = mode;
	}

	@Override
	protected void runBody()
	{
		if (!arretDemande)
			callback.execute(params != null ? params : new WDObjet[0]);
	}

	@Override
	protected void onExit()
	{
		ThreadUtil.removeThread(this);
		callback = null;
		params = null;
		objetPersistant = null;
	}

	@Override
	public WDObjet getTask()
	{
		return null;
	}

	/**
	 * @return le mode d'exécution donné au lancement du thread
	 */
	public final int getMode()
	{
		return mode;
	}

	/**
	 * @return l'état du thread (ETAT_EN_COURS, ETAT_SUSPENDU, ETAT_TERMINE)
	 */
	public synchronized int getEtat()
	{
		if (!isAlive())
			return ETAT_TERMINE;
		return suspendu ? ETAT_SUSPENDU : ETAT_EN_COURS;
	}

	/**
	 * @return le niveau de priorité du thread (0 = inférieur, 1 = normal, 2 = supérieur)
	 */
	public int getPriorite()
	{
		return getPriorityLevel();
	}

	public void setPriorite(final int priorite)
	{
		setLevel(priorite);
	}

	/**
	 * Associe au thread un objet (notification) qu'il garde jusqu'à sa fin.
	 */
	public void setObjetPersistant(final WDObjetBase objet)
	{
		objetPersistant = objet;
	}

	/**
	 * Suspend le thread : il s'arrête à sa prochaine attente (signal, thread, pause) jusqu'à {@link #reprendre()}.
	 */
	public synchronized void suspendre()
	{
		suspendu = true;
	}

	/**
	 * Relance le thread suspendu.
	 */
	public synchronized void reprendre()
	{
		suspendu = false;
		notifyAll();
	}

	/**
	 * Point de suspension : le thread courant attend ici tant qu'il est suspendu.
	 */
	synchronized void attendreReprise() throws InterruptedException
	{
		while (suspendu && !arretDemande)
			wait();
	}

	/**
	 * Arrête le thread : il est interrompu et réveillé de ses attentes ; s'il ne s'est pas terminé dans le délai, il est
	 * arrêté de force (hors Android).
	 * 
	 * @param delaiMs délai d'attente de la fin du thread en ms (négatif : pas de limite)
	 */
	public void arreter(final int delaiMs)
	{
		arretDemande = true;
		synchronized (this)
		{
			notifyAll();
		}
		signal(0);
		interrupt();
		if (Thread.currentThread() == this)
			ThreadUtils.stopThread(this);
		try
		{
			ThreadUtil.waitForThread(this, delaiMs);
		}
		catch (InterruptedException e)
		{
			// on arrête d'attendre
		}
		if (isAlive())
			ThreadUtils.stopThread(this);
	}
}
