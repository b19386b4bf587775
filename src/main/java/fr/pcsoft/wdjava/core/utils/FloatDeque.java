package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.util.Arrays;

/**
 * File à double extrémité de valeurs float, stockées dans un tableau.
 */
public class FloatDeque implements Cloneable
{
	private static final int[] constants = {0x15,0x63,0x0a,0x1b,0x75};

	private static final String logTag = decrypt(toDecodeChars(""));

	// Tableau interne
	float[] data;
	// Indexes de la tête et de la queue dans le tableau
	int head = 0;
	int tail = -1;
	// Valeur par défaut pour les éléments "morts"
	float defaultValue = 0;
	
	/**
	 * Constructeur avec taille initiale spécifique.
	 *
	 * @param nLength
	 *            La longueur initiale (valeur par défaut 0)
	 */
	public FloatDeque(int nLength)
	{
		this(nLength, 0);
	}

	/**
	 * Constructeur avec taille et valeur par défaut spécifiques.
	 *
	 * @param nLength
	 *            La longueur initiale
	 * @param fDefaultValue
	 *            La valeur par défaut des éléments
	 */
	public FloatDeque(int nLength, float fDefaultValue)
	{
		data = new float[Math.max(4, nLength)]; // Taille minimale : 4
		defaultValue = fDefaultValue;
		if (defaultValue != 0)
		{
			Arrays.fill(data, 0, data.length , defaultValue);
		}
	}

	/**
	 * Retourne le nombre d'éléments vivants.
	 * 
	 * @return Le nombre d'éléments vivants
	 */
	public int size()
	{
		return (tail - head) + 1;
	}

	/**
	 * Retourne le premier élément (tête) sans le retirer.
	 * 
	 * @return L'élément tête.
	 * @throws ArrayIndexOutOfBoundsException si le deque est vide.
	 */
	public float peekFirst()
	{
		if (head > tail)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		return data[head];
	}

	/**
	 * Retourne le dernier élément (queue) sans le retirer.
	 * 
	 * @return L'élément queue.
	 * @throws ArrayIndexOutOfBoundsException si le deque est vide.
	 */
	public float peekLast()
	{
		if (head > tail)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		return data[tail];
	}

	/**
	 * Retire et retourne le dernier élément (queue).
	 * 
	 * @return L'élément queue.
	 * @throws ArrayIndexOutOfBoundsException si le deque est vide.
	 */
	public float pollLast()
	{
		// Cas général, la lecture du dernier élément
		if (head < tail)
		{
			final float fVal = data[tail];
			data[tail--] = 0; // Remise à zéro de l'élément
			return fVal;
		}
		// Cas limite, lecture du dernier mais aussi le premier élément
		if (head == tail)
		{
			final float fVal = data[head];
			head = 0;
			tail = -1;
			return fVal;
		}
		// Cas d'erreur, lecture sur un deque vide
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Retire et retourne le premier élément (tête).
	 * 
	 * @return L'élément tête.
	 * @throws ArrayIndexOutOfBoundsException si le deque est vide.
	 */
	public float pollFirst()
	{
		// Cas général, la lecture du premier élément
		if (head < tail)
		{
			final float fVal = data[head];
			data[head++] = 0; // Remise à zéro
			return fVal;
		}
		// Cas limite, lecture du dernier mais aussi le premier élément
		if (head == tail)
		{
			final float fVal = data[head];
			head = 0;
			tail = -1;
			return fVal;
		}
		// Cas d'erreur, lecture sur un deque vide
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * Ajoute un élément en queue.
	 * 
	 * @param fValue
	 *            L'élément à ajouter.
	 */
	public void addLast(float fValue)
	{
		if (tail == data.length - 1)
		{
			// Plus de place en fin de tableau : compacter
			compact(0);
		}
		data[++tail] = fValue;
	}

	/**
	 * Remplace un élément à la position donnée.
	 * 
	 * @param fValue
	 *            La nouvelle valeur.
	 * @param i
	 *            La position d'écriture.
	 */
	public final void setAt(float fValue, int i)
	{
		// Vérification de base sur l'index
		if(i < 0)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		if (head + i >= data.length)
		{
			// Pas assez de place : agrandir le tableau
			compact(Math.max(i + 1, data.length + (data.length / 2)));
			data[i] = fValue;
			tail = i;
			return;
		}
		// Ecriture à l'index x
		final int nRealIdx = i + head;
		data[nRealIdx] = fValue;
		// Update queue
		if (nRealIdx > tail) {
			tail = nRealIdx;
		}
	}

	/**
	 * Compacte le tableau interne pour récupérer de l'espace.
	 */
	private final void compact(int nRequestedCapacity)
	{
		// Calculer la nouvelle capacité (1,5x le nombre courant d'éléments)
		// Si une capacité est demandée, on en tient compte
		int nNewCapacity;
		if (nRequestedCapacity == 0)
		{
			int nCurrentCount = size();
			nNewCapacity = nCurrentCount + (nCurrentCount / 2);
		}
		else
		{
			nNewCapacity = nRequestedCapacity;
		}
		float[] newData;
		if (nNewCapacity > data.length)
		{
			// Allouer un nouveau tableau
			newData = new float[nNewCapacity];
			// Copie des éléments depuis le tableau courant
			System.arraycopy(data, head, newData, 0, size());
			// Remplacer le tableau
			data = newData;
		}
		else
		{
			// Déplacer les éléments dans le même tableau
			System.arraycopy(data, head, data, 0, size());
			newData = data;
		}
		// Mettre à jour les indexes
		tail = (tail - head);
		head = 0;
		// Remplir les indexes inutilisés avec la valeur par défaut
		if (defaultValue != 0)
		{
			Arrays.fill(newData, tail + 1, newData.length, defaultValue);
		}
	}

	/**
	 * Retourne l'élément à la position donnée.
	 * 
	 * @param nIndex
	 *            L'index de la position.
	 * @return la valer à la position.
	 */
	public float get(int nIndex)
	{
		if ((nIndex < 0) || (nIndex >= size()))
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		// Lecture de l'élément à position nIndex
		return data[nIndex + head];
	}

	/**
	 * Obtenir la valeur minimum du Deque courant.
	 * 
	 * @return La Valeur minimum.
	 */
	public final float min()
	{
		if (size() == 0)
		{
			return 0;
		}
		// Calcul du minimum dans le tableau sans allocation
		float fMinimum = Float.MAX_VALUE;
		for (int i = head; i <= tail; i++)
		{
			float fCurrentValue = data[i];
			if (fCurrentValue < fMinimum)
			{
				fMinimum = fCurrentValue;
			}
		}
		return fMinimum;
	}

	/**
	 * Obtenir la valeur maximum du Deque courant.
	 * 
	 * @return La Valeur maximum.
	 */
	public final float max()
	{
		if (size() == 0)
		{
			return 0;
		}
		// Calcul du maximum dans le tableau sans allocation
		float fMaximum = -Float.MAX_VALUE;
		for (int i = head; i <= tail; i++)
		{
			float fCurrentValue = data[i];
			if (fCurrentValue > fMaximum)
			{
				fMaximum = fCurrentValue;
			}
		}
		return fMaximum;
	}

	/**
	 * Retourne le contenu du deque <b>courant</b> dans un nouveau tableau.
	 * 
	 * @return Un tableau contenant une copie des valeurs <b>courantes</b> du deque.
	 */
	public final float[] toArray()
	{
		float[] values = new float[size()];
		System.arraycopy(data, head, values, 0, values.length);
		return values;
	}

	/**
	 * Effectue une copie du deque courant. 
	 *  
	 * @return Une copie du deque courant.
	 */
	public FloatDeque copy()
	{
		try 
		{
			FloatDeque deque = (FloatDeque) clone();
			deque.data = data.clone();
			return deque;
		} 
		catch (CloneNotSupportedException e) 
		{
			AssertionReporter.logWithCause(logTag, e);
			return this;
		}
	}
	
	private static String decrypt(char[] _data)
	{
		final int nStringSize = _data.length;
		for (int i = 0; nStringSize > i; i++)
		{
			_data[i] ^= constants[i % 5];
		}
		return new String(_data).intern();
	}

	private static char[] toDecodeChars(String encoded)
	{
		final char[] chars = encoded.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x75;
		return chars;
	}
}
