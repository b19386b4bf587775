/*
 * STAND-IN for the mail functions of the native library's module 10 (functions 100 to 136 and the email, attached
 * file and POP3/IMAP session elements, reached through the JNI bridge, which cannot be had). It does the work over
 * Eclipse Angus Mail (org.eclipse.angus:angus-mail, Jakarta Mail): SMTP sessions that send an email element, POP3
 * and IMAP sessions that read the messages of the inbox into an email element, count and delete them.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.NativeModule10;
import fr.pcsoft.wdjava.jni.WDJNIException;

import jakarta.activation.DataHandler;
import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The mail functions of module 10. A session is named by its user name (or by its session element); a missing email
 * (0) is the module's global email.
 */
public class NativeMail {

	// properties of an email element (as WDEmail numbers them) and its collections
	private static final int ADRESSE_EXPEDITEUR = 1, DATE_RECEPTION = 5, EXPEDITEUR = 6, MESSAGE_ID = 8, ID = 9, MESSAGE = 11, HTML = 12,
			SOURCE = 14, SUJET = 15, CC = 16, CCI = 17, DESTINATAIRE = 18, EN_DEHORS = 19, ATTACHE = 0, ENTETE = 1;
	// properties of an attached file element (WDEmailAttache)
	private static final int ATTACHE_NOM = 0, ATTACHE_TYPE = 2, ATTACHE_CONTENU = 4;
	// properties of a POP3 or IMAP session element
	private static final int SESSION_NOM = 0, SESSION_MOT_DE_PASSE = 1, SESSION_PORT = 2, SESSION_SERVEUR = 4;
	private static final int CLASSE_EMAIL = 0, CLASSE_ATTACHE = 1, CLASSE_IMAP = 4;

	/** An open session: its SMTP server and its store (POP3 or IMAP), with the position of the last message read. */
	private static final class Connexion {
		String utilisateur;
		String motDePasse;
		Session smtp;
		Store store;
		Folder dossier;
		int position = 0;
	}

	private final NativeModule10 module;
	private final Map<Object, Connexion> sessions = new HashMap<Object, Connexion>();
	private long emailGlobal = 0L;
	private int delai = 0;
	private String derniereErreur = "";

	public NativeMail(NativeModule10 module) {
		this.module = module;
	}

	public Object call(int fonction, Object[] p) throws WDJNIException {
		try {
			switch (fonction) {
				case 100:
					return ouvrirSMTP(connexion(p[0]), (String) p[0], (String) p[1], (String) p[2], (Integer) p[3], (Boolean) p[4]);
				case 101:
					return ouvrirStore(connexion(p[0]), "pop3", (String) p[0], (String) p[1], (String) p[2], (Integer) p[3]);
				case 102:
					return ouvrirStore(connexion(p[0]), "imap", (String) p[0], (String) p[1], (String) p[2], (Integer) p[3]);
				case 103:
					if (!((String) p[3]).isEmpty()) {
						ouvrirSMTP(connexion(p[0]), (String) p[0], (String) p[1], (String) p[3], (Integer) p[5], false);
					}
					return ouvrirStore(connexion(p[0]), "pop3", (String) p[0], (String) p[1], (String) p[2], (Integer) p[4]);
				case 104:
					return ouvrirParametres((Long) p[0]);
				case 105:
					fermer(sessions.remove(p[0]));
					return null;
				case 106:
					envoyer(session(p[0]), email((Long) p[1]));
					return Boolean.TRUE;
				case 107:
				case 109:
					return lire(session(p[0]), email((Long) p[1]), (Integer) p[3], fonction == 107);
				case 108:
				case 110:
					return lireNumero(session(p[0]), email((Long) p[1]), (Integer) p[2], fonction == 108);
				case 111:
					return dossier(session(p[0])).getMessageCount();
				case 112:
					return supprimer(session(p[0]), email((Long) p[1]));
				case 113:
					return dossier(session(p[0])).getMessage((Integer) p[1]).getSize();
				case 114:
					return derniereErreur;
				case 115:
					delai = (Integer) p[0];
					return null;
				case 116:
					return delai;
				case 117:
					vider(email((Long) p[0]));
					return null;
				default:
					// Any function number not handled above throws here, so this stub carries out
					// only part of the module's mail functions, where the native library would run
					// the call.
					throw new WDJNIException("Native library not available", "10/" + fonction);
			}
		} catch (MessagingException | IOException e) {
			derniereErreur = e.getMessage() != null ? e.getMessage() : e.toString();
			throw new WDJNIException(derniereErreur, "10/" + fonction);
		}
	}

	private Connexion connexion(Object nom) {
		Connexion connexion = sessions.get(nom);
		if (connexion == null) {
			connexion = new Connexion();
			sessions.put(nom, connexion);
		}
		return connexion;
	}

	private Connexion session(Object nom) throws WDJNIException {
		final Connexion connexion = sessions.get(nom);
		if (connexion == null) {
			throw new WDJNIException("No email session named " + nom, String.valueOf(nom));
		}
		return connexion;
	}

	private long email(long identifiant) throws WDJNIException {
		if (identifiant != 0L) {
			return identifiant;
		}
		if (emailGlobal == 0L) {
			emailGlobal = module.creerElement(CLASSE_EMAIL);
		}
		return emailGlobal;
	}

	private Properties proprietes(String protocole, String serveur, int port, boolean ssl) {
		final Properties proprietes = new Properties();
		proprietes.put("mail." + protocole + ".host", serveur);
		proprietes.put("mail." + protocole + ".port", String.valueOf(port));
		if (ssl) {
			proprietes.put("mail." + protocole + ".ssl.enable", "true");
		}
		if (delai > 0) {
			proprietes.put("mail." + protocole + ".connectiontimeout", String.valueOf(delai * 1000));
			proprietes.put("mail." + protocole + ".timeout", String.valueOf(delai * 1000));
		}
		return proprietes;
	}

	/** Opens an SMTP session: the server is reached once, to report at once a server or an account that fails. */
	private Boolean ouvrirSMTP(Connexion connexion, String utilisateur, String motDePasse, String serveur, int port, boolean ssl) throws MessagingException {
		final Properties proprietes = proprietes("smtp", serveur, port, ssl);
		final boolean authentification = motDePasse != null && !motDePasse.isEmpty();
		proprietes.put("mail.smtp.auth", String.valueOf(authentification));
		connexion.utilisateur = utilisateur;
		connexion.motDePasse = motDePasse;
		connexion.smtp = Session.getInstance(proprietes);
		try (Transport transport = connexion.smtp.getTransport("smtp")) {
			if (authentification) {
				transport.connect(utilisateur, motDePasse);
			} else {
				transport.connect();
			}
		}
		return Boolean.TRUE;
	}

	private Boolean ouvrirStore(Connexion connexion, String protocole, String utilisateur, String motDePasse, String serveur, int port) throws MessagingException {
		connexion.utilisateur = utilisateur;
		connexion.motDePasse = motDePasse;
		connexion.store = Session.getInstance(proprietes(protocole, serveur, port, false)).getStore(protocole);
		connexion.store.connect(serveur, port, utilisateur, motDePasse);
		connexion.dossier = connexion.store.getFolder("INBOX");
		connexion.dossier.open(Folder.READ_WRITE);
		connexion.position = 0;
		return Boolean.TRUE;
	}

	/** Opens the session that a POP3 or IMAP session element describes. */
	private Boolean ouvrirParametres(long session) throws MessagingException, WDJNIException {
		final Object port = module.getProp(session, SESSION_PORT);
		return ouvrirStore(connexion(session), module.getClasse(session) == CLASSE_IMAP ? "imap" : "pop3", texte(module.getProp(session, SESSION_NOM)),
				texte(module.getProp(session, SESSION_MOT_DE_PASSE)), texte(module.getProp(session, SESSION_SERVEUR)),
				port instanceof Integer ? (Integer) port : 110);
	}

	private static void fermer(Connexion connexion) throws MessagingException {
		if (connexion != null && connexion.store != null) {
			try {
				if (connexion.dossier != null && connexion.dossier.isOpen()) {
					connexion.dossier.close(true);
				}
			} finally {
				connexion.store.close();
			}
		}
	}

	private static Folder dossier(Connexion connexion) throws WDJNIException {
		if (connexion.dossier == null) {
			throw new WDJNIException("The email session reads no messages", connexion.utilisateur);
		}
		return connexion.dossier;
	}

	private static String texte(Object valeur) {
		return valeur == null ? "" : (valeur instanceof WDObjet ? ((WDObjet) valeur).getString() : valeur.toString());
	}

	private InternetAddress[] adresses(long email, int collection) throws WDJNIException, MessagingException {
		final List<InternetAddress> adresses = new ArrayList<InternetAddress>();
		for (Object adresse : module.getCollection(email, collection)) {
			adresses.add(new InternetAddress(texte(adresse)));
		}
		return adresses.toArray(new InternetAddress[0]);
	}

	/** Sends an email element: sender, recipients, subject, text or HTML message and attached files. */
	private void envoyer(Connexion connexion, long email) throws MessagingException, WDJNIException {
		if (connexion.smtp == null) {
			throw new WDJNIException("The email session sends no messages", connexion.utilisateur);
		}
		final MimeMessage message = new MimeMessage(connexion.smtp);
		String expediteur = texte(module.getProp(email, EXPEDITEUR));
		if (expediteur.isEmpty()) {
			expediteur = texte(module.getProp(email, ADRESSE_EXPEDITEUR));
		}
		if (!expediteur.isEmpty()) {
			message.setFrom(new InternetAddress(expediteur));
		}
		message.setRecipients(Message.RecipientType.TO, adresses(email, DESTINATAIRE));
		message.setRecipients(Message.RecipientType.CC, adresses(email, CC));
		message.setRecipients(Message.RecipientType.BCC, adresses(email, CCI));
		message.setSubject(texte(module.getProp(email, SUJET)), "UTF-8");
		final String html = texte(module.getProp(email, HTML));
		final String texte = texte(module.getProp(email, MESSAGE));
		final List<Object> attaches = module.getCollection(email, ATTACHE);
		if (attaches.isEmpty()) {
			if (html.isEmpty()) {
				message.setText(texte, "UTF-8");
			} else {
				message.setContent(html, "text/html; charset=UTF-8");
			}
		} else {
			final MimeMultipart parties = new MimeMultipart();
			final MimeBodyPart corps = new MimeBodyPart();
			if (html.isEmpty()) {
				corps.setText(texte, "UTF-8");
			} else {
				corps.setContent(html, "text/html; charset=UTF-8");
			}
			parties.addBodyPart(corps);
			for (Object attache : attaches) {
				final long identifiant = ((Number) attache).longValue();
				final MimeBodyPart partie = new MimeBodyPart();
				final Object contenu = module.getProp(identifiant, ATTACHE_CONTENU);
				final String type = texte(module.getProp(identifiant, ATTACHE_TYPE));
				partie.setDataHandler(new DataHandler(new ByteArrayDataSource(contenu instanceof byte[] ? (byte[]) contenu : new byte[0],
						type.isEmpty() ? "application/octet-stream" : type)));
				partie.setFileName(texte(module.getProp(identifiant, ATTACHE_NOM)));
				parties.addBodyPart(partie);
			}
			message.setContent(parties);
		}
		if (connexion.motDePasse != null && !connexion.motDePasse.isEmpty()) {
			Transport.send(message, connexion.utilisateur, connexion.motDePasse);
		} else {
			Transport.send(message);
		}
	}

	/** Reads the first (1), next (2), previous (3) or last (4) message: false when there is none. */
	private Boolean lire(Connexion connexion, long email, int position, boolean avecContenu) throws MessagingException, IOException, WDJNIException {
		final int nombre = dossier(connexion).getMessageCount();
		final int numero = position == 1 ? 1 : (position == 4 ? nombre : connexion.position + (position == 3 ? -1 : 1));
		if (numero < 1 || numero > nombre) {
			module.setProp(email, EN_DEHORS, Boolean.TRUE);
			return Boolean.FALSE;
		}
		return lireNumero(connexion, email, numero, avecContenu);
	}

	private Boolean lireNumero(Connexion connexion, long email, int numero, boolean avecContenu) throws MessagingException, IOException, WDJNIException {
		final Folder dossier = dossier(connexion);
		if (numero < 1 || numero > dossier.getMessageCount()) {
			module.setProp(email, EN_DEHORS, Boolean.TRUE);
			return Boolean.FALSE;
		}
		final Message message = dossier.getMessage(numero);
		connexion.position = numero;
		vider(email);
		final Address[] de = message.getFrom();
		if (de != null && de.length > 0) {
			module.setProp(email, EXPEDITEUR, de[0] instanceof InternetAddress ? ((InternetAddress) de[0]).getAddress() : de[0].toString());
			module.setProp(email, ADRESSE_EXPEDITEUR, de[0].toString());
		}
		copier(message.getRecipients(Message.RecipientType.TO), module.getCollection(email, DESTINATAIRE));
		copier(message.getRecipients(Message.RecipientType.CC), module.getCollection(email, CC));
		module.setProp(email, SUJET, message.getSubject() != null ? message.getSubject() : "");
		module.setProp(email, ID, String.valueOf(numero));
		if (message instanceof MimeMessage && ((MimeMessage) message).getMessageID() != null) {
			module.setProp(email, MESSAGE_ID, ((MimeMessage) message).getMessageID());
		}
		final java.util.Date date = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
		if (date != null) {
			module.setProp(email, DATE_RECEPTION, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date));
		}
		final java.util.Enumeration<?> entetes = message.getAllHeaders();
		while (entetes.hasMoreElements()) {
			final jakarta.mail.Header entete = (jakarta.mail.Header) entetes.nextElement();
			module.getCollection(email, ENTETE).add(entete.getName() + ": " + entete.getValue());
		}
		if (avecContenu) {
			lireContenu(message, email);
			final ByteArrayOutputStream source = new ByteArrayOutputStream();
			message.writeTo(source);
			module.setProp(email, SOURCE, source.toString("UTF-8"));
		}
		return Boolean.TRUE;
	}

	private static void copier(Address[] adresses, List<Object> collection) {
		if (adresses != null) {
			for (Address adresse : adresses) {
				collection.add(adresse instanceof InternetAddress ? ((InternetAddress) adresse).getAddress() : adresse.toString());
			}
		}
	}

	/** Text, HTML and attached files of a part. */
	private void lireContenu(Part partie, long email) throws MessagingException, IOException, WDJNIException {
		if (Part.ATTACHMENT.equalsIgnoreCase(partie.getDisposition()) || (partie.getFileName() != null && !partie.isMimeType("multipart/*"))) {
			final long attache = module.creerElement(CLASSE_ATTACHE);
			module.setProp(attache, ATTACHE_NOM, partie.getFileName() != null ? partie.getFileName() : "");
			module.setProp(attache, ATTACHE_TYPE, partie.getContentType());
			try (InputStream in = partie.getInputStream()) {
				module.setProp(attache, ATTACHE_CONTENU, in.readAllBytes());
			}
			module.getCollection(email, ATTACHE).add(attache);
		} else if (partie.isMimeType("text/plain")) {
			module.setProp(email, MESSAGE, partie.getContent().toString());
		} else if (partie.isMimeType("text/html")) {
			module.setProp(email, HTML, partie.getContent().toString());
		} else if (partie.isMimeType("multipart/*")) {
			final Multipart parties = (Multipart) partie.getContent();
			for (int i = 0; i < parties.getCount(); i++) {
				final BodyPart sousPartie = parties.getBodyPart(i);
				lireContenu(sousPartie, email);
			}
		}
	}

	/** Deletes the message last read into the email (marked, then removed when the session closes). */
	private Boolean supprimer(Connexion connexion, long email) throws MessagingException, WDJNIException {
		final String numero = texte(module.getProp(email, ID));
		if (numero.isEmpty()) {
			return Boolean.FALSE;
		}
		dossier(connexion).getMessage(Integer.parseInt(numero)).setFlag(Flags.Flag.DELETED, true);
		return Boolean.TRUE;
	}

	private void vider(long email) throws WDJNIException {
		for (int propriete = 0; propriete <= 19; propriete++) {
			module.setProp(email, propriete, null);
		}
		for (int collection : new int[] { CC, CCI, DESTINATAIRE, ATTACHE, ENTETE }) {
			module.getCollection(email, collection).clear();
		}
	}
}
