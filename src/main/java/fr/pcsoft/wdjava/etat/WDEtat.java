/*
 * Abstract base for a printable report that owns its unit container, HF database context, global
 * variables, registered threads and parameter array for one print run. print() checks access and
 * calls onStartPrinting, which sets the printing flag and lazily builds the container, blocks and
 * HF context through initialiserContexte. It then stores the parameters, enters a call context,
 * and asks native code to run the report with up to two bound parameters. Native code calls back
 * through executerTraitement(long, int, ...) and isTraitementVide, which find the target unit by
 * UID and run its processing under a temporarily switched HF context. onStopPrinting then clears
 * the flag and releases everything, so the next run starts fresh.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.KeyPaddedMap;
import fr.pcsoft.wdjava.core.utils.WeakCache;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.gpw.GpwException;
import fr.pcsoft.wdjava.gpw.GpwManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.thread.ThreadOwner;
import fr.pcsoft.wdjava.thread.ThreadSet;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * 
 *         Classe abstraite pour les états
 * 
 */
public abstract class WDEtat extends EtatElementBase implements IWDEtat {
	/**
	 * Message keys indexed by call site: 6 for re-entered print, 7 and 8 for too few parameters, 0
	 * for a bad data source type, 4 when not printing, 11 for the type name, and the rest for
	 * assertions.
	 */
	private static final String[] MESSAGES = new String[] {
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")) };

	/**
	 * Created lazily with capacity 20 by ajouterVariableGlobale and cleared in release().
	 */
	protected KeyPaddedMap<WDObjet> variablesGlobales = null;
	protected ThreadSet threads = null;
	protected ConteneurManager conteneur = null;
	/**
	 * Changed only by onStartPrinting (true) and onStopPrinting (false).
	 */
	private boolean imprimant = false;
	/**
	 * Stays null when the HF mode is MODE_1; getIdHFContext then falls back to the caller's
	 * context.
	 */
	private HFContext contexteHF = null;
	/**
	 * Created lazily by getFilsParQuid and cleared in release().
	 */
	private WeakCache<Long, UIContext> filsCache = null;
	// Les paramètres de l'état
	protected WDObjet[] parametres = null;
	// Le type de la source de données de l'état
	private int typeSourceDonnees = MODE_0;
	// La valeur renvoyée
	protected WDObjet valeurRenvoyee = null;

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

	/**
	 * Imprime l'état.<br>
	 * Cette méthode prend en charge l'appel aux traitements prévus pour l'état.
	 * 
	 * @return la valeur renvoyée par l'état.
	 */
	@Override
	public synchronized WDObjet print(final WDObjet... parametres) {
		// This raises an error through WDErreurManager when a print is already running on this
		// report.
		if (isPrinting()) {
			WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGES[6], getName()));
		}
		WDObjet resTrt = null;
		try {
			// Controle d'accès GPW
			try {
				// A GpwException is passed to traiterException, and the print goes on unless that
				// call stops it.
				GpwManager.validateContext((ProjectContext) this);
			} catch (final GpwException e) {
				WDErreurManager.traiterException(e);
			}
			final PrintManager ipJava = PrintManager.getInstance();
			// This must come before setParameters: the previous run's release() nulled parametres,
			// which is what lets the setParameters assertion pass.
			onStartPrinting();
			setParameters(parametres);

			final WDContexte contexte = WDAppelContexte.getContexte();
			// This is paired with contexte.sortir() in the inner finally, so the context is left
			// even if the native call throws.
			contexte.entrerTraitement(1156, this);
			try {
				ipJava.demarrer();
				final WDObjet param1 = getPremierParametre();
				final WDObjet param2 = getDeuxiemeParametre();
				// Les bornes présentes sont passées en premier
				WDObjet premiereBorne = null;
				int nbParametres = 0;
				// Present bounds are packed first. With only a max bound, param1 is null and
				// param2 is parametres[0], so nbParametres is 1, premiereBorne is param2 and the
				// last argument is null. With both bounds the call gets 2, param1 and param2.
				if (param1 != null) {
					premiereBorne = param1;
					++nbParametres;
				}
				if (param2 != null) {
					++nbParametres;
					if (param1 == null) {
						premiereBorne = param2;
					}
				}

				resTrt = WDJNIHelper.appelNatif(21, //
						43, this, getName(), nbParametres, premiereBorne, param1 == null ? null : param2);

				// Printing is finished before native warnings are fetched and shown.
				ipJava.terminerImpression();

				ipJava.afficherAvertissements(WDJNIHelper.appelNatifStatique(9, //
						52), true);

				// A value set by the closing processing (code 2) or by setProp replaces the native
				// result.
				if (valeurRenvoyee != null) {
					resTrt = valeurRenvoyee;
				}
			} finally {
				contexte.sortir();
			}
		} catch (final WDJNIException e) {
			WDErreurManager.traiterException(e);
			return null;
		} finally {
			// This always runs, so the flag is cleared and all resources are released whether the
			// print succeeds or fails.
			onStopPrinting();
		}
		return resTrt;
	}

	/**
	 * Traite un traitement demandé par une unité.<br>
	 * 
	 * @param iCodeTrt
	 *            le code du traitement.
	 * @return Le résultat du traitement.
	 */
	@Override
	protected WDObjet executerTraitement(int iCodeTrt) {
		WDObjet retour = null;
		// For code 0 the bound parameters are stripped before declarerGlobale. For example, 3
		// parameters with both bounds give nbParam 1, and only the last element is copied. With 1
		// parameter and both bounds nbParam becomes -1, so the full array is passed.
		int nbParam = parametres == null ? 0 : parametres.length;
		switch (iCodeTrt) {
		case 0:
			WDObjet[] param = null;
			if (nbParam > 0) {
				if (isAvecBorneMin()) {
					--nbParam;
				}
				if (isAvecBorneMax()) {
					--nbParam;
				}
				// On laisse uniquement les paramètres hors bornes au cas où il y en a
				if (nbParam != parametres.length && nbParam >= 0) {
					param = new WDObjet[nbParam];
					System.arraycopy(parametres, parametres.length - nbParam, param, 0, nbParam);
				} else {
					param = parametres;
				}
			} else {
				param = new WDObjet[] {};
			}
			declarerGlobale(param);
			break;
		case 2:
			final WDObjet valeurFermeture = trtFermeture();
			// Only a non-null, non-void closing value overrides valeurRenvoyee.
			if (valeurFermeture != null && !valeurFermeture.isVoid()) {
				valeurRenvoyee = valeurFermeture;
			}
			break;
		case 15:
			retour = trtLectureDonnees();
			break;
		case 16:
			retour = trtFiltre();
			break;
		default:
			retour = super.executerTraitement(iCodeTrt);
		}
		return retour;
	}

	final int getTypeSourceDonnees() {
		return typeSourceDonnees;
	}

	/**
	 * Déclaration de variables globales
	 * 
	 */
	public void declarerGlobale(WDObjet[] tabParam) {
	}

	/**
	 * Vérifie le nombre des paramètres globaux déclarés.<br>
	 * 
	 * @param tabParam
	 *            Les paramètres à spécifier.
	 * @param nbMin
	 *            Le nombre minimum de paramètres.
	 * @param nbMax
	 *            Le nombre maximum de paramètres.
	 */
	public void declarerGlobale(WDObjet[] tabParam, int nbMin, int nbMax) {
		// Only the minimum is checked here; nbMax is used just to pick the message.
		int nbParam = tabParam == null ? 0 : tabParam.length;
		if (nbParam < nbMin) {
			// Message 7 is used when the count is fixed (nbMin == nbMax); message 8 reports a
			// range.
			if (nbMin == nbMax) {
				WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGES[7], getName(), String.valueOf(nbMin),
						String.valueOf(nbParam)));
			} else {
				WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGES[8], getName(), String.valueOf(nbMin),
						String.valueOf(nbMax), String.valueOf(nbParam)));
			}
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		WDObjet wdResu = null;

		// When no return value has been stored, the superclass answers for this property.
		if (propriete == EWDPropriete.PROP_VALEURRENVOYEE && valeurRenvoyee != null) {
			wdResu = valeurRenvoyee;
		} else {
			wdResu = super.getProp(propriete);
		}

		return wdResu;
	}

	@Override
	public void ajouterVariableGlobale(String nom, WDObjet val) {
		if (variablesGlobales == null) {
			variablesGlobales = new KeyPaddedMap<WDObjet>(20);
		}
		variablesGlobales.put(nom, val);
	}

	@Override
	public WDObjet chercherVariableGlobale(String nom) {
		return variablesGlobales != null ? variablesGlobales.get(nom) : null;
	}

	/**
	 * Implémentation concrète de getFils.<br>
	 * Remarque : gère le cas particulier de l'état
	 * 
	 * @param uid
	 * @return
	 */
	private UIContext getFilsParQuid(long uid) {
		UIContext fenetre = null;

		// The report's own QUID resolves to the report itself; other UIDs go through the lazily
		// built EtatFilsCache.
		if (getQUID() == uid) {
			fenetre = this;
		} else {
			if (filsCache == null) {
				filsCache = new EtatFilsCache(this);
			}
			fenetre = filsCache.get(Long.valueOf(uid));
		}
		return fenetre;
	}

	@Override
	public final WDObjet executerTraitement(long uidFenetre, int codeTraitement, WDObjet[] tabParam, long idContexteHF) {
		final UIContext objetAPCode = getFilsParQuid(uidFenetre);

		// An unknown UID trips the assertion and leaves retour null, because the processing only
		// runs for a found unit.
		AssertionReporter.assertNotNull(objetAPCode, MESSAGES[2] + uidFenetre);
		WDObjet retour = null;
		if (objetAPCode != null) {
			// changerContexteHF returns the previous context id, which is restored in finally only
			// when it is non-zero.
			final long idContexteHFCourant = WDJNIHelper.changerContexteHF(idContexteHF);
			try {
				retour = objetAPCode.appelPCode(convertirIndicePCode(codeTraitement), tabParam);
			} finally {
				if (idContexteHFCourant != 0) {
					WDJNIHelper.changerContexteHF(idContexteHFCourant);
				}
			}
		}
		return retour;
	}

	/**
	 * Conversion du code traitement épuré des bits de poids fort
	 * 
	 * @param codeTraitement
	 *            Le code traitement (avec les bits de poids forts)
	 * @return le code traitement translaté
	 */
	private int convertirIndicePCode(int codeTraitement) {
		// On vérifie que le type de groupe est bien celui-ci
		AssertionReporter.assertEqual(((codeTraitement & ~0xffff) >> 16), 5L, MESSAGES[5]);
		// The high 16 bits must equal 5. For example, 0x0005000A passes and gives 10. The short
		// cast makes low halves of 0x8000 and above negative.
		return (short) (codeTraitement & 0xffff);
	}

	@Override
	public void enregistrerThread(ThreadOwner thread) {
		if (threads == null) {
			threads = new ThreadSet();
		}
		threads.add(thread);
	}

	/**
	 * Initialiser le contexte de l'objet.<br>
	 */
	void initialiserContexte() {
		// A built container means the context is already set up. Because release() nulls it, the
		// next setQueryParam or print rebuilds everything.
		if (conteneur != null) {
			return;
		}

		libere = false;
		final WDContexte contexteInstance = WDAppelContexte.getContexte();
		contexteInstance.entrer(this);
		final int modeContexteHF = getModeContexteHF();
		// Every mode other than MODE_1 takes an HF context from ContextManager for the current
		// thread; the boolean is true only for mode 2.
		if (modeContexteHF != MODE_1) {
			AssertionReporter.assertNull(Boolean.valueOf(contexteHF == null), MESSAGES[1]);
			contexteHF = ContextManager.getForThread(HFContext.class, modeContexteHF == 2);
		}
		// ---------- Dans le contexte
		try {
			// On crée le conteneur des unités
			conteneur = new EtatOwner(this);
			// On crée les blocs de l'état
			creerBlocs();
			// Initialisation des membres de l'objet
			initialiserObjet();
			// This is checked after initialiserObjet, which may call setTypeSourceDonnees; only
			// modes 0, 1, 5 and 6 are accepted.
			if (typeSourceDonnees != MODE_0 && typeSourceDonnees != MODE_5 && typeSourceDonnees != MODE_6
					&& typeSourceDonnees != MODE_1) {
				WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGES[0], getName()));
			}
		} finally {
			// The instance context is left even if block creation or initialisation throws.
			contexteInstance.sortir();
		}
		// ---------- Hors du contexte
	}

	/**
	 * Vérifie si l'état est bien en impression.<br>
	 * 
	 */
	public final void checkImpression() {
		// Processing that needs a running print calls this to raise an error outside one.
		if (!isPrinting()) {
			WDErreurManager.declencherErreur(MessageFormatter.formater(MESSAGES[4], getName()));
		}
	}

	/**
	 * Crée les blocs de l'état.<br>
	 * 
	 */
	protected void creerBlocs() {
	}

	/**
	 * This uses the same bound packing as print, but hands the parameters to native code for a
	 * named internal report instead of printing. It does not start or stop printing.
	 */
	public void setParametreEtatInterne(String nomEtatInterne, WDObjet[] parametres) {
		int nb = 0;
		setParameters(parametres);

		final WDObjet param1 = getPremierParametre();
		final WDObjet param2 = getDeuxiemeParametre();
		// Les bornes présentes sont passées en premier
		WDObjet premiereBorne = null;
		if (param1 != null) {
			premiereBorne = param1;
			++nb;
		}
		if (param2 != null) {
			++nb;
			if (param1 == null) {
				premiereBorne = param2;
			}
		}
		try {
			WDJNIHelper.appelNatif(21, 48, //
					nomEtatInterne, nb, premiereBorne, param1 == null ? null : param2);
		} catch (final WDJNIException e) {
			WDErreurManager.traiterException(e);
		}
	}

	/**
	 * Retourne le premier paramètre de l'état.<br>
	 * 
	 * @return le premier paramètre si non VIDE sinon, null.
	 */
	WDObjet getPremierParametre() {
		WDObjet premierParametre = null;

		// The first parameter counts as a bound only when the subclass declares a min bound.
		if (isAvecBorneMin()) {
			if (parametres != null && parametres.length > 0) {
				premierParametre = parametres[0];
			}
		}

		return premierParametre;
	}

	@Override
	public void release() {
		super.release();
		// Each resource is nulled after it is freed, so release() can run twice; a later
		// initialiserContexte rebuilds the container because it is null.
		if (variablesGlobales != null) {
			variablesGlobales.clear();
			variablesGlobales = null;
		}
		if (threads != null) {
			AssertionReporter.assertNull(threads, MESSAGES[10]);
			threads.clearThreads();
			threads = null;
		}
		if (conteneur != null) {
			conteneur.release();
			conteneur = null;
		}

		if (contexteHF != null) {
			contexteHF.release();
			contexteHF = null;
		}

		if (filsCache != null) {
			filsCache.clear();
			filsCache = null;
		}

		// Resetting parametres lets the next setParameters assertion pass.
		parametres = null;
		valeurRenvoyee = null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.charger(MESSAGES[11], new String[0]);
	}

	@Override
	public ProjectContext getElementProjet() {
		return this;
	}

	@Override
	public WDEtat getEtatParent() {
		return this;
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getName());
	}

	@Override
	public void supprimerThread(ThreadOwner thread) {
		if (threads != null) {
			threads.remove(thread);
		}
	}

	public void setParameters(WDObjet[] tabParametres) {
		// This asserts that no earlier parameters are still stored, which holds after release().
		AssertionReporter.assertNull(parametres, MESSAGES[3]);
		parametres = tabParametres;
	}

	@Override
	public void setProp(EWDPropriete attribut, WDObjet valeur) {
		if (attribut == EWDPropriete.PROP_VALEURRENVOYEE) {
			valeurRenvoyee = valeur.getClone();
		} else {
			super.setProp(attribut, valeur);
		}
	}

	@Override
	public void removeObjAPCode(UIContext objet) {
		conteneur.removeObjAPCode(objet);
	}

	@Override
	public final boolean isTraitementVide(long uidFenetre, int codeTraitement) {
		UIContext objetAPCode = getFilsParQuid(uidFenetre);

		AssertionReporter.assertNotNull(objetAPCode, MESSAGES[9]);
		boolean isVide = false;
		// A unit that is not an EtatElementBase is reported as not empty.
		if (objetAPCode instanceof EtatElementBase) {
			final EtatElementBase element = (EtatElementBase) objetAPCode;
			isVide = element.isTraitementVide(convertirIndicePCode(codeTraitement));
		}
		return isVide;
	}

	@Override
	public IWDEtat getEtatByName(String nom) {
		return WDAppelContexte.getContexte().getProjet().findEtat(nom);
	}

	@Override
	public final long getIdHFContext() {
		// The report's own HF context comes first; otherwise this uses the id of the calling
		// context's HF context.
		return contexteHF != null ? contexteHF.getId() : WDAppelContexte.getContext(HFContext.class).getId();
	}

	@Override
	public InputStream getExecWDE() throws IOException {
		return ResourceLoader.ouvrir(getIdWDE());
	}

	/**
	 * Retourne le <code>WDObjet</code> contenu dans le deuxième paramètre de
	 * l'état.<br>
	 * 
	 * @return WDObjet le paramètre si non VIDE sinon, null.
	 */
	WDObjet getDeuxiemeParametre() {
		WDObjet deuxiemeParametre = null;

		// With both bounds the max is parametres[1]; with only a max bound it is parametres[0].
		// For example, {a, b} with both bounds gives b.
		if (isAvecBorneMax()) {
			if (isAvecBorneMin()) {
				if (parametres != null && parametres.length > 1) {
					deuxiemeParametre = parametres[1];
				}
			} else {
				if (parametres != null && parametres.length > 0) {
					deuxiemeParametre = parametres[0];
				}
			}
		}

		return deuxiemeParametre;
	}

	@Override
	public void onStartPrinting() {
		// The flag is set before the context is built; WDEtatComposite overrides this method to
		// raise an error instead.
		imprimant = true;
		initialiserContexte();
	}

	@Override
	public final void onStopPrinting() {
		imprimant = false;
		release();
	}

	@Override
	public HFContext getHFContext() {
		return contexteHF;
	}

	@Override
	public final void setQueryParam(WDObjet... parametres) {
		// This builds the context without setting the printing flag, so query parameters can be
		// set before print().
		initialiserContexte();
		try {
			WDJNIHelper.appelNatif(21, 44, this, getName(), parametres);
		} catch (final WDJNIException e) {
			WDErreurManager.traiterException(e);
		}
	}

	@Override
	public final void setQueryParamWithConnection(int index, String nomDescription, WDObjet... parametres) {
		initialiserContexte();
		try {
			WDJNIHelper.appelNatif(21, 45, //
					this, getName(), index, nomDescription, parametres);
		} catch (final WDJNIException e) {
			WDErreurManager.traiterException(e);
		}
	}

	@Override
	public final boolean isPrinting() {
		return imprimant;
	}

	@Override
	public WDObjet getElement(String nomElement, boolean rechercheDansEtatsLies) {
		// Direct children win over the superclass lookup.
		final UIContext etat = getFilsDirect(nomElement);
		if (etat != null) {
			return etat;
		}
		return super.getElement(nomElement, rechercheDansEtatsLies);
	}

	@Override
	public void runAutoProc() {
	}

	protected final void setTypeSourceDonnees(int modeSource) {
		typeSourceDonnees = modeSource;
	}

	/**
	 * Méthode qui indique si un paramètre est le paramètre min
	 * 
	 * @return booleen
	 */
	protected boolean isAvecBorneMin() {
		return false;
	}

	/**
	 * Méthode qui indique si un paramètre est le paramètre max
	 * 
	 * @return booleen
	 */
	protected boolean isAvecBorneMax() {
		return false;
	}

	/**
	 * Indique l'état est évaluable.
	 * 
	 * @return Toujours true
	 */
	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	protected boolean isGroupable() {
		return false;
	}

	// Renvoie l'id du binaire de l'état
	protected abstract int getIdWDE();

	protected WDObjet trtFiltre() {
		return null;
	}

	protected WDObjet trtLectureDonnees() {
		return null;
	}

	protected WDObjet trtFermeture() {
		return null;
	}

	/**
	 * Each character is XORed in place with one of five key characters chosen by its index modulo
	 * 5, and the resulting string is interned.
	 */
	private static String decodeChars(char[] arrc) {
		int n = arrc.length;
		for (int i = 0; n > i; ++i) {
			char c = arrc[i];
			switch (i % 5) {
			case 0: {
				c = (char) (c ^ 'H');
				break;
			}
			case 1: {
				c = (char) (c ^ '/');
				break;
			}
			case 2: {
				c = (char) (c ^ 'j');
				break;
			}
			case 3: {
				c = (char) (c ^ '-');
				break;
			}
			default: {
				c = (char) (c ^ '.');
			}
			}
			arrc[i] = c;
		}
		return new String(arrc).intern();
	}

	private static char[] stringToChars(String string) {
		char[] arrc = string.toCharArray();
		// A one-character input gets an extra XOR before decodeChars runs.
		if (arrc.length == 1) {
			arrc[0] = (char) (arrc[0] ^ 46);
		}
		return arrc;
	}
}
