package fr.pcsoft.wdjava.etat;

/**
 * Champ d'un état qui imprime un autre état (état interne) : l'état source est celui dont la requête est initialisée
 * par iInitEtatInterne.
 */
public class WDChampEtatInterne extends WDChampEtat
{
	private WDEtat etatSource = null;

	/**
	 * @return l'état imprimé par le champ, null s'il n'est pas encore donné
	 */
	public WDEtat getEtatSource()
	{
		return etatSource;
	}

	/**
	 * Donne l'état imprimé par le champ (code généré).
	 */
	protected void setEtatSource(WDEtat etat)
	{
		etatSource = etat;
	}
}
