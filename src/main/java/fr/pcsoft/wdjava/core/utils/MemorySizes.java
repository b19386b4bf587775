package fr.pcsoft.wdjava.core.utils;

/**
 * Tailles mémoire estimées (en octets) utilisées pour le calcul
 * de la mémoire occupée par l'application.
 */
public class MemorySizes
{
	public final static int SIZE_A = 24;
	public final static int SIZE_B = 12;
	public final static int SIZE_C = 16;
	public final static int SIZE_D = 72;
	public final static int SIZE_E = 4;
	public final static int SIZE_F = 16;
	public final static int SIZE_G = 24;
	public final static int SIZE_H = 24;
	public final static int SIZE_I = 16;
	public final static int SIZE_J = 16;
	public final static int SIZE_K = 8;
	public final static int SIZE_L = 16;
	public final static int SIZE_M = 56;
	public final static int SIZE_N = 16;

	/**
	 * Fournit la taille (en octets) d'une valeur du type correspondant à l'identifiant donné.
	 * @param nIdentifiantType	L'identifiant du type dont on veut connaître la taille.
	 * @return		La taille du type, ou 0 si la taille du type ne peut pas être déterminée.
	 */
	public static int typeSize(int nIdentifiantType)
	{
		int nNbOctets = 0;
		switch (nIdentifiantType)
		{
			case 2 :
			case 6 :
			case 17 :
			case 81 :
				nNbOctets = 1;
				break;
			case 3 :
			case 7 :
				nNbOctets = 2;
				break;
			case 1 :
			case 4 :
			case 8 :
			case 16 :
			case 19 :
			case 28 :
			case 30 :
			case 36 :
			case 37 :
			case 111 :
				nNbOctets = 4;
				break;
			case 5 :
			case 9 :
			case 12 :
			case 14 :
			case 26 :
			case 27 :
			case 150 :
				nNbOctets = 8;
				break;
			case 24 :
				nNbOctets = 9;
				break;
			case 10 :
			case 13 :
			case 25 :
				nNbOctets = 10;
				break;
			case 151 :
			case 154 :
				nNbOctets = 16;
				break;
			case 155 :
				nNbOctets = 32;
				break;
		}
		return nNbOctets;
	}

	/**
	 * Fournit la taille estimée prise en mémoire par un tableau d'octets.
	 * @param buffer	Le tableau d'octets.
	 * @return		La longueur du tableau augmentée de 14 octets.
	 */
	public static long byteArraySize(byte[] buffer)
	{
		return buffer.length + 14;
	}
	
	/**
	 * Fournit la taille mémoire estimée d'une string.
	 * @param str	La string dont on veut connaître la taille en mémoire.
	 * @return	0 si la string est null, sinon 2 octets par caractère augmentés de 38 octets.
	 */
	public static long stringSize(String str)
	{
		if(str==null)
			return 0;

		return (str.length()*2+38);
	}
}
