package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.utils.IntDeque;

/**
 * Implementation d'une ligne du layout de la répétée.<br>
 */
public final class SpanRowList extends ArrayList<Record>
{
	private IntDeque spanSizes = new IntDeque(3);

	private IntDeque spanIndexes = new IntDeque(3);

	private int spanCount = 0;

	public void setSpanCount(int value)
	{
		spanCount = value;
	}

	public int getSpanCount()
	{
		return spanCount;
	}

	public void setSpanIndex(int viewIndex, int spanIndex)
	{
		spanIndexes.setAt(viewIndex, spanIndex);
	}

	public int getSpanIndex(int viewIndex)
	{
		return spanIndexes.get(viewIndex);
	}

	/**
	 * Définit la taille d'un élément rattaché à la ligne.
	 * 
	 * @param viewIndex
	 *          Index de la vue concernée par ce calcul.
	 * @param spanSize
	 *          La taille des éléments en nombre de colonne.
	 */
	public void setSpanSize(int viewIndex, int spanSize)
	{
		spanSizes.setAt(viewIndex, spanSize);
	}

	/**
	 * Renvoi la taille d'un élément de la ligne.
	 * 
	 * @param viewIndex
	 *          Index de la vue à renvoyer.
	 * @return Le span de l'élément souhaité.
	 */
	public int getSpanSize(int viewIndex)
	{
		return spanSizes.get( viewIndex);
	}
}
