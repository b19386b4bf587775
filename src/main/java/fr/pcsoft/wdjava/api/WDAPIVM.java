package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDuree;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonctions de la machine virtuelle : mode d'exécution (simulateur), message de la dernière erreur et
 * chronomètres numérotés.
 */
public class WDAPIVM
{
	/** Chronomètres en cours : numéro -> instant de départ (ms). */
	private static final Map<Integer, Long> chronos = new HashMap<Integer, Long>();
	/** Chronomètres arrêtés : numéro -> durée mesurée (ms). */
	private static final Map<Integer, Long> chronosArretes = new HashMap<Integer, Long>();

	/**
	 * @return vrai si l'application s'exécute dans le simulateur
	 */
	public static WDBooleen enModeSimulateur()
	{
		WDContexte contexte = ContextManager.open("EnModeSimulateur");
		try
		{
			return new WDBooleen(WDApplicationManager.getInstance().isSimulatorMode());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return vrai si l'application s'exécute dans le simulateur Android
	 */
	public static WDBooleen enModeSimulateurAndroid()
	{
		WDContexte contexte = ContextManager.open("EnModeSimulateurAndroid");
		try
		{
			return new WDBooleen(WDApplicationManager.getInstance().isSimulatorMode());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return le message de la dernière erreur (suivi de ses détails), vide si aucune erreur
	 */
	public static WDChaine erreurInfo()
	{
		WDContexte contexte = ContextManager.open("ErreurInfo");
		try
		{
			final WDException erreur = WDErreurManager.getDerniereErreur();
			if (erreur == null)
			{
				return new WDChaine("");
			}
			final String message = erreur.getMessage() != null ? erreur.getMessage() : "";
			final String details = erreur.getDetails();
			return new WDChaine(details == null || details.length() == 0 ? message : message + "\n" + details);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Démarre (ou redémarre) le chronomètre.
	 */
	public static void chronoDebut(int numero)
	{
		WDContexte contexte = ContextManager.open("ChronoDébut");
		try
		{
			synchronized (chronos)
			{
				chronosArretes.remove(numero);
				chronos.put(numero, System.currentTimeMillis());
			}
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return le temps écoulé depuis le départ du chronomètre (la durée mesurée s'il est arrêté)
	 */
	public static WDDuree chronoValeur(int numero)
	{
		WDContexte contexte = ContextManager.open("ChronoValeur");
		try
		{
			synchronized (chronos)
			{
				final Long debut = chronos.get(numero);
				if (debut != null)
				{
					return new WDDuree(System.currentTimeMillis() - debut);
				}
				final Long duree = chronosArretes.get(numero);
				return new WDDuree(duree != null ? duree : 0L);
			}
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Arrête le chronomètre.
	 * @return la durée mesurée
	 */
	public static WDDuree chronoFin(int numero)
	{
		WDContexte contexte = ContextManager.open("ChronoFin");
		try
		{
			synchronized (chronos)
			{
				final Long debut = chronos.remove(numero);
				final long duree = debut != null ? System.currentTimeMillis() - debut : 0L;
				chronosArretes.put(numero, duree);
				return new WDDuree(duree);
			}
		}
		finally
		{
			contexte.close();
		}
	}
}
