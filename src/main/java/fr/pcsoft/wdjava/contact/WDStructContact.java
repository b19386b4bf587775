/*
 * Holds the members of the global Contact structure as static WLanguage values shared by every
 * caller, with reset() emptying them between contacts. Scalar members are listed in MEMBRES and
 * cleared in place, while Email, a one-dimension string array, is released and replaced by a new
 * empty one.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Structure globale Contact : le contact courant du répertoire que lisent, écrivent et parcourent les fonctions
 * de {@link ContactStore}.
 */
public final class WDStructContact
{
	public static final WDObjet ID = new WDEntier8();
	public static final WDObjet Nom = new WDChaine();
	public static final WDObjet Prenom = new WDChaine();
	public static final WDObjet Notes = new WDChaine();
	public static final WDObjet Societe = new WDChaine();
	public static final WDObjet Service = new WDChaine();
	public static final WDObjet TelephoneDomicile = new WDChaine();
	public static final WDObjet TelephoneBureau = new WDChaine();
	public static final WDObjet TelephoneMobile = new WDChaine();
	public static final WDObjet TelephoneMobileBureau = new WDChaine();
	public static final WDObjet TelephonePager = new WDChaine();
	public static final WDObjet FaxDomicile = new WDChaine();
	public static final WDObjet FaxBureau = new WDChaine();
	public static final WDObjet AdresseDomicile = new WDChaine();
	public static final WDObjet VilleDomicile = new WDChaine();
	public static final WDObjet EtatDomicile = new WDChaine();
	public static final WDObjet PaysDomicile = new WDChaine();
	public static final WDObjet AdresseBureau = new WDChaine();
	public static final WDObjet VilleBureau = new WDChaine();
	public static final WDObjet EtatBureau = new WDChaine();
	public static final WDObjet PaysBureau = new WDChaine();
	public static final WDObjet NbEmail = new WDEntier4();
	/**
	 * EnDehors starts true and is not in MEMBRES, so reset() leaves its value unchanged.
	 */
	public static final WDObjet EnDehors = new WDBooleen(true);
	/**
	 * Not final because reset() swaps in a new array; code still holding the old reference keeps
	 * the released one.
	 */
	public static WDTableauSimple Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getElementType());

	/**
	 * Every member that reset() clears in place; Email and EnDehors are absent from it.
	 */
	private static final WDObjet[] MEMBRES = { ID, Nom, Prenom, Notes, Societe, Service, TelephoneDomicile, TelephoneBureau,
		TelephoneMobile, TelephoneMobileBureau, TelephonePager, FaxDomicile, FaxBureau, AdresseDomicile, VilleDomicile,
		EtatDomicile, PaysDomicile, AdresseBureau, VilleBureau, EtatBureau, PaysBureau, NbEmail };

	/**
	 * Only static members are used, so no instance is ever made.
	 */
	private WDStructContact()
	{
	}

	/**
	 * Vide les membres du contact courant.
	 */
	public static void reset()
	{
		// razVariable empties each value inside the same shared objects, so references held
		// elsewhere see the cleared values.
		for (WDObjet membre : MEMBRES)
			membre.razVariable();
		// The old array is released before the swap; the new one has one dimension of size 0 and
		// string elements.
		Email.release();
		Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getElementType());
	}
}
