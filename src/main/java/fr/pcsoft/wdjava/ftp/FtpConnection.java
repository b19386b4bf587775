package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Une session FTP enregistrée auprès du {@link FtpManager} : les opérations des fonctions FTP sur la session.
 *
 * @see NativeFtpConnection
 */
public interface FtpConnection
{
	/** Change le répertoire courant distant. */
	void setPath(String chemin) throws WDException;

	boolean isConnected();

	/** Libère la session sans la déconnecter. */
	void close();

	String getErrorMessage() throws WDException;

	int execute(String chemin, WDMarker procedure, int filtre, WDObjet parametre) throws WDException;

	String getResponse(String chemin, int information) throws WDException;

	String getCurrentDirectory() throws WDException;

	void writeData(String commande, WDObjet reponse, WDObjet donnees, int mode, byte[] envoi) throws WDException;

	String getResponseLine(String chemin, int information, boolean avecDate) throws WDException;

	String getWelcomeMessage() throws WDException;

	void putData(String commande, WDObjet reponse) throws WDException;

	String getProperty(String chemin) throws WDException;

	void downloadFile(String source, String destination, WDMarker procedure, int mode) throws WDException;

	void uploadFile(String source, String destination) throws WDException;

	void disconnect() throws WDException;

	long getTimeout() throws WDException;

	void deleteFile(String chemin) throws WDException;

	void makeDirectory(String chemin) throws WDException;

	String getStatus(int information) throws WDException;

	boolean exists(String chemin) throws WDException;

	void uploadFileAsync(String source, String destination, WDMarker procedure, int mode) throws WDException;

	String getStatusText(int information, boolean avecDate) throws WDException;

	void removeDirectory(String chemin) throws WDException;

	long getFileSize(String chemin) throws WDException;
}
