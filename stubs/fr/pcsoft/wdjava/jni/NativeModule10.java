/*
 * STAND-IN for the native library's module 10 (network services reached through the JNI bridge, which cannot be
 * had): its FTP functions are done by NativeFtp (Apache Commons Net), its SSH session (class 3 and functions
 * 415 to 419) by NativeSsh (sshj), its mail functions (100 to 136; email, attached file, POP3 and IMAP session
 * elements: classes 0, 1, 2 and 4) by NativeMail (Eclipse Angus Mail).
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.email.NativeMail;
import fr.pcsoft.wdjava.ftp.NativeFtp;
import fr.pcsoft.wdjava.net.ssh.NativeSsh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module 10 of the native library: hands each function on to the stand-in of its service.
 */
public class NativeModule10 implements WDJNIHelper.Module {

	private static final int MODULE = 10;
	private static final int DERNIERE_CLASSE = 4;

	/** The elements given out: their class and their properties. */
	private final Map<Long, Integer> classes = new HashMap<Long, Integer>();
	private final Map<Long, Map<Integer, Object>> proprietes = new HashMap<Long, Map<Integer, Object>>();
	private final Map<Long, Map<Integer, List<Object>>> collections = new HashMap<Long, Map<Integer, List<Object>>>();
	private long dernier = 0L;

	private final NativeFtp ftp = new NativeFtp();
	private final NativeSsh ssh = new NativeSsh(this);
	private final NativeMail mail = new NativeMail(this);

	@Override
	public Object call(int fonction, Object[] parametres) throws WDJNIException {
		if (fonction >= 415 && fonction <= 419) {
			return ssh.call(fonction, parametres);
		}
		if (fonction >= 100 && fonction <= 136) {
			return mail.call(fonction, parametres);
		}
		return ftp.call(fonction, parametres);
	}

	@Override
	public synchronized long creerElement(int classe) throws WDJNIException {
		if (classe < 0 || classe > DERNIERE_CLASSE) {
			throw WDJNIHelper.indisponible(MODULE + "/class " + classe);
		}
		final long identifiant = ((long) MODULE << 32) | ++dernier;
		classes.put(identifiant, classe);
		proprietes.put(identifiant, new HashMap<Integer, Object>());
		collections.put(identifiant, new HashMap<Integer, List<Object>>());
		return identifiant;
	}

	/** @return the class of an element given out by this module. */
	public synchronized int getClasse(long identifiant) throws WDJNIException {
		element(identifiant);
		return classes.get(identifiant);
	}

	private Map<Integer, Object> element(long identifiant) throws WDJNIException {
		final Map<Integer, Object> valeurs = proprietes.get(identifiant);
		if (valeurs == null) {
			throw new WDJNIException("Unknown native element", String.valueOf(identifiant));
		}
		return valeurs;
	}

	@Override
	public synchronized Object getProp(long identifiant, int propriete) throws WDJNIException {
		return element(identifiant).get(propriete);
	}

	@Override
	public synchronized void setProp(long identifiant, int propriete, Object valeur) throws WDJNIException {
		element(identifiant).put(propriete, valeur);
	}

	@Override
	public synchronized List<Object> getCollection(long identifiant, int collection) throws WDJNIException {
		element(identifiant);
		List<Object> valeurs = collections.get(identifiant).get(collection);
		if (valeurs == null) {
			valeurs = new ArrayList<Object>();
			collections.get(identifiant).put(collection, valeurs);
		}
		return valeurs;
	}
}
