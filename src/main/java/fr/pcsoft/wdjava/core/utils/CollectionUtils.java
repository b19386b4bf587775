package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils
{
	private static final String errorTag = decrypt(toChars(""));

	/**
	 * Permet d'échanger la position de deux éléments de la liste fournies.
	 * @param list la liste dont les éléments indiqués doivent etre échangés.
	 * @param positionFrom la position du premier élément à échanger avec le second.
	 * @param positionTo la position du second élément à échanger avec le premier.
	 * @throws IndexException si les indices sont invalides.
	 */
	public static final void swapElements(List list, int positionFrom, int positionTo) throws IndexException
	{
		if (positionFrom == positionTo)
			return;

		if(positionFrom < 0 || positionFrom >= list.size())
		{
			throw new IndexException(positionFrom);		
		}
		if(positionTo < 0 || positionTo >= list.size())
		{
			throw new IndexException(positionTo);		
		}

		Collections.swap(list, positionFrom, positionTo);
	}

	/**
	 * Permet de déplacer un élément de la position fournie vers la posittion fournie
	 * @param list la liste dont l'élément doit etre déplacé.
	 * @param positionFrom la position d'origine de l'élément.
	 * @param positionTo la position de destinaton de l'élément.
	 * @throws IndexException si les indices sont invalides.
	 */
	public static final void moveElement(List list, int positionFrom, int positionTo) throws IndexException
	{
		if (positionFrom == positionTo)
			return;

		//Pour avoir une erreur levée si l'index est invalide
		if(positionFrom < 0 || positionFrom >= list.size())
		{
			throw new IndexException(positionFrom);		
		}
		if(positionTo < 0 || positionTo >= list.size())
		{
			throw new IndexException(positionTo);		
		}
		list.add(positionTo,  list.remove(positionFrom));
	}

	/**
	 * Méthode utilitaire pour les tris.
	 * Cette méthode permet de placer un élément sur le tas
	 * @param list LA liste de tous les éléments du tas
	 * @param comparator le comparateur à utiliser pour comparer les éléments
	 * @param tailleTas la taille du tas à prendre en compte
	 * @param position la position actuelle de l'élément à placer
	 * @throws IndexException si les indices sont invalides.
	 */
	private static <T> void siftDown(List<T> list, Comparator<T> comparator, int tailleTas, int position) throws IndexException
	{
		int swapPos = position;
		int leftChildPos = 2 * position + 1;
		int rightChildPos = 2 * position + 2;

		// Compare la valeur de la racine avec celle de l'enfant place a gauche
		if (leftChildPos < tailleTas && comparator.compare(list.get(leftChildPos), list.get(swapPos)) > 0)
		{
			swapPos = leftChildPos;
		}    

		// Compare la valeur de la racine ou de l'enfant de gauche avec la valeur de l'enfant de droit
		if (rightChildPos < tailleTas && comparator.compare(list.get(rightChildPos), list.get(swapPos)) > 0)
		{
			swapPos = rightChildPos;
		}    



		// Change de place si la nouvelle position n'est pas la position actuelle   
		if (swapPos != position)
		{
			swapElements(list, position, swapPos);
			siftDown(list, comparator, tailleTas, swapPos);
		}    
	}

	
	/**
	 * Permet de trier la liste d'éléments de manière générique en utilisant le tri par tas (Heap Sort)
	 * @param list la liste d'élément à trier (notez que cette liste sera triée en place)
	 * @param comparator le comparateur permettant de comparer les éléments de la liste.
	 */
	public static <T> void heapSort(List<T> list, Comparator<T>comparator)
	{
		try
		{
			int tailleTas = list.size();

			//Place dans le tas
			for (int i = tailleTas / 2 - 1; i >= 0; i--)
			{
				siftDown(list, comparator, tailleTas, i);
			}

			// Retire les élèments un par un du tas
			for (int i = tailleTas - 1; i >= 0; i--)
			{ 
				swapElements(list, 0, i);
				siftDown(list, comparator, i, 0);
			}
		}
		catch (IndexException e)
		{
			//L'erreur ne doit jamais etre levée, on travaille avec des indices valides.
			AssertionReporter.logWithCause(errorTag, e);
		}		
	}
    
	public static final String[] toStringArray(IWDCollection c)
	{
		int s = (int)c.getNbElementTotal();
		String[] host = new String[s];
		for(int i=0;s>i;++i)
		{
			host[i] = c.getElementByIndice(i).getString();
		}
		return host;
	}
	
	public static final WDObjet[] toWDObjetArray(IWDCollection c)
	{
		int s = (int)c.getNbElementTotal();
		WDObjet[] host = new WDObjet[s];
		for(int i=0;s>i;++i)
		{
			host[i] = c.getElementByIndice(i);
		}
		return host;
	}
	private static String decrypt(char[] chars)
	{
		for(int i = 0, s = chars.length; s>i; i++)
		{
			chars[i] = (char) ((int)chars[i] ^ (i%5==0?12:i%5==1?99:i%5==2?38:i%5==3?116:18));
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String chars)
	{
		char[] t = chars.toCharArray();
		if(t.length==1)
		{
			t[0] ^= 18;
		}
		return t;
	}
}
