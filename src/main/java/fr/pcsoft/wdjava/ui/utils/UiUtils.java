package fr.pcsoft.wdjava.ui.utils;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Informations sur le système d'interface de l'appareil.
 */
public final class UiUtils
{
	private static final Pattern VERSION = Pattern.compile("^(\\d+)(\\.(\\d+))?");

	private UiUtils()
	{
	}

	/**
	 * @return le numéro de version d'Android (majeur.mineur, par exemple 7.1), 0 s'il ne peut être lu.
	 */
	public static double getVersion()
	{
		final Matcher m = VERSION.matcher(Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "");
		if (!m.find())
		{
			return 0;
		}
		return Double.parseDouble(m.group(1) + "." + (m.group(3) != null ? m.group(3) : "0"));
	}
}
