package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;

/**
 * Description d'une tâche parallèle : la procédure à exécuter, ses paramètres et le niveau (options) de la tâche.
 * Une tâche est construite à partir d'une description par {@link WDTacheParallele#WDTacheParallele(WDObjet)}.
 */
public class WDDescriptionTacheParallele extends WDObjetPOO
{
	public static final ObjectCreator<WDDescriptionTacheParallele> CREATOR = new WDDescriptionTacheParalleleFactory();

	/** Procédure exécutée par la tâche */
	private WDCallback callback = null;
	/** Niveau (options) de la tâche */
	private int priorite = 0;
	/** Paramètres passés à la procédure */
	private TableauRow parametres = null;

	public WDDescriptionTacheParallele()
	{
	}

	/**
	 * @return la procédure exécutée par la tâche, null si elle n'est pas renseignée
	 */
	public final WDCallback getCallback()
	{
		return callback;
	}

	/**
	 * @return le niveau (options) de la tâche
	 */
	public final int getPriorite()
	{
		return priorite;
	}

	/**
	 * @return le nombre de paramètres passés à la procédure
	 */
	public final int getNbParametres()
	{
		return parametres != null ? (int) parametres.getNbElementTotal() : 0;
	}

	/**
	 * @return les paramètres passés à la procédure
	 */
	public final TableauRow getParametres()
	{
		return parametres;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_PRIORITE)
			return new WDEntier4(priorite);
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_PRIORITE)
			priorite = valeur.getInt();
		else
			super.setProp(propriete, valeur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final WDDescriptionTacheParallele description = valeur.checkType(WDDescriptionTacheParallele.class);
		if (description != null)
		{
			callback = description.callback;
			priorite = description.priorite;
			parametres = description.parametres;
		}
		else
			super.setValeur(valeur);
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return new EWDPropriete[] { EWDPropriete.PROP_PRIORITE };
	}
}
