package fr.pcsoft.wdjava.ftp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Analyse des lignes LIST au format système (droits, liens, propriétaire, groupe, taille, date, nom), celui des
 * serveurs Unix.
 */
public class FtpSystemListParser implements FtpListParser
{
	private static final Pattern LIGNE = Pattern.compile(
			"^([-dlbcps])([-rwxsStT]{9})\\S*\\s+\\d+\\s+\\S+\\s+(?:\\S+\\s+)?(\\d+)\\s+(\\w{3})\\s+(\\d{1,2})\\s+(\\d{1,2}:\\d{2}|\\d{4})\\s(.*)$");

	/**
	 * @return vrai si la ligne est au format système
	 */
	public static boolean matches(String ligne)
	{
		return ligne != null && LIGNE.matcher(ligne).matches();
	}

	@Override
	public FtpEntry parseLine(String objet, String ligne)
	{
		Matcher m = LIGNE.matcher(ligne);
		if (!m.matches()) {
			return null;
		}
		FtpEntry entry = new FtpEntry(objet);
		entry.setDirectory(m.group(1).equals("d"));
		entry.setReadOnly(m.group(2).charAt(1) != 'w');
		entry.setSize(m.group(3));
		entry.setDate(parseDate(m.group(4), m.group(5), m.group(6)));
		if (objet == null) {
			String nom = m.group(7).trim();
			int lien = m.group(1).equals("l") ? nom.indexOf(" -> ") : -1;
			entry.setName(lien > 0 ? nom.substring(0, lien) : nom);
		}
		return entry;
	}

	/** La date d'une ligne : l'année, ou l'heure d'un élément des douze derniers mois. */
	private static Date parseDate(String mois, String jour, String anneeOuHeure)
	{
		try {
			if (anneeOuHeure.indexOf(':') < 0) {
				return new SimpleDateFormat("MMM d yyyy", Locale.US).parse(mois + " " + jour + " " + anneeOuHeure);
			}
			Calendar maintenant = Calendar.getInstance();
			Calendar date = Calendar.getInstance();
			date.setTime(new SimpleDateFormat("MMM d yyyy HH:mm", Locale.US).parse(mois + " " + jour + " " + maintenant.get(Calendar.YEAR) + " " + anneeOuHeure));
			if (date.after(maintenant)) {
				date.add(Calendar.YEAR, -1);
			}
			return date.getTime();
		}
		catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void reset()
	{
	}

	/** Ce format est le format système. */
	@Override
	public boolean isDirectory()
	{
		return true;
	}
}
