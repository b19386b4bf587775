package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

/**
 * Calculs des fonctions mathématiques (arrondis, factorielle).
 */
public final class MathHelper
{
	private MathHelper()
	{
	}

	/**
	 * Arrondit une valeur au rang de décimale donné (négatif : à la dizaine, la centaine…) selon le mode
	 * d'arrondi de BigDecimal. Le résultat garde le type de la valeur ; une chaîne donne un réel.
	 */
	public static WDObjet round(WDObjet valeur, int niveau, int mode)
	{
		WDObjet v = valeur.getValeur();
		if(v instanceof WDNumerique)
		{
			WDNumerique nombre = (WDNumerique) v;
			BigDecimal bd = nombre.isReal() ? BigDecimal.valueOf(nombre.getDouble()) : nombre.getBigDecimal();
			return nombre.withValue(bd.setScale(niveau, mode));
		}
		return new WDReel(BigDecimal.valueOf(v.getDouble()).setScale(niveau, mode).doubleValue());
	}

	/**
	 * Factorielle d'un entier de 0 à 20 (au-delà, elle dépasse un entier sur 8 octets).
	 */
	public static long factorial(int n)
	{
		if(n < 0)
		{
			WDErreurManager.raiseError("Factorial of a negative number: " + n);
		}
		long resultat = 1;
		for(int i = 2; i <= n; i++)
			resultat *= i;
		return resultat;
	}
}
