/*
 * A report block that holds child units in a ConteneurManager created by its constructor, and
 * hands child add, lookup, iteration and removal to that manager. Processing codes 12, 13 and 17
 * go to the overridable start-print, end-print and break hooks, and every other code goes to the
 * superclass. The block owns its manager: release() releases it and sets it to null after the
 * superclass release, so a delegating call made after that finds no manager.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.IConteneur;

import java.util.Iterator;

/**
 * Similaire à un WDObjet global pour les états.<br>
 * Classe utilisée comme parent à toutes les unités.<br>
 *
 */
public class WDBlocEtat extends EtatElementBase implements IConteneur {
	/**
	 * Built once at class load by stringToChars and then decodeChars; getNomType passes it to
	 * MessageFormatter.charger as a message key.
	 */
	private static final String MESSAGE_NOM = decodeChars(stringToChars("")); //$NON-NLS-1$
	/**
	 * Le rendez-vous des objets de l'état.<br>
	 */
	protected ConteneurManager conteneur = null;

	public WDBlocEtat() {
		// The manager is given this block as owner and is created in the constructor, so every
		// delegating method has a manager until release().
		conteneur = new BlocEtatOwner(this);
	}

	@Override
	public void ajouter(String nomFils, UIContext fils) {
		conteneur.ajouter(nomFils, fils);
	}

	@Override
	public ConteneurManager getConteneurManager() {
		return conteneur;
	}

	@Override
	public UIContext getFils(long iUID) {
		// The name lookups below call the same manager method; getFils passes true and
		// getFilsDirect passes false, and that flag is the only difference between them.
		return conteneur.chercherFilsParId(iUID, true);
	}

	@Override
	public UIContext getFils(String nomFils) {
		return conteneur.chercherFilsParNom(nomFils, true);
	}

	@Override
	public UIContext getFilsDirect(String nomFils) {
		return conteneur.chercherFilsParNom(nomFils, false);
	}

	@Override
	public Iterator getLstFils() {
		return conteneur.getIterateur();
	}

	@Override
	protected WDObjet executerTraitement(int iCodeTrt) {
		WDObjet retour = null;
		// Only code 17 yields a value; codes 12 and 13 run their hooks and return null, and
		// unknown codes fall through to the superclass.
		switch (iCodeTrt) {
		// @spécifique etat_debutImpression
		case 12:
			trtDebutImpression();
			break;
		// @spécifique etat_finImpression
		case 13:
			trtFinImpression();
			break;
		// @spécifique etat_rupture
		case 17:
			retour = trtRupture();
			break;
		default:
			retour = super.executerTraitement(iCodeTrt);
		}
		return retour;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.charger(MESSAGE_NOM, new String[0]);
	}

	@Override
	public ProjectContext getElementProjet() {
		return getEtatParent();
	}

	@Override
	public void removeObjAPCode(UIContext objet) {
		conteneur.removeObjAPCode(objet);
	}

	@Override
	public void release() {
		super.release();
		// The null check makes a second release() call a no-op.
		if (conteneur != null) {
			conteneur.release();
			conteneur = null;
		}
	}

	// --------------------------------------------------------------------------------------------------
	// Imprimante Java
	// --------------------------------------------------------------------------------------------------

	/**
	 * Traitement fin d'impression.<br>
	 *
	 */
	protected void trtFinImpression() {
	}

	/**
	 * Traitement début d'impression.<br>
	 *
	 */
	protected void trtDebutImpression() {
	}

	/**
	 * Traitement rupture.<br>
	 *
	 * @return la valeur renvoyée par le traitement.
	 *
	 */
	protected WDObjet trtRupture() {
		return null;
	}

	/**
	 * Each character is XORed in place with one of five key characters picked by its index modulo
	 * 5 (index 7 uses the third key, 7 % 5 = 2), and the result is interned.
	 */
	private static String decodeChars(char[] arrch) {
		int n2 = arrch.length;
		for (int i2 = 0; n2 > i2; ++i2) {
			char c3;
			int n4 = i2 % 5;
			char c4 = arrch[i2];
			switch (n4) {
			case 0: {
				c3 = '\f';
				break;
			}
			case 1: {
				c3 = '?';
				break;
			}
			case 2: {
				c3 = 'T';
				break;
			}
			case 3: {
				c3 = 'H';
				break;
			}
			default: {
				c3 = 'q';
			}
			}
			arrch[i2] = (char) (c4 ^ c3);
		}
		return new String(arrch).intern();
	}

	private static char[] stringToChars(String string) {
		char[] arrc = string.toCharArray();
		// A one-character input gets an extra XOR here before decodeChars applies its own key.
		if (arrc.length == 1) {
			arrc[0] = (char) (arrc[0] ^ 113);
		}
		return arrc;
	}

	@Override
	protected boolean isGroupable() {
		// Blocks report false here, while WDChampEtat fields report true.
		return false;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}
}
