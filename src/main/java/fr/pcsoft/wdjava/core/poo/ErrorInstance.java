package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Instance d'objet en erreur.
 * 
 * Cet objet possède un comportement particulier :<br>
 * Il heberge un objet d'erreur. tout appel à cet objet déclenche la levée d'une
 * erreur.
 * 
 */
public class ErrorInstance extends WDInstance {
	
	/**
	 * La raison de l'erreur
	 */
	private Exception error;

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		reportError();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, double)
	 */
	@Override
	public void setProp(EWDPropriete propriete, double valeur) {
		reportError();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#getElement(java.lang.String, boolean)
	 */
	@Override
	public WDObjet getElement(String nom, boolean bMembre) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#invoquerMethode(java.lang.String, fr.pcsoft.wdjava.core.WDObjet[])
	 */
	@Override
	public WDObjet invoquerMethode(String nom, WDObjet... params) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#getElement(java.lang.String)
	 */
	@Override
	public WDObjet getElement(String nom) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, int)
	 */
	@Override
	public void setProp(EWDPropriete propriete, int valeur) {
		reportError();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#get(int, int)
	 */
	@Override
	public WDObjet get(int indice1, int indice2) {
		reportError();
		return null;
	}

	/**
	 * Déclenche une erreur au standard WD.
	 */
	private void reportError() {
		WDErreurManager.raiseError(error.getMessage());
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, long)
	 */
	@Override
	public void setProp(EWDPropriete propriete, long valeur) {
		reportError();
	}

	/**
	 * Constructeur du moteur.
	 * 
	 * @param proto
	 *            Le prototype de l'objet.
	 * @param erreur
	 *            La raison de l'erreur.
	 * 
	 */
	public ErrorInstance(TypeInfo proto, Exception erreur) {
		super(proto);
		error = erreur;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#getMembre(java.lang.String)
	 */
	@Override
	public WDObjet getMembre(String nom) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, boolean)
	 */
	@Override
	public void setProp(EWDPropriete propriete, boolean valeur) {
		reportError();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#getProp(fr.pcsoft.wdjava.core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#get(fr.pcsoft.wdjava.core.WDObjet, int)
	 */
	@Override
	public WDObjet get(WDObjet objet, int dim) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#setProp(fr.pcsoft.wdjava.core.EWDPropriete, java.lang.String)
	 */
	@Override
	public void setProp(EWDPropriete propriete, String valeur) {
		reportError();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#invoquerMethode(java.lang.String, java.lang.String[], fr.pcsoft.wdjava.core.WDObjet[])
	 */
	@Override
	public WDObjet invoquerMethode(String nom, String[] parametersNames, WDObjet... items) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#get(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public WDObjet get(WDObjet objet) {
		reportError();
		return null;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDInstance#get(int)
	 */
	@Override
	public WDObjet get(int idx) {
		reportError();
		return null;
	}
}
