package fr.pcsoft.wdjava.core.utils;

/**
 * Exception levée par les utilitaires de listes quand un indice est hors des bornes de la liste.
 */
public class IndexException extends Exception
{
	private final int index;

	public IndexException(int index)
	{
		super(String.valueOf(index));
		this.index = index;
	}

	/**
	 * @return l'indice invalide.
	 */
	public final int getIndex()
	{
		return index;
	}
}
