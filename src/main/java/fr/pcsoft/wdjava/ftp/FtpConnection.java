/*
 * Declares the operations that FTP functions run on one remote session, with remote paths passed
 * as strings and failures reported as WDException. isConnected and release are the only members
 * without that checked exception. Queries come in two forms: one that takes a path, and one that
 * works on a current file without a path argument.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Une session FTP enregistrée auprès du {@link FtpManager} : les opérations des fonctions FTP sur la session.
 *
 * @see NativeFtpConnection
 * @see FtpClient
 */
public interface FtpConnection
{
	/** Change le répertoire courant distant. */
	void setWorkingDirectory(String chemin) throws WDException;

	boolean isConnected();

	/** Libère la session sans la déconnecter. */
	void release();

	/**
	 * This is the path-free form of the file queries: the session decides which file is current,
	 * since the caller passes none.
	 */
	String getCurrentFileName() throws WDException;

	int listFiles(String chemin, WDMarker procedure, int filtre, WDObjet parametre) throws WDException;

	String getFileAttribute(String chemin, int information) throws WDException;

	String getCurrentDirectory() throws WDException;

	void fetchData(String commande, WDObjet reponse, WDObjet donnees, int mode, byte[] envoi) throws WDException;

	String getFileDateTime(String chemin, int information, boolean avecDate) throws WDException;

	String getCurrentAttributes() throws WDException;

	void executeCommand(String commande, WDObjet reponse) throws WDException;

	String getAttributes(String chemin) throws WDException;

	/**
	 * upload below takes the same parameters in the same order: source, destination, a procedure
	 * marker and a mode.
	 */
	void download(String source, String destination, WDMarker procedure, int mode) throws WDException;

	void rename(String source, String destination) throws WDException;

	/**
	 * Unlike release, this may throw WDException.
	 */
	void disconnect() throws WDException;

	/**
	 * Returns a long, like getFileSize, so sizes beyond the int range can be reported.
	 */
	long getCurrentFileSize() throws WDException;

	void deleteFile(String chemin) throws WDException;

	void createDirectory(String chemin) throws WDException;

	String getCurrentFileAttribute(int information) throws WDException;

	boolean exists(String chemin) throws WDException;

	void upload(String source, String destination, WDMarker procedure, int mode) throws WDException;

	String getCurrentFileDateTime(int information, boolean avecDate) throws WDException;

	void deleteDirectoryContents(String chemin) throws WDException;

	long getFileSize(String chemin) throws WDException;
}
