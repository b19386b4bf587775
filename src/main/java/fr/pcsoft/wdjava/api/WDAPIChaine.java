package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Fonctions sur les chaînes : construction d'une chaîne à partir d'un modèle (%1, %2…), taille,
 * extraction d'une partie délimitée par un séparateur (par rang, ou en parcours premier/suivant),
 * position d'une sous-chaîne et comparaison de deux chaînes.
 */
public class WDAPIChaine
{
	/** Rang de ExtraitChaine : première partie de la chaîne (début d'un parcours). */
	public static final int RANG_PREMIER = Integer.MIN_VALUE;
	/** Rang de ExtraitChaine : partie suivante du parcours en cours. */
	public static final int RANG_SUIVANT = Integer.MIN_VALUE + 1;
	/** Valeur renvoyée par ExtraitChaine après la dernière partie (EOT). */
	public static final String EOT = "\u0004";

	/** Parcours en cours de ExtraitChaine (premier / suivant), propre à chaque thread. */
	private static final ThreadLocal<int[]> positionParcours = new ThreadLocal<int[]>();

	/**
	 * Remplace %1, %2… du modèle par les paramètres ("%%" donne "%").
	 */
	public static WDChaine chaineConstruit(WDObjet modele, String[] parametres)
	{
		WDContexte contexte = ContextManager.open("ChaineConstruit");
		try
		{
			final String s = modele.getString();
			final StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++)
			{
				final char c = s.charAt(i);
				if (c == '%' && i + 1 < s.length())
				{
					if (s.charAt(i + 1) == '%')
					{
						sb.append('%');
						i++;
						continue;
					}
					int fin = i + 1;
					while (fin < s.length() && Character.isDigit(s.charAt(fin)))
					{
						fin++;
					}
					if (fin > i + 1)
					{
						final int numero = Integer.parseInt(s.substring(i + 1, fin));
						if (parametres != null && numero >= 1 && numero <= parametres.length)
						{
							sb.append(parametres[numero - 1] != null ? parametres[numero - 1] : "");
						}
						i = fin - 1;
						continue;
					}
				}
				sb.append(c);
			}
			return new WDChaine(sb.toString());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return le nombre de caractères de la chaîne (d'octets pour un buffer).
	 */
	public static WDEntier4 taille(WDObjet valeur)
	{
		WDContexte contexte = ContextManager.open("Taille");
		try
		{
			return new WDEntier4(valeur.getNbCaractere());
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Extrait la partie de rang donné (à partir de 1) d'une chaîne découpée par le séparateur. Le rang
	 * {@link #RANG_PREMIER} commence un parcours et {@link #RANG_SUIVANT} le poursuit ; au-delà de la
	 * dernière partie, la fonction renvoie {@link #EOT}.
	 */
	public static WDChaine extraitChaine(WDObjet chaine, int rang, WDObjet separateur)
	{
		WDContexte contexte = ContextManager.open("ExtraitChaine");
		try
		{
			final String s = chaine.getString();
			final String sep = separateur.getString();
			if (rang == RANG_PREMIER || rang == RANG_SUIVANT)
			{
				int[] position = positionParcours.get();
				if (rang == RANG_PREMIER || position == null)
				{
					position = new int[] { 0 };
					positionParcours.set(position);
				}
				if (position[0] < 0 || position[0] > s.length())
				{
					return new WDChaine(EOT);
				}
				final int fin = sep.length() > 0 ? s.indexOf(sep, position[0]) : -1;
				final String partie = fin < 0 ? s.substring(position[0]) : s.substring(position[0], fin);
				position[0] = fin < 0 ? -1 : fin + sep.length();
				return new WDChaine(partie);
			}
			if (rang < 1)
			{
				return new WDChaine(EOT);
			}
			int debut = 0;
			for (int i = 1; i < rang; i++)
			{
				final int fin = sep.length() > 0 ? s.indexOf(sep, debut) : -1;
				if (fin < 0)
				{
					return new WDChaine(EOT);
				}
				debut = fin + sep.length();
			}
			final int fin = sep.length() > 0 ? s.indexOf(sep, debut) : -1;
			return new WDChaine(fin < 0 ? s.substring(debut) : s.substring(debut, fin));
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return la position (à partir de 1) de la première occurrence de la sous-chaîne, 0 si elle est absente.
	 */
	public static WDEntier4 position(WDObjet chaine, WDObjet recherche)
	{
		WDContexte contexte = ContextManager.open("Position");
		try
		{
			final String r = recherche.getString();
			return new WDEntier4(r.length() == 0 ? 0 : chaine.getString().indexOf(r) + 1);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * @return -1, 0 ou 1 selon que la première chaîne est avant, égale à ou après la seconde (ordre des
	 *         caractères).
	 */
	public static WDEntier4 chaineCompare(WDObjet chaine1, WDObjet chaine2)
	{
		WDContexte contexte = ContextManager.open("ChaineCompare");
		try
		{
			return new WDEntier4(Integer.signum(chaine1.getString().compareTo(chaine2.getString())));
		}
		finally
		{
			contexte.close();
		}
	}
}
