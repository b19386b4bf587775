package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Base des types objet dont les données sont tenues par la librairie native : l'objet natif est désigné par son
 * identifiant JNI ({@link #handle}), ses propriétés par leur indice dans la classe native.
 */
public abstract class JniIdentified extends WDObjetPOO {

	/**
	 * Identifiant JNI de l'objet natif (0 : pas d'objet natif).
	 */
	protected long handle;

	public JniIdentified() {
		this(0L);
	}

	/**
	 * @param identifiantJNI identifiant de l'objet natif
	 */
	public JniIdentified(long identifiantJNI) {
		handle = identifiantJNI;
	}

	/**
	 * Crée l'objet natif tout de suite si demandé. Les modules du pont JNI créent leurs éléments sans paramètre : les
	 * paramètres de construction ne leur sont pas transmis.
	 *
	 * @param parametres paramètres de construction de l'objet natif
	 * @param creer <code>true</code> pour créer l'objet natif tout de suite
	 */
	public JniIdentified(String[] parametres, boolean creer) {
		this(0L);
		if (creer) {
			getIdentifiantJNI();
		}
	}

	/**
	 * @return l'identifiant de l'élément natif, créé au premier besoin (0 sans librairie native).
	 */
	public long getIdentifiantJNI() {
		if (handle == 0L) {
			handle = WDJNIHelper.creerElement(getIdModule(), getIndiceClasse());
		}
		return handle;
	}

	/**
	 * @return l'identifiant du module natif qui définit la classe de l'objet
	 */
	protected abstract int getIdModule();

	/**
	 * @return l'indice de la classe de l'objet dans son module natif
	 */
	protected abstract int getIndiceClasse();

	/**
	 * @return l'indice de la propriété dans la classe native
	 */
	protected abstract int getIndicePropriete(EWDPropriete propriete);

	/**
	 * @return l'identifiant du type de l'élément natif (0 si la classe n'en déclare pas).
	 */
	protected int getIdType() {
		return 0;
	}

	/**
	 * @return la propriété qui porte la valeur de l'objet, ou <code>null</code> si l'objet est sa propre valeur
	 */
	protected EWDPropriete getProprieteParDefaut() {
		return null;
	}

	@Override
	public WDObjet getValeur() {
		final EWDPropriete propriete = getProprieteParDefaut();
		return propriete != null ? getProp(propriete) : this;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final EWDPropriete propriete = getProprieteParDefaut();
		if (propriete != null) {
			setProp(propriete, valeur);
		} else {
			super.setValeur(valeur);
		}
	}

	/**
	 * @return la valeur de la propriété lue dans l'objet natif
	 */
	protected WDObjet getValeurPropriete(EWDPropriete propriete) {
		try {
			return WDJNIHelper.getPropObjet(getIdentifiantJNI(), getIndicePropriete(propriete));
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/**
	 * Écrit la valeur de la propriété dans l'objet natif.
	 */
	protected void setValeurPropriete(EWDPropriete propriete, WDObjet valeur) {
		try {
			WDJNIHelper.setPropObjet(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	protected void setPropString(EWDPropriete propriete, String valeur) {
		try {
			WDJNIHelper.setPropString(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	protected void setPropInt(EWDPropriete propriete, int valeur) {
		try {
			WDJNIHelper.setPropInt(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	protected void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		try {
			WDJNIHelper.setPropBooleen(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	protected void setPropDouble(EWDPropriete propriete, double valeur) {
		try {
			WDJNIHelper.setPropDouble(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	protected void setPropByteArray(EWDPropriete propriete, byte[] valeur) {
		try {
			WDJNIHelper.setPropByteArray(getIdentifiantJNI(), getIndicePropriete(propriete), valeur);
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}

	/**
	 * Fait référencer un autre objet natif par la propriété.
	 */
	protected void setPropObject(EWDPropriete propriete, JniIdentified valeur) {
		try {
			WDJNIHelper.setPropLong(getIdentifiantJNI(), getIndicePropriete(propriete), valeur.getIdentifiantJNI());
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}
}
