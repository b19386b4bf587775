package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;

/**
 * Classe de gestion des connexions Ftp
 */
public class FtpManager {
public final static String defaultPrefix;
/**
 * Préfixe d'URL traité par une connexion native (port par défaut 22)
 */
public final static String sftpPrefix;
/**
 * Préfixe d'URL traité par une connexion native (port par défaut 21)
 */
public final static String ftpPrefix;
/**
 * Préfixe d'URL traité par une connexion native (port par défaut 990)
 */
public final static String ftpsPrefix;
private static final String[] STRINGS;

static {
	defaultPrefix = decode (toChars (""));
	sftpPrefix = decode (toChars (""));
	ftpPrefix = decode (toChars (""));
	ftpsPrefix = decode (toChars (""));
	STRINGS = new String [] {decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars (""))};
}

/**
 * Vecteur statique contenant l'ensemble des sessions Ftp enregistrées
 */
private static ArrayList<FtpConnection> sessions;

/**
 * Session courante
 */
private static FtpConnection sharedInstance;

/**
 * Initialisation statique
 */
static {
	sessions = null;
	sharedInstance = null;
	WDApplicationManager.getInstance ().addListener (new FtpCleanupListener ());
}

/**
 * Méthode de récupération d'une session Ftp à partir de son indentifiant entier
 *
 * @param iInstance
 * 		identifiant de la session
 * @return une référence à la session
 * @throws FtpException
 * 		si l'identifiant n'est pas valide ou si la session n'est pas active
 * @see NativeFtpConnection
 * @see FtpClient
 */
/**
 * La session, dont le fichier listé ou décrit devient le fichier courant (FTPNom, FTPTaille... sans paramètre).
 */
private static FtpConnection sessionCourante (int iInstance)
		throws FtpException
{
	return sharedInstance = getSession (iInstance);
}

private final static synchronized FtpConnection getSession (int iInstance)
		throws FtpException
{
	if (sessions != null && iInstance >= 0 && iInstance < sessions.size ()) {
		FtpConnection ftpSession = sessions.get (iInstance);
		if (ftpSession != null && ftpSession.isConnected ()) {
			return ftpSession;
		}
	}
	throw new FtpException (MessageFormatter.getMessage (STRINGS [3], new String [0]));
}

/**
 * Méthode de définition du répertoire courant sur le serveur FTP, le répertoire est local à la session choisie
 *
 * @param iInstance
 * 		identifiant de la session
 * @param strPath
 * 		le chemin à définir
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 * @see FtpClient
 */
public final static void setPath (int iInstance, String strPath)
		throws WDException
{
	getSession (iInstance).setWorkingDirectory (strPath);
}

/**
 * Méthode de vérification de l'existence d'un chemin sur le serveur FTP
 *
 * @param iInstance
 * 		identifiant de la session
 * @param strPath
 * 		le chemin à vérifier
 * @return true si le chemin existe
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 * @see FtpClient
 */
public final static boolean exists (int iInstance, String strPath)
		throws WDException
{
	return getSession (iInstance).exists (strPath);
}

/**
 * Méthode de récupération de la taille du fichier courant (dernier fichier décrit ou listé)
 *
 * @return le timeout, 0 si aucune session courante
 * @throws WDException
 * 		si l'operation a échouée
 * @see NativeFtpConnection
 */
public final static long getLastFileSize ()
		throws WDException
{
	return sharedInstance != null ? sharedInstance.getCurrentFileSize () : 0;
}

/**
 * Méthode permettant de renommer (ou déplacer) un fichier distant
 *
 * @param iInstance
 * 		identifiant de la session
 * @param strSource
 * 		la source du fichier a uploader
 * @param iType
 * 		l'emplacement distant
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 * @see FtpClient
 */
public final static void renameFile (int iInstance, String strSource, String iType)
		throws WDException
{
	getSession (iInstance).rename (strSource, iType);
}

/**
 * Méthode de récupération de la date du fichier courant
 *
 * @param iInstance
 * 		le code transmis à la session courante
 * @return le message associé à ce statut
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getCurrentDate (int iInstance)
		throws WDException
{
	// On récupère la session active
	if (sharedInstance != null) {
		return sharedInstance.getCurrentFileAttribute (iInstance);
	}
	return STRINGS [0];
}

/**
 * Méthode d'ouverture d'une connexion Ftp à partir d'une URL
 *
 * @param strURL
 * 		l'url du serveur
 * @param strLogin
 * 		le login utilisé pour la connexion FTP
 * @param strPassword
 * 		le mot de passe associé au login
 * @param iType
 * 		le numéro de port, -1 pour le port par défaut (21, 990 ou 22 selon le préfixe de l'URL)
 * @param iInstance
 * 		si strictement positif, la connexion reste active (connexion persistante)
 * @param timeout
 * 		le timeout associé à la session crée
 * @param strAccount
 * 		paramètre transmis à la connexion native
 * @param publicKeyRequest
 * 		paramètre transmis à la connexion native
 * @return l'indentifiant de la session crée
 * @throws WDException
 * 		si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public static int connect (String strURL, String strLogin, String strPassword, int iType, int iInstance, int timeout, String strAccount, String publicKeyRequest)
		throws WDException
{
	FtpConnection connection;
	String protocole = strURL.toLowerCase ();
	boolean boSSL = protocole.startsWith (ftpsPrefix);
	if (protocole.startsWith (ftpPrefix) || boSSL || protocole.startsWith (sftpPrefix)) { // Si le préfixe de l'URL est traité par une connexion native
		WDJNIHelper.initialize (true);
		// On crée une session Ftp native
		NativeFtpConnection nativeFTPConnection = new NativeFtpConnection ();
		// On tente la connexion
		nativeFTPConnection.connect (strURL, strLogin, strPassword,
				iType == -1 ? (boSSL ? 990 : (protocole.startsWith (sftpPrefix) ? 22 : 21)) : iType, iInstance, timeout,
				strAccount, publicKeyRequest);
		connection = nativeFTPConnection;
	}
	else {
		// On crée une session Ftp java
		FtpClient ftpClient = new FtpClient ((iInstance > 0), timeout);
		// On tente une connexion FTP
		ftpClient.connect (strURL, strLogin, strPassword, iType == -1 ? 21 : iType);
		connection = ftpClient;
	}
	// On enregistre la session créée
	return register (connection);
}

/**
 * Méthode de récupération du répertoire courant de la session Ftp
 *
 * @param iInstance
 * 		identifiant de la session
 * @return le répertoire courant de la session Ftp
 * @throws WDException
 * 		si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public final static String getCurrentDirectory (int iInstance)
		throws WDException
{
	return getSession (iInstance).getCurrentDirectory ();
}

/**
 * Méthode de suppression d'un fichier contenu dans le répertoire courant de la session Ftp
 *
 * @param iInstance
 * 		identifiant de la session
 * @param strLocalFile
 * 		le nom du fichier à supprimer
 * @throws WDException
 * 		si une l'opération échoue
 * @see NativeFtpConnection
 */
public final static void deleteFile (int iInstance, String strLocalFile)
		throws WDException
{
	getSession (iInstance).deleteFile (strLocalFile);
}

/**
 * Méthode permettant de récupérer la taille d'un fichier ; la session devient la session courante
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param strFileName
 * 		le nom du fichier
 * @return la taille du fichier
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static long getFileSize (int iInstance, String strFileName)
		throws WDException
{
	sharedInstance = getSession (iInstance);
	return sharedInstance.getFileSize (strFileName);
}

/**
 * Méthode de récupération de la date et de l'heure du fichier courant
 *
 * @param iInstance
 * 		le code transmis à la session courante
 * @return le message associé au statut
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getCurrentDateTime (int iInstance)
		throws WDException
{
	// On récupère la session active
	if (sharedInstance != null) {
		return sharedInstance.getCurrentFileDateTime (iInstance, true);
	}
	return STRINGS [1];
}

/**
 * Méthode de fermeture de toutes les sessions Ftp ouvertes contenues dans le vecteur de connexion
 */
static void closeAll ()
{
	if (sessions != null) {
		for (FtpConnection ftpConnection : sessions) {
			if (ftpConnection != null) {
				try {
					ftpConnection.disconnect ();
				}
				catch (Exception ex) {
					AssertionReporter.logWithCause (STRINGS [2], ex);
				}
			}
		}
	}
}

/**
 * Méthode de récupération des attributs d'un fichier distant ; il devient le fichier courant
 *
 * @param iInstance
 * 		identifiant de la session
 * @param pIndex
 * 		la propriété à renvoyer
 * @return la valeur
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getAttributes (int iInstance, String pIndex)
		throws WDException
{
	return sessionCourante (iInstance).getAttributes (pIndex);
}

/**
 * Méthode de déconnexion d'une session Ftp à partir d'un indentifiant
 *
 * @param iInstance
 * 		l'identifiant de la session à désactiver
 * @throws WDException
 * 		si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public final static void disconnect (int iInstance)
		throws WDException
{
	// On récupère la session
	FtpConnection connection = getSession (iInstance);
	// On tente la déconnexion
	connection.disconnect ();
	// Si la session est la session courante, on annule la référence
	if (connection == sharedInstance) {
		sharedInstance = null;
	}
	// On libère la session
	release (iInstance);
}

/**
 * Fonction qui enregistre une connexion dans le vecteur, si il reste de la
 * place, elle remplaçera cette place et retournera son indice, sinon créera
 * une nouvelle place dans le vecteur et y enregitre la connexion tout en
 * retournant son indice.
 *
 * @param objetConnexion
 * 		objet de connexion
 * @return l'indice de la connexion dans le vecteur de connexions.
 * @see NativeFtpConnection
 */
private static synchronized int register (FtpConnection objetConnexion)
{
	// On détermine si le vecteur de connexion est initialisé
	if (sessions == null) {
		// On L'initialise si besoin est
		sessions = new ArrayList<FtpConnection> ();
	}
	else {
		// On recherche si il existe dans la liste un index
		// vide
		int position = 0;
		for (FtpConnection connection : sessions) {
			if (connection == null) {
				sessions.set (position, objetConnexion);
				return position;
			}
			position += 1;
		}
	}
	// Il n'existe pas d'index libre donc on ajoute la
	// connexion
	sessions.add (objetConnexion);
	// On retourne l'indice de la connexion
	return sessions.size () - 1;
}

/**
 * Méthode permettant de supprimer un répertoire dans le répertoire courant de la session Ftp
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param iIndex
 * 		le nom du repertoire à supprimer
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static void removeDirectory (int iInstance, String iIndex)
		throws WDException
{
	getSession (iInstance).deleteDirectoryContents (iIndex);
}


/**
 * Méthode qui libère une connexion
 *
 * @param iInstance
 * 		indice de la connexion à libérer
 * @see NativeFtpConnection
 */
private final static synchronized void release (int iInstance)
{
	if (sessions != null && iInstance >= 0 && iInstance < sessions.size ()) {
		FtpConnection connection;
		if ((connection = sessions.get (iInstance)) != null) {
			// On Ferme la connexion
			connection.release ();
			sessions.set (iInstance, null);
		}
	}
}

/**
 * Permet d'envoyer un fichier vers un serveur Ftp, avec un marqueur utilisable en callback
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param strSource
 * 		le nom du fichier lu
 * @param publicKeyRequest
 * 		le nom de l'emplacement distant
 * @param iType
 * 		le marqueur de progression, ou null
 * @param iOptions
 * 		le paramètre transmis avec le marqueur
 * @throws WDException
 * 		si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public final static void uploadFile (int iInstance, String strSource, String publicKeyRequest, WDMarker iType, int iOptions)
		throws WDException
{
	getSession (iInstance).upload (strSource, publicKeyRequest, iType, iOptions);
}

/**
 * Liste les fichiers d'un répertoire distant en appelant la procédure donnée pour chacun.
 * Le marqueur donne la procédure.
 *
 * @param iInstance l'identifiant de la session.
 * @param iIndex la commande à envoyer
 * @param progressMarker le marqueur permettant d'obtenir la progression pendant l'execution de la methode
 * @param iStatusCode le paramètre transmis avec le marqueur
 * @param response les données nécéssaires à la commande
 * @return la réponse du serveur Ftp
 * @throws WDException si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public final static int listFiles (int iInstance, String iIndex, WDMarker progressMarker, int iStatusCode, WDObjet response)
		throws WDException
{
	return sessionCourante (iInstance).listFiles (iIndex, progressMarker, iStatusCode, response);
}

/**
 * Méthode de récupération de l'heure du fichier courant
 *
 * @param iInstance
 * 		le code transmis à la session courante
 * @return le message associé au statut du code renvoyé par le serveur
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getCurrentTime (int iInstance)
		throws WDException
{
	// On récupère la session active
	if (sharedInstance != null) {
		return sharedInstance.getCurrentFileDateTime (iInstance, false);
	}
	return STRINGS [4];
}

/**
 * Méthode de création d'un répertoire dans le répertoire courant de la session Ftp
 *
 * @param iInstance
 * 		identifiant de la session
 * @param iIndex
 * 		le nom du nouveau répertoire
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static void makeDirectory (int iInstance, String iIndex)
		throws WDException
{
	getSession (iInstance).createDirectory (iIndex);
}

/**
 * Méthode permettant de telecharger un fichier, avec un marqueur utilisable en callback
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param strSource
 * 		le nom du fichier distant
 * @param publicKeyRequest
 * 		l'emplacement local
 * @param iType
 * 		le marqueur de progression, ou null
 * @param iOptions
 * 		le paramètre transmis avec le marqueur
 * @throws WDException
 * 		si une erreur applicative occure lors de l'opération
 * @see NativeFtpConnection
 */
public final static void downloadFileAsync (int iInstance, String strSource, String publicKeyRequest, WDMarker iType, int iOptions)
		throws WDException
{
	getSession (iInstance).download (strSource, publicKeyRequest, iType, iOptions);
}

/**
 * Méthode de récupération du nom du fichier courant
 *
 * @return le message d'erreur associé à la dernière commande, "" sans session courante
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getCurrentName ()
		throws WDException
{
	return sharedInstance != null ? sharedInstance.getCurrentFileName () : "";
}

/**
 * Méthode de récupération de la date d'un fichier distant ; il devient le fichier courant
 *
 * @param iInstance
 * 		identifiant de la session
 * @param iIndex
 * 		la commande envoyée au serveur FTP
 * @param iLogin
 * 		le paramètre transmis à la session
 * @return la réponse du serveur FTP
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getDate (int iInstance, String iIndex, int iLogin)
		throws WDException
{
	return sessionCourante (iInstance).getFileAttribute (iIndex, iLogin);
}

/**
 * Envoi de commande FTP et de paramètres additionnels.
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param iIndex
 * 		la commande
 * @param response
 * 		données nécéssaires à la commande
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static void sendCommand (int iInstance, String iIndex, WDObjet response)
		throws WDException
{
	getSession (iInstance).executeCommand (iIndex, response);
}

/**
 * Méthode de récupération de la date et de l'heure d'un fichier distant ; il devient le fichier courant
 *
 * @param iInstance
 * 		identifiant de la session
 * @param iIndex
 * 		la commande envoyée au serveur FTP
 * @param iLogin
 * 		le paramètre transmis à la session
 * @return la réponse du serveur FTP
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getDateTime (int iInstance, String iIndex, int iLogin)
		throws WDException
{
	return sessionCourante (iInstance).getFileDateTime (iIndex, iLogin, true);
}

/**
 * Méthode de récupération des attributs du fichier courant
 *
 * @return le message de bienvenue associé au serveur Ftp, "" sinon
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getCurrentAttributes ()
		throws WDException
{
	return sharedInstance != null ? sharedInstance.getCurrentAttributes () : "";
}

/**
 * Méthode de récupération de l'heure d'un fichier distant ; il devient le fichier courant
 *
 * @param iInstance
 * 		identifiant de la session
 * @param strCommand
 * 		la commande envoyée au serveur FTP
 * @param iErrorCode
 * 		le paramètre transmis à la session
 * @return la réponse du serveur FTP
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static String getTime (int iInstance, String strCommand, int iErrorCode)
		throws WDException
{
	return sessionCourante (iInstance).getFileDateTime (strCommand, iErrorCode, false);
}

/**
 * Écriture de données dans un fichier distant.
 *
 * @param iInstance
 * 		l'identifiant de la session
 * @param iIndex
 * 		la commande
 * @param iLogin
 * 		paramètre transmis à la session
 * @param publicKeyRequest
 * 		paramètre transmis à la session
 * @param iStatusCode
 * 		paramètre transmis à la session
 * @param data
 * 		les données à écrire
 * @throws WDException
 * 		si l'opération a échouée
 * @see NativeFtpConnection
 */
public final static void sendCommand (int iInstance, String iIndex, WDObjet iLogin, WDObjet publicKeyRequest, int iStatusCode, byte[] data)
		throws WDException
{
	getSession (iInstance).fetchData (iIndex, iLogin, publicKeyRequest, iStatusCode, data);
}

/**
 * Permet de déchiffrer une chaine.
 *
 * @param b
 * 		chaîne à déchiffrer
 * @return la chaîne déchiffrée
 */
private static String decode (char[] b)
{
	for (int i = 0, c = b.length; c > i; i++) {
		b [i] ^= i % 5 == 0 ? 13 : (i % 5 == 1 ? 36 : (i % 5 == 2 ? 123 : (i % 5 == 3 ? 91 : 100)));
	}
	return new String (b).intern ();
}

/**
 * Conversion de la chaîne codée en tableau de caractères.
 *
 * @param b
 * 		la chaine codée
 * @return les caractères de la chaîne
 */
private static char []toChars (String b)
{
	char [] i = b.toCharArray ();
	if (i.length == 1) {
		i [0] ^= 100;
	}
	return i;
}
}
