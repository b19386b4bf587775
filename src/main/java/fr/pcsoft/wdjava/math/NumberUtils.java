package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;

import java.util.Locale;

/**
 * Fonctions sur les nombres : plus petite et plus grande valeur d'une liste, écriture d'un nombre selon un
 * format.
 */
public final class NumberUtils
{
	private NumberUtils()
	{
	}

	/**
	 * @return la plus petite des valeurs (la première en cas d'égalité)
	 */
	public static WDObjet min(WDObjet[] valeurs)
	{
		return extreme(valeurs, true);
	}

	/**
	 * @return la plus grande des valeurs (la première en cas d'égalité)
	 */
	public static WDObjet max(WDObjet[] valeurs)
	{
		return extreme(valeurs, false);
	}

	private static WDObjet extreme(WDObjet[] valeurs, boolean min)
	{
		if(valeurs == null || valeurs.length == 0)
		{
			WDErreurManager.raiseError("No value to compare.");
		}
		WDObjet resultat = valeurs[0].getValeur();
		for(int i = 1; i < valeurs.length; i++)
		{
			WDObjet v = valeurs[i].getValeur();
			if(min ? v.opInf(resultat) : v.opSup(resultat))
				resultat = v;
		}
		return resultat;
	}

	/**
	 * Écrit un nombre selon un format à la manière de printf sans le caractère % :
	 * [drapeaux -+0 espace ,][largeur][.précision][type], le type étant d (entier), x, X, o (hexadécimal,
	 * octal), e, E, f, g, G (réel) ; sans type, un format avec précision donne f, sinon un entier s'écrit d.
	 * Un format vide donne l'écriture usuelle du nombre.
	 *
	 * @throws NumberFormatException si le format n'est pas valide
	 */
	public static String formatNumber(WDObjet nombre, String format)
	{
		if(format == null || format.length() == 0)
			return nombre.checkType(WDTypeEntier.class) != null ? nombre.getString() : WDNumerique.formatReel(nombre.getDouble());
		double valeur = nombre.getDouble();
		int i = 0;
		int n = format.length();
		while(i < n && "-+0 ,".indexOf(format.charAt(i)) >= 0)
			i++;
		while(i < n && Character.isDigit(format.charAt(i)))
			i++;
		boolean precision = false;
		if(i < n && format.charAt(i) == '.')
		{
			precision = true;
			i++;
			int debut = i;
			while(i < n && Character.isDigit(format.charAt(i)))
				i++;
			if(i == debut)
				throw new NumberFormatException(format);
		}
		char type;
		String specification = format.substring(0, i);
		if(i == n)
			type = precision || valeur != Math.rint(valeur) ? 'f' : 'd';
		else if(i == n - 1 && "dxXoeEfgG".indexOf(format.charAt(i)) >= 0)
			type = format.charAt(i);
		else
			throw new NumberFormatException(format);
		try
		{
			switch(type)
			{
			case 'd':
			case 'x':
			case 'X':
			case 'o':
				if(precision)
					throw new NumberFormatException(format);
				return String.format(Locale.ROOT, "%" + specification + type, nombre.getLong());
			default:
				return String.format(Locale.ROOT, "%" + specification + type, valeur);
			}
		}
		catch(java.util.IllegalFormatException e)
		{
			throw new NumberFormatException(format);
		}
	}
}
