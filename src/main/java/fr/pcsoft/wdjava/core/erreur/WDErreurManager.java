package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.ExecutionException;

/**
 * Gestionnaire des erreurs WLangage.
 * <ul>
 * <li>Une erreur déclenchée (raiseError, declencherErreur, signalerErreur…) est fatale : elle lève une
 * {@link WDException} qui porte le message (et les lignes de détail ou le code) et que le contexte appelant
 * intercepte (CAS EXCEPTION) ou laisse remonter.</li>
 * <li>Une erreur signalée sur un contexte (reportError(contexte, message, détails), handleError(contexte…),
 * report…) est non fatale : elle est mémorisée (ErreurInfo), ErreurDetectee passe à vrai et la fonction
 * renvoie sa valeur d'erreur.</li>
 * <li>Une exception traitée (handleException, signalerException…) : une WDException non fatale est
 * signalée comme ci-dessus ; une erreur déjà déclenchée ou une exception d'exécution remonte telle quelle ;
 * toute autre exception est déclenchée comme erreur fatale.</li>
 * </ul>
 * Les nombreux noms des appelants sont des surcharges minces de ces trois traitements.
 */
public final class WDErreurManager {

	/** Dernière erreur (fatale ou non), relue par ErreurInfo. */
	private static volatile WDException derniereErreur = null;

	private WDErreurManager() {
	}

	// ---------------------------------------------------------------------------------------------
	// Implémentation

	/**
	 * Déclenche une erreur fatale : message principal puis lignes de détail.
	 */
	private static void declencher(int code,String... messages) {
		String message = messages != null && messages.length > 0 && messages[0] != null ? messages[0] : "";
		WDException e = new WDException(message,joindre(messages,1));
		e.setCode(code);
		declencher(e);
	}

	private static void declencher(WDException e) {
		e.setFatale(true);
		derniereErreur = e;
		WDException.setExceptionEnCours(e);
		throw e;
	}

	/**
	 * Signale une erreur non fatale : elle est mémorisée, ErreurDetectee passe à vrai et le traitement
	 * d'erreur du contexte courant peut la propager.
	 */
	private static void signaler(WDContexte contexte,String message,String details,int code) {
		WDErreurNonFatale erreur = new WDErreurNonFatale(message,details,code);
		derniereErreur = erreur;
		setErreurDetectee(true);
		if(contexte == null)
			contexte = WDAppelContexte.getContexte();
		ErrorHandler traitement = contexte != null ? contexte.getErrorHandler() : null;
		if(traitement != null)
			traitement.handleError(erreur);
	}

	private static void signaler(WDContexte contexte,WDException e) {
		signaler(contexte,e.getMessage(),e.getDetails(),e.getErrorCode());
	}

	/**
	 * Traite une exception interceptée par une fonction.
	 */
	private static void traiter(WDContexte contexte,Throwable t) {
		t = cause(t);
		if(t instanceof WDException) {
			WDException e = (WDException)t;
			if(!e.isFatale()) {
				signaler(contexte,e);
				return;
			}
			throw e;
		}
		if(t instanceof RuntimeException)
			throw (RuntimeException)t;
		if(t instanceof Error)
			throw (Error)t;
		WDException e = new WDException(t.getMessage() != null ? t.getMessage() : t.toString(),t);
		declencher(e);
	}

	/**
	 * L'exception réelle derrière une exception d'appel (réflexion, tâche).
	 */
	private static Throwable cause(Throwable t) {
		while((t instanceof InvocationTargetException || t instanceof UndeclaredThrowableException
				|| t instanceof ExecutionException) && t.getCause() != null)
			t = t.getCause();
		return t;
	}

	private static String joindre(String[] lignes,int debut) {
		StringBuilder sb = new StringBuilder();
		if(lignes != null) {
			for(int i = debut;i < lignes.length;i++) {
				if(lignes[i] == null || lignes[i].length() == 0)
					continue;
				if(sb.length() > 0)
					sb.append('\n');
				sb.append(lignes[i]);
			}
		}
		return sb.toString();
	}

	private static void setErreurDetectee(boolean valeur) {
		WDObjet.ErreurDetectee.setValeur(valeur);
	}

	/**
	 * Mémorise une erreur qui n'est plus traitée par le code (gestionnaire global).
	 */
	static void memoriser(Throwable t) {
		t = cause(t);
		derniereErreur = t instanceof WDException ? (WDException)t
				: new WDException(t.getMessage() != null ? t.getMessage() : t.toString(),t);
	}

	/**
	 * La dernière erreur (fatale ou non), null si aucune : son message, ses détails et son code sont ceux
	 * que renvoie ErreurInfo.
	 */
	public static WDException getDerniereErreur() {
		return derniereErreur;
	}

	// ---------------------------------------------------------------------------------------------
	// Déclencher une erreur fatale (message, puis lignes de détail)

	public static void raiseError(String... messages) {
		declencher(0,messages);
	}

	public static void raiseError(int code,String... messages) {
		declencher(code,messages);
	}

	public static void declencherErreur(String... messages) {
		declencher(0,messages);
	}

	public static void declencherErreur(int code,String... messages) {
		declencher(code,messages);
	}

	public static void signalerErreur(String... messages) {
		declencher(0,messages);
	}

	public static void signalError(String... messages) {
		declencher(0,messages);
	}

	public static void signalError(String message,String[] details) {
		declencher(0,prefixer(message,details));
	}

	public static void raise(String... messages) {
		declencher(0,messages);
	}

	public static void throwError(String... messages) {
		declencher(0,messages);
	}

	public static void raiseMessage(String... messages) {
		declencher(0,messages);
	}

	public static void raiseErrorMessage(String... messages) {
		declencher(0,messages);
	}

	public static void declencherErreurMessage(String... messages) {
		declencher(0,messages);
	}

	public static void signalMessage(String... messages) {
		declencher(0,messages);
	}

	public static void afficherErreur(String... messages) {
		declencher(0,messages);
	}

	public static void throwFatalError(String... messages) {
		declencher(0,messages);
	}

	public static void handleError(String... messages) {
		declencher(0,messages);
	}

	public static void report(String... messages) {
		declencher(0,messages);
	}

	public static void reportError(String... messages) {
		declencher(0,messages);
	}

	// plusieurs messages
	public static void raiseErrors(String... messages) {
		declencher(0,messages);
	}

	public static void declencherErreurs(String... messages) {
		declencher(0,messages);
	}

	public static void afficherErreurs(String... messages) {
		declencher(0,messages);
	}

	public static void reportErrors(String... messages) {
		declencher(0,messages);
	}

	public static void raiseErrorLines(String... messages) {
		declencher(0,messages);
	}

	public static void raiseErrorMessages(String... messages) {
		declencher(0,messages);
	}

	public static void signalerErreurDetaillee(String... messages) {
		declencher(0,messages);
	}

	public static void raiseErrorWithDetails(String message,String... details) {
		declencher(0,prefixer(message,details));
	}

	// avec un code
	public static void reportErrorCode(int code,String... messages) {
		declencher(code,messages);
	}

	public static void signalerErreurNumero(int code,String... messages) {
		declencher(code,messages);
	}

	public static void raiseErrorWithCode(int code,String... messages) {
		declencher(code,messages);
	}

	public static void throwJavaError(int code,String message,String... details) {
		declencher(code,prefixer(message,details));
	}

	private static String[] prefixer(String message,String[] details) {
		String[] lignes = new String[(details != null ? details.length : 0)+1];
		lignes[0] = message;
		if(details != null)
			System.arraycopy(details,0,lignes,1,details.length);
		return lignes;
	}

	/**
	 * Erreur d'une fonction : signalée sur le contexte (non fatale : la fonction échoue, ErreurDetectee
	 * passe à vrai), sinon fatale.
	 */
	public static void throwError(WDContexte contexte,String message,boolean surContexte) {
		if(surContexte)
			signaler(contexte,message,"",0);
		else
			declencher(0,message);
	}

	/**
	 * Avertissement : journalisé, l'exécution continue.
	 */
	public static void reportWarning(String message) {
		AssertionReporter.logWithCause(message,null);
	}

	// ---------------------------------------------------------------------------------------------
	// Traiter une exception interceptée

	public static void handleException(Throwable t) {
		traiter(null,t);
	}

	public static void handleError(Throwable t) {
		traiter(null,t);
	}

	public static void signalerException(Throwable t) {
		traiter(null,t);
	}

	public static void raiseException(Throwable t) {
		traiter(null,t);
	}

	public static void traiterException(Throwable t) {
		traiter(null,t);
	}

	public static void handleThrowable(Throwable t) {
		traiter(null,t);
	}

	public static void signalException(Throwable t) {
		traiter(null,t);
	}

	public static void signalError(Throwable t) {
		traiter(null,t);
	}

	public static void reportError(Throwable t) {
		traiter(null,t);
	}

	public static void report(Throwable t) {
		traiter(null,t);
	}

	public static void reportException(WDContexte contexte,Throwable t) {
		traiter(contexte,t);
	}

	public static void raiseContextException(WDContexte contexte,Throwable t) {
		traiter(contexte,t);
	}

	public static void signalError(WDContexte contexte,Throwable t) {
		traiter(contexte,t);
	}

	public static void report(WDContexte contexte,Throwable t) {
		traiter(contexte,t);
	}

	// ---------------------------------------------------------------------------------------------
	// Signaler une erreur non fatale sur un contexte (message, détails ou code)

	public static void reportError(WDContexte contexte,String message) {
		signaler(contexte,message,"",0);
	}

	public static void reportError(WDContexte contexte,String message,String details) {
		signaler(contexte,message,details,0);
	}

	public static void reportError(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void handleError(WDContexte contexte,String message,String details) {
		signaler(contexte,message,details,0);
	}

	public static void handleError(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void report(WDContexte contexte,String message,String details) {
		signaler(contexte,message,details,0);
	}

	public static void report(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void raiseError(WDContexte contexte,String message) {
		signaler(contexte,message,"",0);
	}

	public static void raiseError(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void raiseContextError(WDContexte contexte,String message) {
		signaler(contexte,message,"",0);
	}

	public static void raiseContextError(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void raiseContextErrorWithDetails(WDContexte contexte,String message,String details) {
		signaler(contexte,message,details,0);
	}

	public static void signalerErreurContexte(WDContexte contexte,String message,String details) {
		signaler(contexte,message,details,0);
	}

	public static void signalerErreur(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	public static void signalError(WDContexte contexte,String message,int code) {
		signaler(contexte,message,"",code);
	}

	/**
	 * Fixe la dernière erreur du contexte sans la signaler.
	 */
	public static void setLastError(WDContexte contexte,String message) {
		derniereErreur = new WDErreurNonFatale(message,"",0);
	}
}
