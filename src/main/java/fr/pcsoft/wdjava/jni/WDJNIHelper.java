/*
 * Routes calls from the framework to numbered native modules, and reports a WDJNIException for
 * every entry point that no module serves. A module is resolved from its family number by loading
 * a class named NativeModule plus that number from this package, and the result is cached. Calls
 * addressed by family and function go through appel to the module's call method. Property and
 * collection calls instead take an element identifier whose high 32 bits select the module. Values
 * that come back are cast to the caller's expected type or turned into framework objects by
 * versWDObjet.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pont JNI vers la librairie native du framework.
 * <p>
 * La librairie native n'est pas fournie : chaque point d'entrée qui a besoin d'elle lève une
 * {@link WDJNIException}, sauf quand le module natif appelé a un remplacement dans stubs/ : une classe
 * {@link Module} nommée fr.pcsoft.wdjava.jni.NativeModule suivi du numéro du module, à qui l'appel est passé.
 * Les points d'entrée se désignent par leur famille et leur numéro de fonction, ou par
 * l'identifiant de l'élément natif (collection, propriété) qu'ils manipulent.
 */
public final class WDJNIHelper
{
	/**
	 * Message des appels qui ont besoin de la librairie native.
	 */
	private static final String MESSAGE_INDISPONIBLE = "Native library not available";

	/**
	 * Identifiant du contexte JNI de la thread courante (aucun contexte n'existe sans librairie native).
	 */
	static final ThreadLocal<Long> threadContext = new ThreadLocal<Long>();

	/**
	 * No instances are created; every member is static and all state lives in the static module
	 * cache and the thread-local context.
	 */
	private WDJNIHelper() {
	}

	/**
	 * Les fonctions d'un module natif, telles que les donne son remplacement (stubs/).
	 * Les éléments natifs (objets à propriétés) qu'il crée portent son numéro dans les 32 bits forts de leur
	 * identifiant.
	 */
	public interface Module {
		/** Appelle la fonction du module avec ses paramètres ; rend son résultat (null pour une procédure). */
		Object call(int fonction, Object[] parametres) throws WDJNIException;

		/** Crée un élément de la classe donnée du module ; rend son identifiant. */
		long creerElement(int classe) throws WDJNIException;

		/**
		 * Returning null lets the helper's getProp substitute the default for the requested type,
		 * for example "" for getPropString or 0 for getPropInt.
		 */
		Object getProp(long identifiant, int propriete) throws WDJNIException;

		/**
		 * The value arrives boxed by the public setters, for example an int as Integer and a
		 * double as Double, so a module must accept the boxed type.
		 */
		void setProp(long identifiant, int propriete, Object valeur) throws WDJNIException;

		/** La collection donnée d'un élément : la liste (modifiable) de ses valeurs (un module sans collection n'en donne pas). */
		default List<Object> getCollection(long identifiant, int collection) throws WDJNIException {
			// The detail text is "collection " followed by the number, for example "collection 4",
			// so the exception names the collection that was asked for.
			throw indisponible("collection " + collection);
		}
	}

	/** Les modules chargés (null pour un module sans remplacement). */
	private static final Map<Integer, Module> modules = new HashMap<Integer, Module>();

	/**
	 * Loads a module at most once per family: the whole check-load-store sequence holds the map's
	 * lock, so two threads asking for the same family at the same time cannot both create an
	 * instance. A failed load is cached as null, so later calls fail at once without searching for
	 * the class again.
	 */
	private static Module module(int famille) {
		synchronized (modules) {
			if (!modules.containsKey(famille)) {
				Module module = null;
				try {
					// The class name is built from this class's package, so family 21 gives
					// fr.pcsoft.wdjava.jni.NativeModule21. The class needs a no-argument
					// constructor that reflection can call.
					module = (Module) Class.forName(WDJNIHelper.class.getPackage().getName() + ".NativeModule" + famille).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | LinkageError e) {
					// Only reflective and linkage failures are turned into "no module"; any other
					// exception from the lookup or the constructor propagates to the caller.
					module = null;
				}
				// The map is written even when module is null, because containsKey must be true
				// from now on for the caching to hold.
				modules.put(famille, module);
			}
			return modules.get(famille);
		}
	}

	/**
	 * The cast to T is unchecked here. The result's real type is only checked where the caller
	 * assigns or unboxes it, so a module must return the boxed type that matches the public method
	 * used, for example Integer for callInt.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T appel(int famille, int fonction, Object[] parametres) throws WDJNIException {
		final Module module = module(famille);
		if (module == null) {
			// The exception detail reads "family/function", for example "21/7".
			throw indisponible(famille, fonction);
		}
		return (T) module.call(fonction, parametres);
	}

	/**
	 * Element identifiers carry their module number in the high 32 bits. For example, (21L << 32)
	 * | 3 shifted right by 32 gives 21. The unsigned shift keeps a set top bit from spreading. An
	 * identifier of 0 names no element and is rejected without consulting any module.
	 */
	private static Module moduleElement(long identifiant, String pointEntree) throws WDJNIException {
		final Module module = identifiant != 0L ? module((int) (identifiant >>> 32)) : null;
		if (module == null) {
			throw indisponible(pointEntree);
		}
		return module;
	}

	/**
	 * Crée un élément natif de la classe donnée du module.
	 * @return son identifiant, 0 si le module n'est pas disponible.
	 */
	public static long creerElement(int famille, int classe) {
		// Unlike the other entry points, creation never throws a WDJNIException. Both an absent
		// module and a module error give 0, and that is the identifier moduleElement later
		// refuses, so a failed creation surfaces at the first property or collection access.
		final Module module = module(famille);
		try {
			return module != null ? module.creerElement(classe) : 0L;
		} catch (WDJNIException e) {
			return 0L;
		}
	}

	/**
	 * Shared by the typed property getters: it finds the element's module, reads the property and
	 * falls back to the caller's default on null. The unchecked cast means a value of the wrong
	 * type fails when the caller unboxes or assigns it.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getProp(long identifiant, int propriete, T defaut, String pointEntree) throws WDJNIException {
		final Object valeur = moduleElement(identifiant, pointEntree).getProp(identifiant, propriete);
		return valeur != null ? (T) valeur : defaut;
	}

	/** La valeur d'une propriété d'un élément, en objet du framework. */
	public static WDObjet versWDObjet(Object valeur) {
		// Null passes through unchanged, because casting null to WDObjet is allowed. Values that
		// are already framework objects are returned as they are.
		if (valeur == null || valeur instanceof WDObjet) {
			return (WDObjet) valeur;
		} else if (valeur instanceof Integer) {
			return new WDEntier4((Integer) valeur);
		} else if (valeur instanceof Long) {
			return new WDEntier8((Long) valeur);
		} else if (valeur instanceof Boolean) {
			return new WDBooleen((Boolean) valeur);
		} else if (valeur instanceof Double) {
			return new WDReel((Double) valeur);
		} else if (valeur instanceof byte[]) {
			return new WDBuffer((byte[]) valeur);
		}
		// Every other type, including String, Float or Short, becomes a string object through
		// toString. For example, a Float 1.5f gives a WDChaine holding "1.5".
		return new WDChaine(valeur.toString());
	}

	/**
	 * The context identifier picks the module through its high bits. The collection number is
	 * narrowed to int, so only its low 32 bits reach the module. The indexe flag is not passed on.
	 * Callers such as placer and removeAll change the returned list in place, so their effect
	 * depends on the module handing back its own list.
	 */
	private static List<Object> collection(long contexte, long collection, String pointEntree) throws WDJNIException {
		return moduleElement(contexte, pointEntree).getCollection(contexte, (int) collection);
	}

	/** L'élément d'indice donné (à partir de 1) d'une collection. */
	private static Object element(long contexte, long collection, int indice, String pointEntree) throws WDJNIException {
		// Indices start at 1. With three values, index 3 reads get(2), while index 0 or 4 throws
		// "Index out of range" with the index as detail.
		final List<Object> valeurs = collection(contexte, collection, pointEntree);
		if (indice < 1 || indice > valeurs.size()) {
			throw new WDJNIException("Index out of range", String.valueOf(indice));
		}
		return valeurs.get(indice - 1);
	}

	/** Remplace l'élément d'indice donné (à partir de 1) d'une collection, ou l'ajoute à la suite. */
	private static void placer(long contexte, long collection, int indice, Object valeur, String pointEntree) throws WDJNIException {
		// An index inside 1..size replaces a value, size+1 appends, and zero or a negative index
		// also appends. For example, with two values, 1 sets position 0, 3 or -1 adds a third
		// value, and 4 throws.
		final List<Object> valeurs = collection(contexte, collection, pointEntree);
		if (indice >= 1 && indice <= valeurs.size()) {
			valeurs.set(indice - 1, valeur);
		} else if (indice == valeurs.size() + 1 || indice <= 0) {
			valeurs.add(valeur);
		} else {
			throw new WDJNIException("Index out of range", String.valueOf(indice));
		}
	}

	private static void setProp(long identifiant, int propriete, Object valeur, String pointEntree) throws WDJNIException {
		moduleElement(identifiant, pointEntree).setProp(identifiant, propriete, valeur);
	}

	/**
	 * Errors for calls addressed by family and function.
	 */
	static WDJNIException indisponible(int famille, int fonction) {
		return new WDJNIException(MESSAGE_INDISPONIBLE, famille + "/" + fonction);
	}

	/**
	 * Errors for entry points named by a method or element name; the name becomes the exception
	 * detail.
	 */
	static WDJNIException indisponible(String pointEntree) {
		return new WDJNIException(MESSAGE_INDISPONIBLE, pointEntree);
	}

	/**
	 * Indique si la librairie native est chargée : elle ne l'est jamais ici.
	 */
	public static boolean c() {
		// Nothing in this class ever reports a loaded library, so callers that test this before
		// native work always take their non-native path.
		return false;
	}

	/**
	 * Sans librairie native chargée, rien n'est à signaler.
	 */
	public static void a(boolean valeur) {
	}

	/**
	 * Vérifie le contexte JNI de la thread : sans librairie native, aucun contexte n'est à créer.
	 */
	public static void checkJniContext(boolean creer) {
	}

	/**
	 * @return l'identifiant du contexte JNI de la thread courante, 0 s'il n'en a pas.
	 */
	public static long getThreadContextId() {
		// No method in this class sets the thread-local, so a thread sees 0 unless other code in
		// the package has stored a context for it.
		final Long contexte = threadContext.get();
		return contexte != null ? contexte.longValue() : 0L;
	}

	/**
	 * Change le contexte HF natif courant ; sans librairie native, il n'y en a aucun (0).
	 */
	public static long changerContexteHF(long idContexteHF) {
		// The requested context is ignored and 0 is always returned, whatever identifier is
		// passed.
		return 0L;
	}

	/**
	 * Sans librairie native chargée, rien n'est à décharger.
	 */
	public static void jniUnload() {
	}

	/**
	 * Sans librairie native chargée, aucun code natif n'attend le code de retour.
	 */
	public static void notifyResultCode(int code) {
	}

	// ---------------------------------------------------------------------------------------------
	// Appels HTTP par famille et numéro de fonction

	public static boolean a(int famille, int fonction, String url, String agent, String entetes, byte[] contenu, String typeContenu, String utilisateur, String motDePasse) throws WDJNIException {
		// This HTTP entry point and the other family/function overloads in this section always
		// throw; they never consult a module, even when one is loaded for that family.
		throw indisponible(famille, fonction);
	}

	public static boolean a(int famille, int fonction, String formulaire, String url, int methode, String agent, String entetes, String typeContenu, String utilisateur, String motDePasse) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, long requete, String classe, String methode, String argument) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, String hote, int port, String utilisateur, String motDePasse) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, long requete, String cookie, long[] identifiants) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, String cookie, long[] identifiants) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, String formulaire, String champ, String chemin, String image) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, long requete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, String cookie, boolean valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, boolean valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, long requete, String cookie, boolean valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	/**
	 * The progress gauge and block count are not read before the exception is raised.
	 */
	public static void a(int famille, int fonction, WDJaugeJNI jauge, int nbBlocs) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, Object callback, int nbBlocs) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, String requete, String parametre, byte[] valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void a(int famille, int fonction, int option, int valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void b(int famille, int fonction, int valeur) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static String b(int famille, int fonction, long requete, String cookie, String propriete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long b(int famille, int fonction, String nom, long requete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long[] b(int famille, int fonction, String domaine) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long[] b(int famille, int fonction, long reponse) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void c(int famille, int fonction, String classe, String methode, String argument) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static String c(int famille, int fonction, String cookie, String propriete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static String c(int famille, int fonction, int information) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long c(int famille, int fonction, String requete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void d(int famille, int fonction, String nom) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void d(int famille, int fonction, long requete, String cookie) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void e(int famille, int fonction) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long[] e(int famille, int fonction, long requete, String domaine) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long f(int famille, int fonction, long requete) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	/**
	 * Like the other overloads in this group, it throws before any module lookup, so a loaded
	 * module for the family does not change the outcome.
	 */
	public static WDObjet i(int famille, int fonction, int information) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static byte[] j(int famille, int fonction, int information) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	// ---------------------------------------------------------------------------------------------
	// Collections JNI : accès à un élément par son indice

	public static int f(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		// The collection accessors that throw with their own method name as detail do so without
		// looking up the element's module.
		throw indisponible("f");
	}

	public static long a(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		// Reads through element, so the index is 1-based and must be in range, and the stored
		// value must be a Number. For example, an Integer 7 comes back as 7L. The indexe flag has
		// no effect.
		return ((Number) element(contexte, collection, indice, "a")).longValue();
	}

	public static double i(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		throw indisponible("i");
	}

	public static long d(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		// Same path as the other long reader: a 1-based checked index, then Number.longValue on
		// the stored value.
		return ((Number) element(contexte, collection, indice, "d")).longValue();
	}

	public static boolean e(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		throw indisponible("e");
	}

	public static byte[] g(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		throw indisponible("g");
	}

	public static String c(long contexte, long collection, boolean indexe, int indice) throws WDJNIException {
		// String.valueOf turns a stored null into the text "null" rather than returning null.
		return String.valueOf(element(contexte, collection, indice, "c"));
	}

	public static void c(long contexte, long collection, boolean indexe, int indice, long objet) throws WDJNIException {
		// The long is boxed to Long before it is stored, so the readers that call Number.longValue
		// can read it back.
		placer(contexte, collection, indice, objet, "c");
	}

	public static void b(long contexte, long collection, boolean indexe, int indice, boolean valeur) throws WDJNIException {
		throw indisponible("b");
	}

	public static void b(long contexte, long collection, boolean indexe, int indice, int valeur) throws WDJNIException {
		throw indisponible("b");
	}

	public static void d(long contexte, long collection, boolean indexe, int indice, long valeur) throws WDJNIException {
		throw indisponible("d");
	}

	public static void b(long contexte, long collection, boolean indexe, int indice, double valeur) throws WDJNIException {
		throw indisponible("b");
	}

	public static void b(long contexte, long collection, boolean indexe, int indice, String valeur) throws WDJNIException {
		// Follows placer's rules: it replaces inside the range, appends at size+1 or at an index
		// of 0 or below, and throws beyond that.
		placer(contexte, collection, indice, valeur, "b");
	}

	public static void b(long contexte, long collection, boolean indexe, int indice, byte[] valeur) throws WDJNIException {
		throw indisponible("b");
	}

	// ---------------------------------------------------------------------------------------------
	// Collections JNI : accès à un élément par son nom

	public static int g(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		// Name-based access is served by no module; every overload in this section throws at once,
		// with its method name as detail.
		throw indisponible("g");
	}

	public static long h(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("h");
	}

	public static double a(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("a");
	}

	public static long i(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("i");
	}

	public static boolean d(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("d");
	}

	public static byte[] j(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("j");
	}

	public static String e(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("e");
	}

	public static boolean b(long contexte, long collection, boolean indexe, String nom) throws WDJNIException {
		throw indisponible("b");
	}

	public static void d(long contexte, long collection, boolean indexe, String nom, long objet) throws WDJNIException {
		throw indisponible("d");
	}

	public static void a(long contexte, long collection, boolean indexe, String nom, double valeur) throws WDJNIException {
		throw indisponible("a");
	}

	public static void a(long contexte, long collection, boolean indexe, String nom, long valeur) throws WDJNIException {
		throw indisponible("a");
	}

	public static void b(long contexte, long collection, boolean indexe, String nom, int valeur) throws WDJNIException {
		throw indisponible("b");
	}

	public static void a(long contexte, long collection, boolean indexe, String nom, String valeur) throws WDJNIException {
		throw indisponible("a");
	}

	public static void a(long contexte, long collection, boolean indexe, String nom, byte[] valeur) throws WDJNIException {
		throw indisponible("a");
	}

	public static void a(long contexte, long collection, boolean indexe, String nom, boolean valeur) throws WDJNIException {
		throw indisponible("a");
	}

	// ---------------------------------------------------------------------------------------------
	// Collections JNI : recherche, affectation, taille

	public static int findString(long contexte, long collection, boolean indexe, String valeur) throws WDJNIException {
		// Matching uses equals through indexOf, and adding 1 turns the result into a 1-based
		// position while a miss becomes 0. For example, finding "b" in ["a","b"] gives 2, and
		// finding "z" gives 0.
		return collection(contexte, collection, "findString").indexOf(valeur) + 1;
	}

	public static int findLong(long contexte, long collection, boolean indexe, long valeur) throws WDJNIException {
		// The typed searches other than findString throw without looking up the module.
		throw indisponible("findLong");
	}

	public static int findDouble(long contexte, long collection, boolean indexe, double valeur) throws WDJNIException {
		throw indisponible("findDouble");
	}

	public static int findInt(long contexte, long collection, boolean indexe, int valeur) throws WDJNIException {
		throw indisponible("findInt");
	}

	public static int findBoolean(long contexte, long collection, boolean indexe, boolean valeur) throws WDJNIException {
		throw indisponible("findBoolean");
	}

	public static int findBinary(long contexte, long collection, boolean indexe, byte[] valeur) throws WDJNIException {
		throw indisponible("findBinary");
	}

	public static int findObjectReference(long contexte, long collection, boolean indexe, long objet) throws WDJNIException {
		throw indisponible("findObjectReference");
	}

	public static int findObject(long contexte, long collection, boolean indexe, long objet) throws WDJNIException {
		throw indisponible("findObject");
	}

	public static void setString(long contexte, long collection, boolean indexe, int indice, String valeur) throws WDJNIException {
		// Same placement rules as placer: 1..size replaces, size+1 or an index of 0 or below
		// appends, and any larger index throws.
		placer(contexte, collection, indice, valeur, "setString");
	}

	public static void setLong(long contexte, long collection, boolean indexe, int indice, long valeur) throws WDJNIException {
		throw indisponible("setLong");
	}

	public static void setDouble(long contexte, long collection, boolean indexe, int indice, double valeur) throws WDJNIException {
		throw indisponible("setDouble");
	}

	public static void setInt(long contexte, long collection, boolean indexe, int indice, int valeur) throws WDJNIException {
		throw indisponible("setInt");
	}

	public static void setBoolean(long contexte, long collection, boolean indexe, int indice, boolean valeur) throws WDJNIException {
		throw indisponible("setBoolean");
	}

	public static void setBinary(long contexte, long collection, boolean indexe, int indice, byte[] valeur) throws WDJNIException {
		throw indisponible("setBinary");
	}

	public static void setObjectReference(long contexte, long collection, boolean indexe, int indice, long objet) throws WDJNIException {
		// Object references are stored as boxed Long identifiers, exactly as setObject and the
		// long overload of c store them.
		placer(contexte, collection, indice, objet, "setObjectReference");
	}

	public static void setObject(long contexte, long collection, boolean indexe, int indice, long objet) throws WDJNIException {
		placer(contexte, collection, indice, objet, "setObject");
	}

	public static long getCount(long contexte, long collection, boolean indexe) throws WDJNIException {
		// Widens the list size to long, so an empty collection reports 0.
		return collection(contexte, collection, "getCount").size();
	}

	public static void removeAll(long contexte, long collection, boolean indexe) throws WDJNIException {
		// Empties the module's list in place; later reads with any index throw until values are
		// added again.
		collection(contexte, collection, "removeAll").clear();
	}

	public static int indexOf(long contexte, long collection, boolean indexe, int identifiant) throws WDJNIException {
		throw indisponible("indexOf");
	}

	// ---------------------------------------------------------------------------------------------
	// Appels génériques par famille et numéro de fonction

	public static void call(int famille, int fonction, long document) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static long call(int famille, int fonction, WDObjet source, String motDePasse) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static boolean call(int famille, int fonction, String chemin) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static String call(int famille, int fonction, String p1, String p2, String p3) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static boolean call(int famille, int fonction, String chemin, WDObjet[] parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void call(int famille, int fonction, String donnees, int type, double x1, double y1, double x2, double y2, int option) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void callVoid(int famille, int fonction, Object... parametres) throws WDJNIException {
		// The result, if any, is discarded; only the module's exceptions reach the caller.
		appel(famille, fonction, parametres);
	}

	public static String callString(int famille, int fonction, Object... parametres) throws WDJNIException {
		return appel(famille, fonction, parametres);
	}

	public static int callInt(int famille, int fonction, Object... parametres) throws WDJNIException {
		// The Integer result is unboxed on return, so the module must return an Integer here.
		return WDJNIHelper.<Integer>appel(famille, fonction, parametres);
	}

	public static long callLong(int famille, int fonction, Object... parametres) throws WDJNIException {
		// Expects a Long from the module; any other type fails at the return.
		return WDJNIHelper.<Long>appel(famille, fonction, parametres);
	}

	public static boolean callBoolean(int famille, int fonction, Object... parametres) throws WDJNIException {
		return WDJNIHelper.<Boolean>appel(famille, fonction, parametres);
	}

	public static void invoke(int famille, int fonction, Object... parametres) throws WDJNIException {
		// Unlike invokeVoid, this overload always throws and never asks the module.
		throw indisponible(famille, fonction);
	}

	public static boolean invokeBoolean(int famille, int fonction, Object... parametres) throws WDJNIException {
		// Expects a Boolean from the module; it is unboxed on return.
		return WDJNIHelper.<Boolean>appel(famille, fonction, parametres);
	}

	public static String invokeString(int famille, int fonction, Object... parametres) throws WDJNIException {
		return appel(famille, fonction, parametres);
	}

	public static int invokeInt(int famille, int fonction, Object... parametres) throws WDJNIException {
		return WDJNIHelper.<Integer>appel(famille, fonction, parametres);
	}

	public static double invokeDouble(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void invokeWithArgs(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void invokeWithStrings(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static void invokeVoid(int famille, int fonction, Object... parametres) throws WDJNIException {
		appel(famille, fonction, parametres);
	}

	public static byte[] invokeBytes(int famille, int fonction, Object... parametres) throws WDJNIException {
		// The module's result is returned as it is, without copying, and null is allowed.
		return appel(famille, fonction, parametres);
	}

	public static WDObjet[] invokeObjects(int famille, int fonction, Object... parametres) throws WDJNIException {
		// The module must return a WDObjet array itself; other arrays are not converted.
		return appel(famille, fonction, parametres);
	}

	public static WDObjet[] invokeObjectsWithBuffer(int famille, int fonction, Object... parametres) throws WDJNIException {
		return appel(famille, fonction, parametres);
	}

	public static boolean invokeBooleanWithBuffer(int famille, int fonction, Object... parametres) throws WDJNIException {
		return WDJNIHelper.<Boolean>appel(famille, fonction, parametres);
	}

	public static byte[] callBinaryFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		// These binary variants throw by family and function even when the family's module is
		// loaded.
		throw indisponible(famille, fonction);
	}

	public static byte[] callBinaryFunctionWithInt(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static byte[] callBinaryFunctionFromInt(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static int callIntFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static boolean callBooleanFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		throw indisponible(famille, fonction);
	}

	public static byte[] callByteArrayFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		// Unlike the callBinaryFunction variants, this one delegates to the family's module.
		return appel(famille, fonction, parametres);
	}

	public static long callLongFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		return WDJNIHelper.<Long>appel(famille, fonction, parametres);
	}

	public static void callVoidFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		appel(famille, fonction, parametres);
	}

	public static void executeFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		appel(famille, fonction, parametres);
	}

	public static void executeEtatFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		appel(famille, fonction, parametres);
	}

	public static String executeStringFunction(int famille, int fonction, Object... parametres) throws WDJNIException {
		// Goes through appelNatifStatique, so a non-string result is converted with toString
		// rather than failing a cast.
		return appelNatifStatique(famille, fonction, parametres);
	}

	public static WDObjet appelNatif(int famille, int fonction, Object... parametres) throws WDJNIException {
		// The raw result is converted by versWDObjet, so an Integer becomes an integer object, a
		// byte array a buffer object, and null stays null.
		return versWDObjet(appel(famille, fonction, parametres));
	}

	public static String appelNatifStatique(int famille, int fonction, Object... parametres) throws WDJNIException {
		// A module may return any type here: toString gives its text, and null stays null instead
		// of becoming "null".
		final Object resultat = appel(famille, fonction, parametres);
		return resultat != null ? resultat.toString() : null;
	}

	// ---------------------------------------------------------------------------------------------
	// Propriétés des éléments natifs (identifiant, numéro de propriété)

	public static String getPropString(long identifiant, int propriete) throws WDJNIException {
		// A property the module reports as null reads as "", not null.
		return WDJNIHelper.<String>getProp(identifiant, propriete, "", "getPropString");
	}

	public static int getPropInt(long identifiant, int propriete) throws WDJNIException {
		// A null property reads as 0; any non-null value must be an Integer for the unboxing to
		// succeed.
		return WDJNIHelper.<Integer>getProp(identifiant, propriete, 0, "getPropInt");
	}

	public static boolean getPropBooleen(long identifiant, int propriete) throws WDJNIException {
		return WDJNIHelper.<Boolean>getProp(identifiant, propriete, false, "getPropBooleen");
	}

	public static double getPropDouble(long identifiant, int propriete) throws WDJNIException {
		return WDJNIHelper.<Double>getProp(identifiant, propriete, 0.0, "getPropDouble");
	}

	public static byte[] getPropByteArray(long identifiant, int propriete) throws WDJNIException {
		// The default is a new empty array on every call, so callers never share an array between
		// calls.
		return WDJNIHelper.<byte[]>getProp(identifiant, propriete, new byte[0], "getPropByteArray");
	}

	public static WDObjet getPropObjet(long identifiant, int propriete) throws WDJNIException {
		// Here the default is null, and versWDObjet returns null for it, so an unset property
		// gives a null object.
		return versWDObjet(WDJNIHelper.<Object>getProp(identifiant, propriete, null, "getPropObjet"));
	}

	public static String getStringProperty(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getStringProperty");
	}

	public static int getIntProperty(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getIntProperty");
	}

	public static long getObjectProperty(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getObjectProperty");
	}

	public static long getHandleProp(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getHandleProp");
	}

	public static byte[] getBufferProp(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getBufferProp");
	}

	public static boolean getBooleanProp(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getBooleanProp");
	}

	public static double getDouble(long identifiant, int propriete) throws WDJNIException {
		// Same path and default as getPropDouble; only the method name shown in the error differs.
		return WDJNIHelper.<Double>getProp(identifiant, propriete, 0.0, "getDouble");
	}

	public static String getString(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getString");
	}

	public static byte[] getBytes(long identifiant, int propriete) throws WDJNIException {
		throw indisponible("getBytes");
	}

	public static void setPropBooleen(long identifiant, int propriete, boolean valeur) throws WDJNIException {
		// The boolean is passed to the module boxed as Boolean.
		setProp(identifiant, propriete, valeur, "setPropBooleen");
	}

	public static void setPropDouble(long identifiant, int propriete, double valeur) throws WDJNIException {
		setProp(identifiant, propriete, valeur, "setPropDouble");
	}

	public static void setPropByteArray(long identifiant, int propriete, byte[] valeur) throws WDJNIException {
		setProp(identifiant, propriete, valeur, "setPropByteArray");
	}

	public static void setPropInt(long identifiant, int propriete, int valeur) throws WDJNIException {
		setProp(identifiant, propriete, valeur, "setPropInt");
	}

	public static void setPropLong(long identifiant, int propriete, long valeur) throws WDJNIException {
		// The value is passed boxed as Long, which getPropInt would not read back, since it
		// expects an Integer.
		setProp(identifiant, propriete, valeur, "setPropLong");
	}

	public static void setPropString(long identifiant, int propriete, String valeur) throws WDJNIException {
		setProp(identifiant, propriete, valeur, "setPropString");
	}

	public static void setPropObjet(long identifiant, int propriete, WDObjet valeur) throws WDJNIException {
		// The framework object is handed to the module as it is, without conversion.
		setProp(identifiant, propriete, valeur, "setPropObjet");
	}

	public static void setBytes(long identifiant, int propriete, byte[] valeur) throws WDJNIException {
		throw indisponible("setBytes");
	}

	public static void setString(long identifiant, int propriete, String valeur) throws WDJNIException {
		throw indisponible("setString");
	}

	// ---------------------------------------------------------------------------------------------
	// Méthodes, éléments et flux natifs

	public static WDObjet invokeMethod(long identifiant, String methode, WDObjet[] parametres) throws WDJNIException {
		throw indisponible("invokeMethod");
	}

	public static void releaseElement(long identifiant) throws WDJNIException {
		throw indisponible("releaseElement");
	}

	/**
	 * Identifiant de l'élément nommé de l'état en cours d'impression : les éléments nommés sont ceux du moteur
	 * d'états (module 21).
	 */
	public static long getIdentifiantElement(String nom) throws WDJNIException {
		// The lookup always goes to family 21 and asks it to create an element of class 0, giving
		// a new identifier on each call. Unlike creerElement, a module exception propagates to the
		// caller.
		final Module module = module(21);
		if (module == null) {
			throw indisponible("getIdentifiantElement");
		}
		return module.creerElement(0);
	}

	public static void writeToHandle(long handle, byte[] buffer, int offset, int length) throws WDJNIException {
		// Handle-based streams are served by no module, so both reading and writing throw at once.
		throw indisponible("writeToHandle");
	}

	public static int readFromHandle(long handle, byte[] buffer, int offset, int length) throws WDJNIException {
		throw indisponible("readFromHandle");
	}

	/**
	 * Initialise la librairie native : ses remplacements n'ont rien à charger (un module absent lève son erreur à
	 * son premier appel).
	 */
	public static void initialize(boolean silencieux) throws WDJNIException {
	}

	public static void notifyTitleChange(String titre) throws WDJNIException {
		throw indisponible("notifyTitleChange");
	}

	public static void jniReleaseThreadContext(long contexte) throws WDJNIException {
		// Releasing a thread context always throws, without checking whether a context was stored
		// for the thread.
		throw indisponible("jniReleaseThreadContext");
	}
}
