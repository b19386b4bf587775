/*
 * STAND-IN for the FTP functions of the native library's module 10 (reached through the JNI bridge, which cannot be
 * had). It does the work over Apache Commons Net (commons-net:commons-net): connection, directories, listing with
 * the listing procedure, sending, fetching, renaming, deleting, sizes, dates and attributes of the remote files.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.jni.WDJNIException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The FTP functions of module 10. The sessions are numbered from 1; the file last described (listed or asked about)
 * is the current file of the functions that take no session.
 */
public class NativeFtp {

	private final Map<Integer, FTPClient> sessions = new HashMap<Integer, FTPClient>();
	private int derniere = 0;
	private FtpEntry courant = null;

	private static WDJNIException erreur(String message, FTPClient client) {
		return new WDJNIException(message, client != null ? String.valueOf(client.getReplyString()).trim() : "");
	}

	private FTPClient session(Object handle) throws WDJNIException {
		final FTPClient client = sessions.get((Integer) handle);
		if (client == null || !client.isConnected()) {
			throw new WDJNIException("FTP session not connected", String.valueOf(handle));
		}
		return client;
	}

	private static void verifier(FTPClient client, boolean ok, String message) throws WDJNIException {
		if (!ok) {
			throw erreur(message, client);
		}
	}

	public Object call(int fonction, Object[] p) throws WDJNIException {
		try {
			switch (fonction) {
				case 4:
					return connecter((String) p[0], (String) p[1], (String) p[2], (Integer) p[3], (Integer) p[4], (Integer) p[5]);
				case 6:
					deconnecter((Integer) p[0]);
					return null;
				case 10:
					if (p.length == 1) {
						return session(p[0]).printWorkingDirectory();
					}
					verifier(session(p[0]), session(p[0]).changeWorkingDirectory((String) p[1]), "Cannot change to " + p[1]);
					return null;
				case 0:
					return lister(session(p[0]), (String) p[1], (WDCallback) p[2], (Integer) p[3], p.length > 4 ? (WDObjet) p[4] : null);
				case 1:
					envoyer(session(p[0]), (String) p[1], (String) p[2]);
					return null;
				case 2:
					recuperer(session(p[0]), (String) p[1], (String) p[2]);
					return null;
				case 8:
					verifier(session(p[0]), session(p[0]).rename((String) p[1], (String) p[2]), "Cannot rename " + p[1]);
					return null;
				case 9:
					verifier(session(p[0]), session(p[0]).deleteFile((String) p[1]), "Cannot delete " + p[1]);
					return Boolean.TRUE;
				case 11:
					verifier(session(p[0]), session(p[0]).removeDirectory((String) p[1]), "Cannot remove " + p[1]);
					return Boolean.TRUE;
				case 12:
					verifier(session(p[0]), session(p[0]).makeDirectory((String) p[1]), "Cannot create " + p[1]);
					return Boolean.TRUE;
				case 0x19e:
					return Boolean.valueOf(trouver(session(p[0]), (String) p[1]) != null);
				case 13:
					return Long.valueOf(p.length == 0 ? (courant != null ? courant.getSize() : 0L) : decrire(p).getSize());
				case 3:
					return attributs(p.length == 0 ? courant : decrire(p));
				case 7:
					return p.length == 1 ? (courant != null ? courant.getDate() : "") : decrire(p).getDate();
				case 0x19d:
					return p.length == 1 ? (courant != null ? courant.getDateTime() : "") : decrire(p).getDateTime();
				case 5:
					return p.length == 1 ? (courant != null ? courant.getTime() : "") : decrire(p).getTime();
				case 60:
					return courant != null ? courant.getName() : "";
				default:
					// Any function number not handled above throws here, so this stub carries out
					// only part of the module's FTP functions, where the native library would run
					// the call.
					throw new WDJNIException("Native library not available", "10/" + fonction);
			}
		} catch (IOException e) {
			throw new WDJNIException(e.getMessage() != null ? e.getMessage() : e.toString(), "10/" + fonction);
		}
	}

	/** The URL may name the protocol (ftp://, ftps://) and the start directory. */
	private int connecter(String url, String utilisateur, String motDePasse, int port, int mode, int delai) throws IOException, WDJNIException {
		final URI uri = URI.create(url.contains("://") ? url : "ftp://" + url);
		// An sftp URL always fails in this stub, because Commons Net offers only FTP and FTPS
		// clients.
		if ("sftp".equalsIgnoreCase(uri.getScheme())) {
			throw new WDJNIException("Native library not available", "sftp");
		}
		final FTPClient client = "ftps".equalsIgnoreCase(uri.getScheme()) ? new FTPSClient(true) : new FTPClient();
		if (delai > 0) {
			client.setConnectTimeout(delai * 1000);
			client.setDefaultTimeout(delai * 1000);
		}
		client.connect(uri.getHost(), port > 0 ? port : (uri.getPort() > 0 ? uri.getPort() : client.getDefaultPort()));
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			client.disconnect();
			throw erreur("Connection refused by " + uri.getHost(), client);
		}
		if (!client.login(utilisateur == null || utilisateur.isEmpty() ? "anonymous" : utilisateur, motDePasse)) {
			final WDJNIException e = erreur("Login failed on " + uri.getHost(), client);
			client.disconnect();
			throw e;
		}
		if (mode > 0) {
			client.enterLocalPassiveMode();
		}
		client.setFileType(FTP.BINARY_FILE_TYPE);
		if (uri.getPath() != null && uri.getPath().length() > 1) {
			verifier(client, client.changeWorkingDirectory(uri.getPath()), "Cannot change to " + uri.getPath());
		}
		synchronized (this) {
			sessions.put(++derniere, client);
			return derniere;
		}
	}

	private void deconnecter(int handle) throws IOException {
		final FTPClient client = sessions.remove(handle);
		if (client != null && client.isConnected()) {
			try {
				client.logout();
			} finally {
				client.disconnect();
			}
		}
	}

	private static FtpEntry entree(FTPFile fichier, String chemin) {
		final FtpEntry entree = new FtpEntry(fichier.getName());
		entree.setDirectory(fichier.isDirectory());
		entree.setSize(String.valueOf(fichier.getSize()));
		entree.setReadOnly(fichier.getUser() != null && !fichier.hasPermission(FTPFile.USER_ACCESS, FTPFile.WRITE_PERMISSION));
		entree.setDate(fichier.getTimestamp() != null ? fichier.getTimestamp().getTime() : null);
		entree.setFullPath(chemin);
		return entree;
	}

	/** The description of a remote file (parameters: session, path): it becomes the current file. */
	private FtpEntry decrire(Object[] p) throws IOException, WDJNIException {
		final FtpEntry entree = trouver(session(p[0]), (String) p[1]);
		if (entree == null) {
			throw erreur("File not found: " + p[1], sessions.get((Integer) p[0]));
		}
		courant = entree;
		return entree;
	}

	private static FtpEntry trouver(FTPClient client, String chemin) throws IOException {
		final FTPFile[] fichiers = client.listFiles(chemin);
		final String nom = chemin.substring(chemin.lastIndexOf('/') + 1);
		for (FTPFile fichier : fichiers) {
			if (fichier != null && (fichier.getName().equals(nom) || fichier.getName().endsWith("/" + nom))) {
				final FtpEntry entree = entree(fichier, chemin);
				if (fichier.getName().contains("/")) {
					entree.setName(nom);
				}
				return entree;
			}
		}
		// a directory lists its content: look it up in its parent
		final int separateur = chemin.lastIndexOf('/');
		final String parent = separateur > 0 ? chemin.substring(0, separateur) : (separateur == 0 ? "/" : "");
		for (FTPFile fichier : parent.isEmpty() ? client.listFiles() : client.listFiles(parent)) {
			if (fichier != null && fichier.getName().equals(nom)) {
				return entree(fichier, chemin);
			}
		}
		return null;
	}

	private static String attributs(FtpEntry entree) {
		if (entree == null) {
			return "";
		}
		return (entree.isReadOnly() ? "R" : "") + (entree.isDirectory() ? "D" : "");
	}

	/**
	 * Lists a directory (or the files matching a name with * and ?): filter bit 1 keeps the files, bit 2 the
	 * directories. The procedure receives name, size, date, time, attributes and the parameter, and stops the
	 * listing by returning False.
	 */
	private int lister(FTPClient client, String chemin, WDCallback procedure, int filtre, WDObjet parametre) throws IOException {
		String repertoire = chemin == null ? "" : chemin;
		Pattern masque = null;
		final String nom = repertoire.substring(repertoire.lastIndexOf('/') + 1);
		if (nom.indexOf('*') >= 0 || nom.indexOf('?') >= 0) {
			masque = Pattern.compile(nom.replace(".", "\\.").replace("*", ".*").replace("?", "."), Pattern.CASE_INSENSITIVE);
			repertoire = repertoire.substring(0, repertoire.length() - nom.length());
		}
		final FTPFile[] fichiers = repertoire.isEmpty() ? client.listFiles() : client.listFiles(repertoire);
		final List<FtpEntry> liste = new ArrayList<FtpEntry>();
		for (FTPFile fichier : fichiers) {
			if (fichier == null || fichier.getName().equals(".") || fichier.getName().equals("..")
					|| (masque != null && !masque.matcher(fichier.getName()).matches())
					|| !((filtre & 2) == 2 && fichier.isDirectory() || (filtre & 1) == 1 && !fichier.isDirectory())) {
				continue;
			}
			final FtpEntry entree = entree(fichier, repertoire + fichier.getName());
			liste.add(entree);
			courant = entree;
			if (procedure != null && !appeler(procedure, entree, parametre)) {
				break;
			}
		}
		return liste.size();
	}

	private static boolean appeler(WDCallback procedure, FtpEntry entree, WDObjet parametre) {
		final int nombre = Math.min(procedure.getParamCount(), 6);
		final WDObjet[] parametres = new WDObjet[nombre];
		for (int i = 0; i < nombre; i++) {
			switch (i) {
				case 0: parametres[i] = WDCallback.ofString(entree.getName()); break;
				case 1: parametres[i] = WDCallback.ofLong(entree.getSize()); break;
				case 2: parametres[i] = WDCallback.ofString(entree.getDate()); break;
				case 3: parametres[i] = WDCallback.ofString(entree.getTime()); break;
				case 4: parametres[i] = WDCallback.ofString(attributs(entree)); break;
				default: parametres[i] = parametre != null ? parametre : WDCallback.ofInt(0); break;
			}
		}
		final WDObjet resultat = procedure.execute(parametres);
		return resultat == null || resultat instanceof WDVoid || resultat.getBoolean();
	}

	/** Sends a local file; a remote name ending with / names the directory that receives it. */
	private static void envoyer(FTPClient client, String local, String distant) throws IOException, WDJNIException {
		final File fichier = new File(local);
		if (!fichier.isFile()) {
			throw new WDJNIException("File not found: " + local, local);
		}
		final String cible = distant == null || distant.isEmpty() || distant.endsWith("/") ? (distant == null ? "" : distant) + fichier.getName() : distant;
		try (InputStream in = new FileInputStream(fichier)) {
			verifier(client, client.storeFile(cible, in), "Cannot send " + local);
		}
	}

	/** Fetches a remote file; a local directory receives it under its remote name. */
	private static void recuperer(FTPClient client, String distant, String local) throws IOException, WDJNIException {
		File fichier = new File(local);
		if (fichier.isDirectory()) {
			fichier = new File(fichier, distant.substring(distant.lastIndexOf('/') + 1));
		}
		boolean ok;
		try (OutputStream out = new FileOutputStream(fichier)) {
			ok = client.retrieveFile(distant, out);
		}
		if (!ok) {
			fichier.delete();
			throw erreur("Cannot fetch " + distant, client);
		}
	}
}
