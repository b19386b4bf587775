package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Implémentation d'une session FTP native utilisant JNI.
 *
 * Cette classe :
 * - fonctionne uniquement sur Android,
 * - délègue les opérations à des méthodes natives (JNI).
 */
public class NativeFtpConnection
		implements FtpConnection {

/**
 * Handle interne de la session native.
 */
private int handle = 0;
private static final String[] STRINGS;

/**
 * Définit le répertoire courant distant.
 *
 * @param iSession le répertoire distant.
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public void setWorkingDirectory (String iSession)
		throws WDJNIException
{
	WDJNIHelper.callVoid (10, 10, this.handle, iSession);
}

/**
 * Détermine si la session FTP est connectée
 *
 * @return <code>true</code> si la session est connectée, <code>false</code> sinon
 */
@Override
public boolean isConnected()
{
	return this.handle > 0;
}

/**
 * Ne fait rien : le handle natif est libéré par {@link #disconnect()}.
 */
@Override
public void release()
{
}

/**
 * Retourne le nom du fichier courant
 *
 * @return le message d'erreur
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getCurrentFileName()
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 60);
}

/**
 * Liste les fichiers d'un répertoire distant en appelant la procédure du marqueur pour chacun.
 *
 * @param iSession la commande
 * @param strCommand le marqueur permettant d'obtenir la progression pendant l'execution de la methode
 * @param progressMarker le paramètre transmis avec le marqueur
 * @param data le paramètre supplémentaire pour la commande, ou <code>null</code>
 * @return la réponse du serveur Ftp
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public int listFiles (String iSession, WDMarker strCommand, int progressMarker, WDObjet data)
		throws WDJNIException
{
	if (data != null) {
		return WDJNIHelper.callInt (10, 0, this.handle, iSession, WDCallback.resolveCallbackBool (strCommand, -1, true), progressMarker, data);
	}
	else {
		return WDJNIHelper.callInt (10, 0, this.handle, iSession, WDCallback.resolveCallbackBool (strCommand, -1, true), progressMarker);
	}
}

/**
 * Retourne la date d'un fichier distant, qui devient le fichier courant.
 *
 * @param iSession la commande
 * @param strCommand le paramètre transmis à l'appel natif
 * @return la réponse du serveur FTP.
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getFileAttribute (String iSession, int strCommand)
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 7, this.handle, iSession, strCommand);
}

/**
 * Retourne le répertoire courant.
 *
 * @return le répertoire courant
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getCurrentDirectory()
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 10, this.handle);
}

/**
 * Écriture de données dans un fichier distant.
 * <p>
 * Non supporté : signale systématiquement une erreur.
 *
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public void fetchData (String iSession, WDObjet strCommand, WDObjet data, int response, byte[] publicKeyRequest)
		throws WDJNIException
{
	WDErreurManager.raiseError (MessageFormatter.getMessage (STRINGS[1], new String[0]));
}

/**
 * Retourne la date et l'heure (ou l'heure seule) d'un fichier distant, qui devient le fichier courant.
 *
 * @param iSession la commande à envoyer
 * @param strCommand le paramètre transmis à l'appel natif
 * @param publicKeyHandle le type de lecture
 * @return la réponse du serveur FTP.
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getFileDateTime (String iSession, int strCommand, boolean publicKeyHandle)
		throws WDJNIException
{
	return WDJNIHelper.callString (10, publicKeyHandle ? 0x19d : 5, this.handle, iSession, strCommand);
}

/**
 * Retourne les attributs du fichier courant
 *
 * @return le message de bienvenue
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getCurrentAttributes()
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 3);
}

/**
 * Établit une connexion FTP native vers le serveur spécifié.
 * Une erreur est signalée si la plateforme courante n'est pas Android.
 *
 * @param strAccount l'url du serveur Ftp
 * @param strData le login pour la connexion au serveur Ftp
 * @param pIndex le mot de passe pour la connexion au serveur Ftp
 * @param iType le port de connection pour la connexion au serveur Ftp
 * @throws WDJNIException si une l'opération a échouée
 */
public void connect (String strAccount, String strData, String pIndex, int iType, int iInstance, int timeout, String publicKeyRequest, String publicKeyHandle)
		throws WDJNIException
{
	if (DeviceUtils.getPlatform () != PlatformType.ANDROID) {
		WDErreurManager.raiseError (MessageFormatter.getMessage (STRINGS[0], new String[0]));
	}
	this.handle = WDJNIHelper.callInt (10, 4, strAccount, strData, pIndex, iType, iInstance, timeout, publicKeyRequest, publicKeyHandle);
}

/**
 * Envoi de données au serveur FTP.
 * <p>
 * Non supporté : signale systématiquement une erreur.
 *
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public void executeCommand (String iSession, WDObjet strCommand)
		throws WDJNIException
{
	WDErreurManager.raiseError (MessageFormatter.getMessage (STRINGS[1], new String[0]));
}

/**
 * Retourne les attributs d'un fichier distant, qui devient le fichier courant.
 *
 * @param iSession le nom de la propriété
 * @return la valeur
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getAttributes (String iSession)
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 3, this.handle, iSession);
}

/**
 * Télécharge un fichier depuis le serveur FTP vers un emplacement local.
 *
 * @param strFileName le nom du fichier distant à télécharger
 * @param iInstance l'emplacement local
 * @param iType le marqueur de progression, ou <code>null</code>
 * @param strFrom le paramètre transmis avec le marqueur
 * @throws WDJNIException si une l'opération échoue
 */
@Override
public void download (String strFileName, String iInstance, WDMarker iType, int strFrom)
		throws WDJNIException
{
	if (iType == null) {
		WDJNIHelper.callVoid (10, 2, this.handle, strFileName, iInstance);
	}
	else {
		WDJNIHelper.callVoid (10, 2, this.handle, strFileName, iInstance, WDCallback.resolveCallbackBool (iType, -1, true), strFrom);
	}
}

/**
 * Renomme (ou déplace) un fichier distant.
 *
 * @param strSource le fichier local à la source du téléversement
 * @param iInstance le nom du fichier distant
 * @throws WDJNIException si une l'opération échoue
 */
@Override
public void rename (String strSource, String iInstance)
		throws WDJNIException
{
	WDJNIHelper.callVoid (10, 8, this.handle, strSource, iInstance);
}

/**
 * Ferme la connexion avec le serveur FTP et libère la ressource local
 *
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public void disconnect()
		throws WDJNIException
{
	WDJNIHelper.callVoid (10, 6, this.handle);
	this.handle = 0;
}

/**
 * Retourne la taille du fichier courant
 *
 * @return le timeout utilisé
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public long getCurrentFileSize()
		throws WDJNIException
{
	return WDJNIHelper.callLong (10, 13);
}

/**
 * Supprime un fichier dans le répertoire courant du serveur FTP
 *
 * @param iSession le nom du fichier à supprimer
 * @throws WDJNIException si une l'opération échoue
 */
@Override
public void deleteFile (String iSession)
		throws WDJNIException
{
	WDJNIHelper.callBoolean (10, 9, this.handle, iSession);
}

/**
 * Crée un répertoire sur le serveur FTP
 *
 * @param iSession le chemin du répertoire
 * @throws WDJNIException si l'opération a échouée
 */
@Override
public void createDirectory (String iSession)
		throws WDJNIException
{
	WDJNIHelper.callBoolean (10, 12, this.handle, iSession);
}

/**
 * Retourne la date du fichier courant
 *
 * @param iSession le code d'état
 * @return le message d'état
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getCurrentFileAttribute (int iSession)
		throws WDJNIException
{
	return WDJNIHelper.callString (10, 7, iSession);
}

/**
 * Détermine si un chemin existe sur le serveur FTP
 *
 * @param iSession le chemin à vérifier
 * @return <code>true</code> si le chemin existe, <code>false</code> sinon
 */
@Override
public boolean exists (String iSession)
		throws WDException
{
	return WDJNIHelper.callBoolean (10, 0x19e, this.handle, iSession);
}

/**
 *
 * Permet d'envoyer un fichier vers un serveur Ftp, avec un marqueur utilisable en callback
 *
 * @param strSource le nom du fichier lu
 * @param strCommand le nom de l'emplacement distant
 * @param strData le marqueur de progression, ou <code>null</code>
 * @param pIndex le paramètre transmis avec le marqueur
 * @throws WDJNIException si une l'opération échoue
 */
@Override
public void upload (String strSource, String strCommand, WDMarker strData, int pIndex)
		throws WDJNIException
{
	if (strData == null) {
		WDJNIHelper.callVoid (10, 1, this.handle, strSource, strCommand);
	}
	else {
		WDJNIHelper.callVoid (10, 1, this.handle, strSource, strCommand, WDCallback.resolveCallbackBool (strData, -1, true), pIndex);
	}
}

/**
 * Retourne la date et l'heure (ou l'heure seule) du fichier courant.
 *
 * @param strData le code d'état
 * @param strCommand le type de lecture
 * @return le message d'état
 * @throws WDJNIException si l'appel natif échoue
 */
@Override
public String getCurrentFileDateTime (int strData, boolean strCommand)
		throws WDJNIException
{
	return WDJNIHelper.callString (10, strCommand ? 0x19d : 5, strData);
}

/**
 * Supprime un repertoire dans le répertoire courant du serveur FTP
 *
 * @param iSession le nom du repertoire à supprimer
 * @throws WDJNIException si une erreur applicative occure lors de l'opération
 */
@Override
public void deleteDirectoryContents (String iSession)
		throws WDJNIException
{
	WDJNIHelper.callBoolean (10, 11, this.handle, iSession);
}

/**
 * Retourne la taille associée au fichier
 *
 * @param iInstance le nom du fichier
 * @return la taille du fichier
 * @throws WDJNIException si l'opération a échouée
 */
@Override
public long getFileSize (String iInstance)
		throws WDJNIException
{
	return WDJNIHelper.callLong (10, 13, this.handle, iInstance);
}

/**
 * Déchiffre une chaîne codée.
 */
private static String decode (char[] b)
{
	for (int i = 0, j = b.length; j > i; i++) {
		b [i] ^= i % 5 == 0 ? 'C' : (i % 5 == 1 ? 2 : (i % 5 == 2 ? 11 : (i % 5 == 3 ? 106 : 43)));
	}
	return new String (b).intern ();
}

/**
 * Convertit la chaîne codée en tableau de caractères.
 */
private static char []toChars (String s)
{
	char [] c = s.toCharArray ();
	if (c.length == 1) {
		c [0] ^= 43;
	}
	return c;
}

static {
	STRINGS = new String [] {decode (toChars ("")), decode (toChars (""))};
}}
