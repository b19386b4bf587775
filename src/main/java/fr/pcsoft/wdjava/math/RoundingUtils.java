package fr.pcsoft.wdjava.math;

/**
 * Arrondis d'un réel vers un entier.
 */
public final class RoundingUtils
{
	private RoundingUtils()
	{
	}

	/**
	 * Plus petit entier supérieur ou égal à la valeur.
	 */
	public static int ceil(float value)
	{
		return (int) Math.ceil(value);
	}

	/**
	 * Plus grand entier inférieur ou égal à la valeur.
	 */
	public static int floor(float value)
	{
		return (int) Math.floor(value);
	}
}
