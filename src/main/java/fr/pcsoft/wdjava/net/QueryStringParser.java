package fr.pcsoft.wdjava.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Lecture des paramètres d'une chaîne de requête d'URL ("nom=valeur&amp;nom2=valeur2").
 */
public final class QueryStringParser
{
	private QueryStringParser()
	{
	}

	/**
	 * Ajoute à la table les paramètres de la chaîne de requête, décodés (un paramètre sans "=" a une
	 * valeur vide) ; une chaîne nulle ou vide n'ajoute rien.
	 */
	public static void parse(String query, Map<String, String> parameters)
	{
		if (query == null || query.length() == 0)
		{
			return;
		}
		for (String paire : query.split("&"))
		{
			if (paire.length() == 0)
			{
				continue;
			}
			final int egal = paire.indexOf('=');
			final String nom = egal >= 0 ? paire.substring(0, egal) : paire;
			final String valeur = egal >= 0 ? paire.substring(egal + 1) : "";
			parameters.put(decode(nom), decode(valeur));
		}
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e)
		{
			return s;
		}
	}
}
