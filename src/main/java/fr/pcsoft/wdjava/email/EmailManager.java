/*
 * Gives the runtime its Email functions: each public method packs its arguments into a call to one
 * numbered function of native module 10 through WDJNIHelper, picking the helper by result type
 * (boolean, int, string, none or an array of objects). Sessions pass through session(), which
 * sends a session object's native identifier or else the value's string, and emails pass through
 * email(), which sends the identifier or 0. Any WDJNIException from the native side is rethrown as
 * a WDCoreException carrying its message. openMailClient and launchApplication instead start a
 * mail activity of the device through an Android Intent.
 */
package fr.pcsoft.wdjava.email;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.exception.LaunchException;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Les fonctions Email : sessions SMTP, POP3 et IMAP, envoi et lecture des messages, dossiers IMAP. Chacune est une
 * fonction du module natif 10 ; l'ouverture de la messagerie passe par une application de l'appareil.
 * <p>
 * Une session se désigne par son nom d'utilisateur (chaîne) ou par un objet session ; un email absent désigne
 * l'email global du module.
 */
public final class EmailManager
{
	/**
	 * Every call below targets this module; each constant after it numbers one function of that
	 * module, so its value has to match the native side.
	 */
	private static final int MODULE = 10;

	// fonctions du module natif
	private static final int OUVRE_SESSION_SMTP = 100;
	private static final int OUVRE_SESSION_POP3 = 101;
	private static final int OUVRE_SESSION_IMAP = 102;
	private static final int OUVRE_SESSION = 103;
	private static final int OUVRE_SESSION_PARAMETRES = 104;
	private static final int FERME_SESSION = 105;
	private static final int ENVOIE_MESSAGE = 106;
	private static final int LIT_MESSAGE = 107;
	private static final int LIT_MESSAGE_NUMERO = 108;
	private static final int LIT_ENTETE = 109;
	private static final int LIT_ENTETE_NUMERO = 110;
	private static final int NOMBRE_MESSAGES = 111;
	private static final int SUPPRIME_MESSAGE = 112;
	private static final int TAILLE_MESSAGE = 113;
	private static final int MESSAGE_ERREUR = 114;
	private static final int CHANGE_TIMEOUT = 115;
	private static final int TIMEOUT = 116;
	private static final int RAZ = 117;
	private static final int CONSTRUIT_SOURCE = 118;
	private static final int IMPORTE_SOURCE = 119;
	private static final int IMPORTE_HTML = 120;
	private static final int CHARGE_ATTACHE = 121;
	private static final int SAUVE_ATTACHE = 122;
	private static final int VERIFIE_ADRESSE = 123;
	private static final int CHERCHE_PREMIER = 124;
	private static final int RECUPERE_TOUT = 125;
	private static final int DOSSIER_COURANT = 126;
	private static final int CHANGE_DOSSIER = 127;
	private static final int AJOUTE_DOSSIER = 128;
	private static final int SUPPRIME_DOSSIER = 129;
	private static final int LISTE_DOSSIERS = 130;
	private static final int COPIE_MESSAGE = 131;
	private static final int CHANGE_ETAT = 132;
	private static final int INDICATEURS = 133;
	private static final int DETRUIT = 134;
	private static final int ENVOIE = 135;
	private static final int JAUGE = 136;

	private EmailManager()
	{
	}

	/** La session : son objet (identifiant natif) ou son nom. */
	private static Object session(WDObjet session)
	{
		// A session object travels as its boxed Long identifier and any other value as its string,
		// so the native side receives either a Long or a String; a null session becomes the empty
		// string.
		final JniIdentified objet = session != null ? session.checkType(JniIdentified.class) : null;
		return objet != null ? (Object) Long.valueOf(objet.getIdentifiantJNI()) : (session != null ? session.getString() : "");
	}

	private static long email(JniIdentified email)
	{
		// A null email is sent as identifier 0, which lets methods such as reset be called without
		// an email object.
		return email != null ? email.getIdentifiantJNI() : 0L;
	}

	private static WDCoreException erreur(WDJNIException e)
	{
		// Only the message is kept; the type and cause of the native exception are not passed on.
		return new WDCoreException(e.getMessage());
	}

	/**
	 * The five helpers below differ only in the WDJNIHelper call and the return type; each
	 * converts a native failure through erreur, so callers only ever see WDCoreException.
	 */
	private static boolean booleen(int fonction, Object... parametres) throws WDCoreException
	{
		try {
			return WDJNIHelper.callBoolean(MODULE, fonction, parametres);
		}
		catch (WDJNIException e) {
			throw erreur(e);
		}
	}

	private static int entier(int fonction, Object... parametres) throws WDCoreException
	{
		try {
			return WDJNIHelper.callInt(MODULE, fonction, parametres);
		}
		catch (WDJNIException e) {
			throw erreur(e);
		}
	}

	private static String chaine(int fonction, Object... parametres) throws WDCoreException
	{
		try {
			return WDJNIHelper.callString(MODULE, fonction, parametres);
		}
		catch (WDJNIException e) {
			throw erreur(e);
		}
	}

	private static void procedure(int fonction, Object... parametres) throws WDCoreException
	{
		try {
			WDJNIHelper.callVoid(MODULE, fonction, parametres);
		}
		catch (WDJNIException e) {
			throw erreur(e);
		}
	}

	/**
	 * Used where the native function returns several values; the callers convert each WDObjet
	 * themselves.
	 */
	private static WDObjet[] objets(int fonction, Object... parametres) throws WDCoreException
	{
		try {
			return WDJNIHelper.invokeObjects(MODULE, fonction, parametres);
		}
		catch (WDJNIException e) {
			throw erreur(e);
		}
	}

	public static boolean openSessionSMTP(String utilisateur, String motDePasse, String serveur, int port, boolean ssl, int option) throws WDCoreException
	{
		return booleen(OUVRE_SESSION_SMTP, utilisateur, motDePasse, serveur, port, ssl, option);
	}

	public static boolean openSessionPOP3(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDCoreException
	{
		return booleen(OUVRE_SESSION_POP3, utilisateur, motDePasse, serveur, port, option);
	}

	public static boolean openSessionIMAP(String utilisateur, String motDePasse, String serveur, int port, int option) throws WDCoreException
	{
		return booleen(OUVRE_SESSION_IMAP, utilisateur, motDePasse, serveur, port, option);
	}

	/** Session POP3 et SMTP sous le même nom. */
	public static boolean openSession(String utilisateur, String motDePasse, String serveurPOP3, String serveurSMTP, int portPOP3, int portSMTP) throws WDCoreException
	{
		// One native call opens both a POP3 and an SMTP session, and in each pair of arguments the
		// POP3 value comes before the SMTP one.
		return booleen(OUVRE_SESSION, utilisateur, motDePasse, serveurPOP3, serveurSMTP, portPOP3, portSMTP);
	}

	/** Session décrite par un objet session (ses propriétés). */
	public static boolean openSessionWithParameters(WDObjet session) throws WDCoreException
	{
		// session() sends the object's identifier here, so the native side works from the
		// properties held by that object; a plain string would be sent as a name instead.
		return booleen(OUVRE_SESSION_PARAMETRES, session(session));
	}

	public static void closeSession(WDObjet session) throws WDCoreException
	{
		procedure(FERME_SESSION, session(session));
	}

	public static boolean sendMessage(WDObjet session, WDEmail email, int option) throws WDCoreException
	{
		return booleen(ENVOIE_MESSAGE, session(session), email(email), option);
	}

	/**
	 * Lit un message de la session dans l'email.
	 * @param position 1 premier, 2 suivant, 3 précédent, 4 dernier
	 */
	public static boolean readMessage(WDObjet session, WDEmail email, String option, int position) throws WDCoreException
	{
		return booleen(LIT_MESSAGE, session(session), email(email), option, position);
	}

	public static boolean readMessageNumber(WDObjet session, WDEmail email, int numero) throws WDCoreException
	{
		return booleen(LIT_MESSAGE_NUMERO, session(session), email(email), numero);
	}

	/** Comme {@link #readMessage} sans le contenu du message. */
	public static boolean readHeader(WDObjet session, WDEmail email, String option, int position) throws WDCoreException
	{
		return booleen(LIT_ENTETE, session(session), email(email), option, position);
	}

	public static boolean readHeaderNumber(WDObjet session, WDEmail email, int numero) throws WDCoreException
	{
		return booleen(LIT_ENTETE_NUMERO, session(session), email(email), numero);
	}

	public static int getMessageCount(WDObjet session) throws WDCoreException
	{
		return entier(NOMBRE_MESSAGES, session(session));
	}

	public static boolean deleteMessage(WDObjet session, WDObjet email) throws WDCoreException
	{
		// Unlike the other message methods, this one takes a WDObjet, so it is narrowed to WDEmail
		// first; if checkType yields null, identifier 0 is sent.
		final WDEmail message = email != null ? email.checkType(WDEmail.class) : null;
		return booleen(SUPPRIME_MESSAGE, session(session), email(message));
	}

	public static int getMessageSize(WDObjet session, int numero) throws WDCoreException
	{
		// The message is chosen by its number here, not by an email object.
		return entier(TAILLE_MESSAGE, session(session), numero);
	}

	public static String getErrorMessage(int code) throws WDCoreException
	{
		return chaine(MESSAGE_ERREUR, code);
	}

	public static void setTimeOut(int secondes) throws WDCoreException
	{
		// The timeout belongs to the module as a whole, since no session is passed.
		procedure(CHANGE_TIMEOUT, secondes);
	}

	public static int getTimeOut() throws WDCoreException
	{
		// No arguments: the varargs array is empty.
		return entier(TIMEOUT);
	}

	public static void reset(WDEmail email) throws WDCoreException
	{
		procedure(RAZ, email(email));
	}

	public static boolean buildSource(WDEmail email, int option) throws WDCoreException
	{
		return booleen(CONSTRUIT_SOURCE, email(email), option);
	}

	public static boolean importSource(WDEmail email) throws WDCoreException
	{
		return booleen(IMPORTE_SOURCE, email(email));
	}

	public static void importHTML(WDEmail email, String html, String repertoire, int option) throws WDCoreException
	{
		procedure(IMPORTE_HTML, email(email), html, repertoire, option);
	}

	public static int loadAttachment(WDEmail email, String fichier) throws WDCoreException
	{
		return entier(CHARGE_ATTACHE, email(email), fichier);
	}

	public static boolean saveAttachment(WDObjet attache, String fichier) throws WDCoreException
	{
		// session() is reused for the attachment: an attachment that is JniIdentified goes by its
		// identifier, and any other value goes as its string.
		return booleen(SAUVE_ATTACHE, session(attache), fichier);
	}

	public static int checkAddress(String adresse, int option) throws WDCoreException
	{
		return entier(VERIFIE_ADRESSE, adresse, option);
	}

	public static boolean findFirst(WDObjet session, WDEmail email, int rubrique, String valeur, String option) throws WDCoreException
	{
		return booleen(CHERCHE_PREMIER, session(session), email(email), rubrique, valeur, option);
	}

	/** @return les identifiants des emails lus */
	public static long[] retrieveAll(WDObjet session, int option) throws WDCoreException
	{
		// Each returned object holds one email identifier, read with getLong, so the result has
		// one entry per object returned.
		final WDObjet[] emails = objets(RECUPERE_TOUT, session(session), option);
		final long[] identifiants = new long[emails.length];
		for (int i = 0; i < emails.length; i++) {
			identifiants[i] = emails[i].getLong();
		}
		return identifiants;
	}

	public static String getCurrentFolder(WDObjet session) throws WDCoreException
	{
		return chaine(DOSSIER_COURANT, session(session));
	}

	public static boolean changeFolder(WDObjet session, String dossier) throws WDCoreException
	{
		return booleen(CHANGE_DOSSIER, session(session), dossier);
	}

	public static boolean addFolder(WDObjet session, String dossier) throws WDCoreException
	{
		return booleen(AJOUTE_DOSSIER, session(session), dossier);
	}

	public static boolean deleteFolder(WDObjet session, String dossier) throws WDCoreException
	{
		return booleen(SUPPRIME_DOSSIER, session(session), dossier);
	}

	public static String listFolders(WDObjet session, int option) throws WDCoreException
	{
		return chaine(LISTE_DOSSIERS, session(session), option);
	}

	public static boolean copyMessage(WDEmailSessionIMAP session, WDEmail email, String dossier) throws WDCoreException
	{
		// The IMAP-only methods take a WDEmailSessionIMAP, which session() still sends by its
		// identifier.
		return booleen(COPIE_MESSAGE, session(session), email(email), dossier);
	}

	public static boolean changeState(WDEmailSessionIMAP session, WDEmail email, int etat) throws WDCoreException
	{
		return booleen(CHANGE_ETAT, session(session), email(email), etat);
	}

	public static String[] getFlags(WDEmailSessionIMAP session, WDEmail email) throws WDCoreException
	{
		// Each flag comes back as an object and is turned into its string, keeping the order of
		// the native result.
		final WDObjet[] indicateurs = objets(INDICATEURS, session(session), email(email));
		final String[] resultat = new String[indicateurs.length];
		for (int i = 0; i < indicateurs.length; i++) {
			resultat[i] = indicateurs[i].getString();
		}
		return resultat;
	}

	/** Supprime définitivement les messages marqués de la session IMAP. */
	public static boolean destroy(WDEmailSessionIMAP session) throws WDCoreException
	{
		return booleen(DETRUIT, session(session));
	}

	/** Envoie l'email global par la session donnée. */
	public static boolean send(String session, String option) throws WDCoreException
	{
		// The session is a name string sent as is, without going through session().
		return booleen(ENVOIE, session, option);
	}

	public static void setGauge(WDMarker procedure, int option) throws WDCoreException
	{
		// A procedure is resolved into a boolean callback before it is sent; a null procedure
		// sends null.
		procedure(JAUGE, procedure != null ? WDCallback.resolveCallbackBool(procedure, -1, true) : null, option);
	}

	/**
	 * Ouvre l'application de messagerie de l'appareil sur un nouveau message.
	 */
	public static void openMailClient(String destinataire, String sujet, String message) throws LaunchException
	{
		// ACTION_SENDTO with a mailto: URI targets the apps that handle mail; the recipient is
		// URI-encoded, and a null recipient gives a bare mailto: URI.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (destinataire != null ? Uri.encode(destinataire) : "")));
		if (sujet != null) {
			// The subject and text extras are added only when they are non-null.
			intent.putExtra(Intent.EXTRA_SUBJECT, sujet);
		}
		if (message != null) {
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		lancer(intent);
	}

	/**
	 * Lance l'application de messagerie de l'appareil.
	 */
	public static void launchApplication(String[] parametres) throws LaunchException
	{
		// makeMainSelectorActivity builds a launch intent for an app that handles
		// CATEGORY_APP_EMAIL.
		lancer(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
	}

	private static void lancer(Intent intent) throws LaunchException
	{
		// The context need not be an activity; FLAG_ACTIVITY_NEW_TASK lets startActivity work from
		// any Context.
		final Context contexte = WDApplicationManager.getInstance().getContext();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			contexte.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			// No installed app can handle the intent, so the Android error is rethrown as a
			// LaunchException with its message.
			throw new LaunchException(e.getMessage());
		}
	}
}
