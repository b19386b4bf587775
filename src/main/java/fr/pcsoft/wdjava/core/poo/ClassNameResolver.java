package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Passage entre les noms WLangage et les classes, champs et méthodes Java générés.
 * <p>
 * Le code généré nomme ses structures "GWDCST" + nom WLangage, ses classes "GWDC" + nom, ses membres "mWD_" + nom
 * et ses procédures "fWD_" + nom.
 * </p>
 */
public final class ClassNameResolver {

	/**
	 * Paquet des classes du runtime (les classes de base ne sont pas des classes du projet).
	 */
	private static final String PAQUET_RUNTIME = "fr.pcsoft.wdjava.";

	private static final String PREFIXE_STRUCTURE = "GWDCST";

	private static final String PREFIXE_CLASSE = "GWDC";

	/**
	 * Préfixes des membres et procédures générés ("mWD_", "fWD_", "pWD_", "vWD_").
	 */
	private static final String SUFFIXE_PREFIXE_MEMBRE = "WD_";

	private ClassNameResolver() {
	}

	/**
	 * @return le nom WLangage de la classe de l'objet
	 */
	public static String getClassName(Object objet) {
		return getClassName(objet.getClass());
	}

	/**
	 * @return le nom WLangage d'une classe ou d'une structure du projet, le nom simple de toute autre classe
	 */
	public static String getClassName(Class<?> classe) {
		final String nom = classe.getSimpleName();
		if (WDStructure.class.isAssignableFrom(classe)) {
			return sansPrefixe(nom, PREFIXE_STRUCTURE);
		}
		if (WDClasse.class.isAssignableFrom(classe)) {
			return sansPrefixe(nom, PREFIXE_CLASSE);
		}
		return nom;
	}

	/**
	 * @return le nom WLangage de la classe
	 */
	public static String getWLName(Class<?> classe) {
		return getClassName(classe);
	}

	/**
	 * @param nomJava le nom simple d'une classe WLangage générée (classe ou structure)
	 * @return le nom WLangage correspondant
	 */
	public static String toWLName(String nomJava) {
		if (nomJava.startsWith(PREFIXE_STRUCTURE)) {
			return nomJava.substring(PREFIXE_STRUCTURE.length());
		}
		return sansPrefixe(nomJava, PREFIXE_CLASSE);
	}

	/**
	 * @return le nom de balise sous lequel la classe est sérialisée
	 */
	public static String getSerializedName(Class<?> classe) {
		return getClassName(classe);
	}

	/**
	 * @param nomMembre le nom Java d'un membre ("mWD_nom")
	 * @return le nom de balise sous lequel le membre est sérialisé
	 */
	public static String toSerializationName(String nomMembre) {
		return toDisplayName(nomMembre);
	}

	/**
	 * @param nomJava le nom Java d'un membre ou d'une procédure ("mWD_nom", "fWD_nom")
	 * @return le nom sans le préfixe du code généré
	 */
	public static String toDisplayName(String nomJava) {
		final int pos = nomJava.indexOf(SUFFIXE_PREFIXE_MEMBRE);
		if (pos == 1 && nomJava.length() > pos + SUFFIXE_PREFIXE_MEMBRE.length()) {
			return nomJava.substring(pos + SUFFIXE_PREFIXE_MEMBRE.length());
		}
		return nomJava;
	}

	/**
	 * Retourne la classe WLangage parente de la classe si elle est elle-même sérialisable (classe du projet, hors
	 * classes de base {@link WDClasse} et {@link WDStructure}).
	 *
	 * @return la classe parente, ou <code>null</code>
	 */
	public static Class<?> getSerializableParent(Class<?> classe) {
		final Class<?> parent = classe.getSuperclass();
		if (parent == null || parent == WDClasse.class || parent == WDStructure.class
				|| !WDClasse.class.isAssignableFrom(parent)
				|| parent.getName().startsWith(PAQUET_RUNTIME)) {
			return null;
		}
		return parent;
	}

	/**
	 * Recherche un champ dans la classe et ses classes parentes (nom exact puis sans tenir compte de la casse).
	 *
	 * @return le champ rendu accessible, ou <code>null</code>
	 */
	public static Field findField(Class<?> classe, String nom) {
		return findField(classe, nom, 0);
	}

	/**
	 * Recherche un champ dans la classe et ses classes parentes.
	 *
	 * @param modificateurs masque de {@link Modifier} dont le champ doit porter au moins un ({@code 0} : tous)
	 * @return le champ rendu accessible, ou <code>null</code>
	 */
	public static Field findField(Class<?> classe, String nom, int modificateurs) {
		if (nom == null) {
			return null;
		}
		Field trouve = null;
		for (Class<?> c = classe; c != null && trouve == null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (modificateurs != 0 && (f.getModifiers() & modificateurs) == 0) {
					continue;
				}
				if (f.getName().equals(nom)) {
					trouve = f;
					break;
				}
				if (trouve == null && f.getName().equalsIgnoreCase(nom)) {
					trouve = f;
				}
			}
		}
		if (trouve != null) {
			trouve.setAccessible(true);
		}
		return trouve;
	}

	/**
	 * Recherche une méthode par son nom Java dans la classe et ses classes parentes (nom exact, puis sans tenir
	 * compte de la casse, puis sans le préfixe du code généré).
	 *
	 * @return la méthode rendue accessible, ou <code>null</code>
	 */
	public static Method findMethod(Class<?> classe, String nom, int flags) {
		return findMethod(classe, nom, -1L);
	}

	private static Method findMethod(Class<?> classe, String nom, long nbParametres) {
		if (classe == null || nom == null) {
			return null;
		}
		Method casse = null;
		Method prefixe = null;
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isSynthetic() || (nbParametres >= 0 && m.getParameterTypes().length != nbParametres)) {
					continue;
				}
				if (m.getName().equals(nom)) {
					m.setAccessible(true);
					return m;
				}
				if (casse == null && m.getName().equalsIgnoreCase(nom)) {
					casse = m;
				}
				if (prefixe == null && toDisplayName(m.getName()).equalsIgnoreCase(nom)) {
					prefixe = m;
				}
			}
		}
		final Method m = casse != null ? casse : prefixe;
		if (m != null) {
			m.setAccessible(true);
		}
		return m;
	}

	/**
	 * Appelle une méthode de l'objet par son nom.
	 *
	 * @return la valeur renvoyée par la méthode (<code>null</code> si elle ne renvoie rien)
	 */
	public static WDObjet invokeMethod(Object cible, String nomMethode, WDObjet... parametres) {
		final int nb = parametres != null ? parametres.length : 0;
		final Method m = findMethod(cible.getClass(), nomMethode, (long) nb);
		if (m == null) {
			WDErreurManager.raiseError(getClassName(cible) + "." + nomMethode);
			return null;
		}
		try {
			final Object resultat = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : cible, (Object[]) (parametres != null ? parametres : new WDObjet[0]));
			return resultat instanceof WDObjet ? (WDObjet) resultat : null;
		} catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			WDErreurManager.handleException(cause);
		} catch (IllegalAccessException e) {
			WDErreurManager.handleException(e);
		}
		return null;
	}

	/**
	 * @return le constructeur sans paramètre de la classe rendu accessible, ou <code>null</code>
	 */
	public static Constructor<?> getConstructeur(Class<?> classe) {
		try {
			final Constructor<?> constructeur = classe.getDeclaredConstructor();
			constructeur.setAccessible(true);
			return constructeur;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Charge une classe par son nom (nom qualifié, ou nom simple d'une classe du paquet du projet).
	 *
	 * @param projet le projet dont le paquet est utilisé pour un nom simple (peut être <code>null</code>)
	 */
	public static Class<?> loadClass(String nom, Object projet) throws ClassNotFoundException {
		if (projet != null && nom.indexOf('.') < 0) {
			final Package paquet = projet.getClass().getPackage();
			if (paquet != null) {
				try {
					return Class.forName(paquet.getName() + "." + nom, true, projet.getClass().getClassLoader());
				} catch (ClassNotFoundException e) {
					// nom d'une classe hors du projet
				}
			}
		}
		return Class.forName(nom);
	}

	/**
	 * Charge une classe par son nom (nom qualifié, ou nom simple d'une classe du projet courant).
	 */
	public static Class<?> forName(String nom) throws ClassNotFoundException {
		return loadClass(nom, getProjetCourant());
	}

	/**
	 * @return la classe de ce nom, ou <code>null</code> si elle n'existe pas
	 */
	public static Class<?> resolveClass(String nom) {
		try {
			return forName(nom);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * @return le projet en cours d'exécution, ou <code>null</code>
	 */
	private static Object getProjetCourant() {
		final WDContexte contexte = WDAppelContexte.getContexte();
		return contexte != null ? contexte.getProjet() : null;
	}

	private static String sansPrefixe(String nom, String prefixe) {
		return nom.startsWith(prefixe) && nom.length() > prefixe.length() ? nom.substring(prefixe.length()) : nom;
	}
}
