package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.CallbackTarget;
import fr.pcsoft.wdjava.core.ExecutableElement;
import fr.pcsoft.wdjava.core.ObjectNode;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.thread.ExecutionOwner;
import fr.pcsoft.wdjava.ui.champs.IConteneur;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface propre à un état.<br>
 * Elle complète IConteneur.<br>
 *
 */
public interface IWDEtat extends ExecutionOwner, IConteneur, ObjectNode, CallbackTarget, ExecutableElement, //
		ProjectContext, IElementEtat {

	public final static int MODE_1 = 1;
	public final static int MODE_0 = 0;
	public final static int MODE_6 = 6;
	public final static int MODE_5 = 5;

	/**
	 * Appelle un traitement d'un état.
	 *
	 * @param uidElement
	 *            L'UID de l'élément dans lequel est défini le traitement à
	 *            exécuter.<br>
	 * @param codeTraitement
	 *            Le code du traitement.<br>
	 * @param parametres
	 *            Le tableau des paramètres passés au traitement.<br>
	 * @param idContexteHF
	 *            L'ID du contexte de la base de données HF.<br>
	 * @return WDObjet La valeur renvoyée par le traitement.<br>
	 */
	public WDObjet executerTraitement(long uidElement, int codeTraitement, WDObjet[] parametres, long idContexteHF);

	/**
	 * Recherche un état.
	 *
	 * @param nom
	 *            le nom de l'état à rechercher.
	 * @return IWDEtat l'état recherché.
	 */
	public IWDEtat getEtatByName(String nom);

	/**
	 * Permet de récupérer le stream associé à l'état.<br>
	 *
	 * @return le stream.
	 */
	public abstract InputStream getExecWDE() throws IOException;

	/**
	 * Récupère l'ID du contexte HF si on est sur un mode a gestion propre de la
	 * connexion, sinon, on renvoi simplement l'ID du contexte HF courant.<br>
	 *
	 * @return
	 */
	public abstract long getIdHFContext();

	/**
	 * Permet de savoir si un état est dans un état d'impression. Pour qu'un état
	 * soit en impression, il faut que l'on ait un appel à {@link #print(WDObjet...)}
	 * en cours sur lui.
	 *
	 * @return boolean
	 */
	public boolean isPrinting();

	/**
	 * Permet de savoir si un traitement d'un état est vide.<br>
	 *
	 * @param uidElement
	 *            L'UID.
	 * @param codeTraitement
	 *            Le code de traitement.<br>
	 * @return boolean.
	 */
	public abstract boolean isTraitementVide(long uidElement, int codeTraitement);

	/**
	 * Permet d'initialiser un état pour le mode impression. C'est à dire qu'on
	 * instancie les différents objets de l'état.<br>
	 */
	public void onStartPrinting();

	/**
	 * Permet de quitter le mode impression de l'état. Ce qui à pour conséquence de
	 * libérer tous les objets des différentes unités.<br>
	 */
	public void onStopPrinting();

	/**
	 * Permet d'imprimer l'état.<br>
	 *
	 * @return objet WDObjet.
	 */
	public WDObjet print(WDObjet... parametres);

	/**
	 * pour libérer les resources Java de l'état.<br>
	 */
	public abstract void release();

	/**
	 * Permet de setter le nom de l'état.<br>
	 *
	 * @param nom
	 */
	public void setNom(String nom);

	/**
	 * Initialise les paramètres de requête de l'état.<br>
	 *
	 * @param parametres
	 */
	public abstract void setQueryParam(WDObjet... parametres);

	/**
	 * Initialise les paramètres de requête de l'état avec une connexion.<br>
	 *
	 * @param index
	 *            le numéro de la dataview à setter.
	 * @param nomDescription
	 *            le nom de la description.
	 * @param parametres
	 */
	public abstract void setQueryParamWithConnection(int index, String nomDescription, WDObjet... parametres);
}
