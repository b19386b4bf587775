/*
 * STAND-IN for the SSH functions of the native library's module 10 (functions 415 to 419 and the sshSession element,
 * reached through the JNI bridge, which cannot be had). It does the work over sshj (com.hierynomus:sshj): password
 * authentication on the session's address, port, user and password, one command with its input, or a shell that is
 * written to and read from.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.Session;
import net.schmizz.sshj.transport.verification.PromiscuousVerifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The SSH functions of module 10, on the sessions (elements) of the module.
 */
public class NativeSsh {

	/** Indices of the properties of an sshSession (as WDSSHSession numbers them). */
	private static final int ADRESSE = 0, PORT = 1, UTILISATEUR = 2, MOT_DE_PASSE = 3;

	/** A connection with its open shell. */
	private static final class Shell {
		SSHClient client;
		Session session;
		Session.Shell shell;
	}

	private final WDJNIHelper.Module module;
	private final Map<Long, Shell> shells = new HashMap<Long, Shell>();

	public NativeSsh(WDJNIHelper.Module module) {
		this.module = module;
	}

	public Object call(int fonction, Object[] p) throws WDJNIException {
		final long session = (Long) p[0];
		try {
			switch (fonction) {
				case 415:
					return executer(session, (String) p[1], p.length > 2 ? (byte[]) p[2] : null);
				case 416:
					fermer(shells.remove(session));
					return null;
				case 417:
					return ouvrirShell(session);
				case 418:
					return lire(shell(session), (Integer) p[1], (Integer) p[2]);
				case 419:
					final OutputStream out = shell(session).shell.getOutputStream();
					out.write((byte[]) p[1]);
					out.flush();
					return Boolean.TRUE;
				default:
					throw new WDJNIException("Native library not available", "10/" + fonction);
			}
		} catch (IOException e) {
			throw new WDJNIException(e.getMessage() != null ? e.getMessage() : e.toString(), "10/" + fonction);
		}
	}

	private SSHClient connecter(long session) throws IOException, WDJNIException {
		final Object adresse = module.getProp(session, ADRESSE);
		final Object port = module.getProp(session, PORT);
		final Object utilisateur = module.getProp(session, UTILISATEUR);
		final Object motDePasse = module.getProp(session, MOT_DE_PASSE);
		if (adresse == null || adresse.toString().isEmpty()) {
			throw new WDJNIException("No address for the SSH session", "");
		}
		final SSHClient client = new SSHClient();
		client.addHostKeyVerifier(new PromiscuousVerifier());
		try {
			client.connect(adresse.toString(), port instanceof Integer && (Integer) port > 0 ? (Integer) port : 22);
			client.authPassword(utilisateur != null ? utilisateur.toString() : "", motDePasse != null ? motDePasse.toString() : "");
		} catch (IOException e) {
			client.close();
			throw e;
		}
		return client;
	}

	/** Runs a command: its exit code, its output and its error output. */
	private WDObjet[] executer(long session, String commande, byte[] entree) throws IOException, WDJNIException {
		try (SSHClient client = connecter(session); Session canal = client.startSession()) {
			final Session.Command execution = canal.exec(commande);
			if (entree != null) {
				execution.getOutputStream().write(entree);
				execution.getOutputStream().flush();
			}
			execution.getOutputStream().close();
			final byte[] sortie = lireTout(execution.getInputStream());
			final byte[] erreur = lireTout(execution.getErrorStream());
			execution.join(30, TimeUnit.SECONDS);
			final Integer code = execution.getExitStatus();
			return new WDObjet[] { new WDEntier4(code != null ? code : -1), new WDChaine(new String(sortie, StandardCharsets.UTF_8)),
					new WDChaine(new String(erreur, StandardCharsets.UTF_8)) };
		}
	}

	private static byte[] lireTout(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] tampon = new byte[4096];
		for (int n; (n = in.read(tampon)) > 0; ) {
			out.write(tampon, 0, n);
		}
		return out.toByteArray();
	}

	private Boolean ouvrirShell(long session) throws IOException, WDJNIException {
		if (!shells.containsKey(session)) {
			final Shell shell = new Shell();
			shell.client = connecter(session);
			try {
				shell.session = shell.client.startSession();
				shell.session.allocateDefaultPTY();
				shell.shell = shell.session.startShell();
			} catch (IOException e) {
				shell.client.close();
				throw e;
			}
			shells.put(session, shell);
		}
		return Boolean.TRUE;
	}

	private Shell shell(long session) throws WDJNIException {
		final Shell shell = shells.get(session);
		if (shell == null) {
			throw new WDJNIException("No shell open on the SSH session", String.valueOf(session));
		}
		return shell;
	}

	/** Reads what the shell gives within the delay (ms), at most the size given (0: all that comes). */
	private static byte[] lire(Shell shell, int taille, int delai) throws IOException {
		final InputStream in = shell.shell.getInputStream();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final long fin = System.currentTimeMillis() + Math.max(delai, 0);
		final byte[] tampon = new byte[4096];
		while ((taille <= 0 || out.size() < taille) && System.currentTimeMillis() < fin) {
			if (in.available() > 0) {
				final int n = in.read(tampon, 0, taille > 0 ? Math.min(tampon.length, taille - out.size()) : tampon.length);
				if (n < 0) {
					break;
				}
				out.write(tampon, 0, n);
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		return out.toByteArray();
	}

	private static void fermer(Shell shell) throws IOException {
		if (shell != null) {
			try {
				shell.session.close();
			} finally {
				shell.client.close();
			}
		}
	}
}
