package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des objets de type {@linkplain WDContact}
 */
final class WDContactAllocator implements IWDAllocateur {
	/**
	 * Constructeur 
	 */
	WDContactAllocator() {
	}

	/**
	 * Renvoie la classe associée à l'allocateur
	 */
	@Override
	public Class getClasseWD() {
		return WDContact.class;
	}

	/**
	 * Création d'un nouvel objet WDContact
	 */
	@Override
	public WDObjet creerInstance() {
		return new WDContact();
	}

	/**
	 * Renvoie le type WL des objets créés
	 */
	@Override
	public int getTypeWL() {
		return 111;
	}

	/**
	 * Renvoie un booléen indiquant si l'objet créé sera dynamique (ou global)
	 */
	@Override
	public boolean isDynamique() {
		return false;
	}
}
