package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Erreur non fatale WLangage : la fonction en échec renvoie sa valeur d'erreur et ErreurDetectee passe à
 * vrai. Le traitement d'erreur d'un contexte (QUAND ERREUR) peut la propager en la levant, avec la valeur
 * que la fonction doit renvoyer.
 */
public class WDErreurNonFatale extends WDException {

	private WDObjet valeurRetour = null;

	public WDErreurNonFatale(String message,String details,int code) {
		super(message,details);
		setCode(code);
	}

	/**
	 * Fixe la valeur renvoyée par la fonction en erreur quand l'erreur est propagée.
	 */
	public void setReturnValue(WDObjet valeur) {
		this.valeurRetour = valeur;
	}

	/**
	 * La valeur renvoyée par la fonction en erreur (null si aucune n'a été fixée).
	 */
	public WDObjet getValeurRetour() {
		return valeurRetour;
	}
}
