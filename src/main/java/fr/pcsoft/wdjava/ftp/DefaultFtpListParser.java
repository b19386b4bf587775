package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Implémentation de {@link FtpListParser}.
 * <p>
 * Cette classe analyse une ligne renvoyée par un serveur FTP
 * et tente de reconstruire un objet {@link FtpEntry}.
 * <p>
 * Les champs attendus sont : date, heure, marqueur de répertoire (ou autre valeur), nom.
 */
public class DefaultFtpListParser
		implements FtpListParser {

/**
 * Séparateur placé entre la date et l'heure avant leur lecture
 */
private static final String DATE_TIME_SEPARATOR = " ";

/**
 * Format utilisé pour lire la date
 */
private SimpleDateFormat dateFormat;

/**
 * Marqueur indiquant qu'un élément est un répertoire
 */
private static final String DIR_MARKER;

/**
 * Nombre minimal de champs attendus dans une ligne LIST
 */
private static final int MIN_FIELDS = 4;
private static final String[] STRINGS;

/**
 * Initialisation
 */
public DefaultFtpListParser ()
{
	super ();
	this.dateFormat = new SimpleDateFormat (STRINGS [0], Locale.US);
}

/**
 * Méthode permettant de décomposer une ligne de réponse
 *
 * @param objet le nom de l'élément, ou null pour le lire dans la ligne
 * @param ligne la ligne à analyser
 * @return l'entrée créée ou null si la ligne ne correspond pas au formatage attendu
 */
@Override
public FtpEntry parseLine (String objet, String ligne)
{
	// Création de l'objet de réponse du parser
	FtpEntry entry = new FtpEntry (objet);
	// On décompose la ligne
	String[] fields = ligne.split (STRINGS [1]);
	if (fields.length < 4) {
		return null;
	}
	// On récupère la date brute
	try {
		String value = fields [0] + DATE_TIME_SEPARATOR + fields [1];
		entry.setDate (this.dateFormat.parse (value));
	}
	catch (ParseException e) {
		// On ne fait rien
	}
	// On vérifie si c'est un répertoire ou un fichier
	if (fields [2].equalsIgnoreCase (DIR_MARKER)) {
		entry.setDirectory (true);
	}
	else {
		entry.setSize (fields [2]);
	}
	// Si aucun nom n'est fourni
	if (objet == null) {
		String value;
		// On récupère le nom
		int index = 0, finTrouve = 0;
		for (int i = 0; i < 3; i++) {
			// Recherche du champ
			index = ligne.indexOf (fields [i], index);
			// Si la chaine est introuvable on abandonne
			if (index < 0) {
				finTrouve = -1;
				break;
			}
			// On se décale du champ trouvé
			index += fields [i].length ();
		}
		if (finTrouve == -1) {
			value = "";
		}
		else {
			// On récupère le reste de la chaine
			value = ligne.substring (index);
		}
		entry.setName (value.trim ());
	}
	return entry;
}

/**
 * Libère le format de date
 */
@Override
public void reset ()
{
	dateFormat = null;
}

@Override
public boolean isDirectory()
{
	return false;
}

static {
	DIR_MARKER = decode (toChars (""));
	STRINGS = new String [] {decode (toChars ("")), decode (toChars (""))};
}

/**
 * Déchiffre une chaîne codée.
 */
private static String decode (char[] b)
{
	for (int i = 0, j = b.length; j > i; i++) {
		b [i] ^= i % 5 == 0 ? 70 : (i % 5 == 1 ? 98 : (i % 5 == 2 ? 96 : (i % 5 == 3 ? 94 : 86)));
	}
	return new String (b).intern ();
}

/**
 * Convertit la chaîne codée en tableau de caractères.
 */
private static char []toChars (String s)
{
	char [] chars = s.toCharArray ();
	if (chars.length == 1) {
		chars [0] ^= 86;
	}
	return chars;
}
}
