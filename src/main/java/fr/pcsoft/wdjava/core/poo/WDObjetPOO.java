package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Base des types objet du runtime (xmlDocument, Marqueur, TâcheParallèle...) : ils s'allouent comme les classes
 * du WLangage et se manipulent au travers d'une instance ({@link WDInstance}).
 */
public abstract class WDObjetPOO extends WDObjetBase implements TypeInfo {

	/**
	 * Identifiant de la famille du type objet (agenda, rendez-vous, notification...), 0 par défaut.
	 */
	protected int getTypeId() {
		return 0;
	}

	/**
	 * Même identifiant, sous l'autre nom que lui donnent les types objet.
	 */
	protected int getIdentifiantType() {
		return getTypeId();
	}

	/**
	 * Propriétés gérées par le type (null : celles de la base).
	 */
	public EWDPropriete[] getProprietes() {
		return getPropertyList();
	}

	/**
	 * Mêmes propriétés, sous le troisième nom que leur donnent les types objet (null : celles de la base).
	 */
	public EWDPropriete[] getPropertyList() {
		return null;
	}

	/**
	 * Mêmes propriétés, sous l'autre nom que leur donnent les types objet.
	 */
	public EWDPropriete[] getListeProprietes() {
		return getProprietes();
	}

	/**
	 * Image of the object (Marqueur..Image...): the types that have one override both accessors.
	 */
	public void setImage(String image) {
		super.setProp(EWDPropriete.PROP_IMAGE, new WDChaine(image));
	}

	public WDObjet getImage() {
		return super.getProp(EWDPropriete.PROP_IMAGE);
	}

	/**
	 * Content of the object (nfcDonnée..Contenu, Notification..Contenu...): the types that have one override both.
	 */
	public void setContenu(WDObjet contenu) {
		super.setProp(EWDPropriete.PROP_CONTENU, contenu);
	}

	public WDObjet getContenu() {
		return super.getProp(EWDPropriete.PROP_CONTENU);
	}

	/**
	 * User and password of the object (wsClient..Utilisateur, ..MotDePasse): the types that have them override them.
	 */
	public void setUtilisateur(String utilisateur) {
		super.setProp(EWDPropriete.PROP_UTILISATEUR, utilisateur);
	}

	public WDObjet getUtilisateur() {
		return super.getProp(EWDPropriete.PROP_UTILISATEUR);
	}

	public void setMotDePasse(WDObjet motDePasse) {
		super.setProp(EWDPropriete.PROP_MOTDEPASSE, motDePasse);
	}

	public WDObjet getMotDePasse() {
		return super.getProp(EWDPropriete.PROP_MOTDEPASSE);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_IMAGE:
				return getImage();
			case PROP_CONTENU:
				return getContenu();
			case PROP_UTILISATEUR:
				return getUtilisateur();
			case PROP_MOTDEPASSE:
				return getMotDePasse();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_IMAGE:
				setImage(valeur.getString());
				break;
			case PROP_CONTENU:
				setContenu(valeur);
				break;
			case PROP_UTILISATEUR:
				setUtilisateur(valeur.getString());
				break;
			case PROP_MOTDEPASSE:
				setMotDePasse(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public EWDPropriete[] getSupportedProperties() {
		final EWDPropriete[] proprietes = getListeProprietes();
		return proprietes != null ? proprietes : super.getSupportedProperties();
	}
}
