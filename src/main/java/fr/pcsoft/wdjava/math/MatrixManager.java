/*
 * Keeps named matrices of doubles in static maps shared by every caller, with every public method
 * static synchronized, so the private helpers run under the class lock. A call first resolves each
 * name through get, which notes ERR_UNKNOWN_MATRIX and throws when the name is absent. It then
 * checks indexes, does the work, and finally notes ERR_NONE for each name involved through succes.
 * Some operations let MatrixException escape, while others catch it and return 0, "" or false; in
 * both cases the code stays readable through getError. Results of add, multiply, transpose,
 * inverse and copy replace whatever matrix already had the result name.
 */
package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.types.WDNumerique;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Matrices de réels désignées par leur nom (fonctions Mat*). Les indices commencent à 1 ; une matrice
 * s'agrandit quand on écrit au-delà de sa taille, les cases jamais écrites valent 0. Chaque fonction note son
 * code d'erreur (0 : aucune) pour la matrice concernée, relu par {@link #getError(String)}.
 */
public final class MatrixManager
{
	/** Codes d'erreur. */
	public static final int ERR_NONE = 0;
	public static final int ERR_UNKNOWN_MATRIX = 1;
	public static final int ERR_INVALID_INDEX = 2;
	public static final int ERR_DIMENSIONS = 3;
	public static final int ERR_NOT_SQUARE = 4;
	public static final int ERR_SINGULAR = 5;

	/**
	 * Keys are lowercased names; each value is owned by this map and changed in place by the
	 * write, fill, compress and scalar operations.
	 */
	private static final Map<String, Matrice> matrices = new HashMap<String, Matrice>();
	/**
	 * Holds the last code noted per name, while derniereErreur holds the last code noted for any
	 * name.
	 */
	private static final Map<String, Integer> erreurs = new HashMap<String, Integer>();
	private static int derniereErreur = ERR_NONE;

	private MatrixManager()
	{
	}

	/** Les noms de matrice ne tiennent pas compte de la casse. */
	private static String cle(String nom)
	{
		// A null name maps to the same key as an empty name; Locale.ROOT keeps the lowercasing
		// independent of the device locale.
		return nom == null ? "" : nom.toLowerCase(Locale.ROOT);
	}

	private static void noteErreur(String nom, int code)
	{
		erreurs.put(cle(nom), code);
		derniereErreur = code;
	}

	private static Matrice get(String nom) throws MatrixException
	{
		Matrice m = matrices.get(cle(nom));
		if(m == null)
			throw erreur(nom, "Unknown matrix: " + nom, ERR_UNKNOWN_MATRIX);
		return m;
	}

	/**
	 * The code is noted before the exception is built, so callers that catch it and return a
	 * default still leave the error readable.
	 */
	private static MatrixException erreur(String nom, String message, int code)
	{
		noteErreur(nom, code);
		return new MatrixException(message, code);
	}

	/**
	 * With several names, each is reset and derniereErreur ends as ERR_NONE.
	 */
	private static void succes(String... noms)
	{
		for(String nom : noms)
			noteErreur(nom, ERR_NONE);
	}

	private static void verifieIndices(String nom, int ligne, int colonne) throws MatrixException
	{
		// Only the lower bound is checked, because reads past the size give 0 and writes past it
		// grow the matrix.
		if(ligne < 1 || colonne < 1)
			throw erreur(nom, "Invalid index (" + ligne + ", " + colonne + ") in matrix " + nom, ERR_INVALID_INDEX);
	}

	public static synchronized boolean create(String nom)
	{
		// An existing matrix of the same name is replaced by an empty 0×0 one.
		matrices.put(cle(nom), new Matrice(0, 0));
		succes(nom);
		return true;
	}

	public static synchronized boolean exists(String nom)
	{
		return matrices.containsKey(cle(nom));
	}

	public static synchronized void delete(String nom)
	{
		// An unknown name is noted as an error but not thrown, so delete never fails to the
		// caller.
		if(matrices.remove(cle(nom)) == null)
			noteErreur(nom, ERR_UNKNOWN_MATRIX);
		else
			succes(nom);
	}

	/**
	 * @return la case (ligne, colonne) ; 0 pour une case hors de la matrice, ou une matrice inconnue (erreur
	 * notée)
	 */
	public static synchronized double read(String nom, int ligne, int colonne)
	{
		try
		{
			Matrice m = get(nom);
			verifieIndices(nom, ligne, colonne);
			succes(nom);
			// A cell outside the current size reads as 0 without growing the matrix.
			return m.get(ligne, colonne);
		}
		catch(MatrixException e)
		{
			return 0;
		}
	}

	public static synchronized boolean write(String nom, double valeur, int ligne, int colonne) throws MatrixException
	{
		Matrice m = get(nom);
		verifieIndices(nom, ligne, colonne);
		// For example, writing at (3, 2) into a 0×0 matrix makes it 3×2, with every other cell 0.
		m.set(ligne, colonne, valeur);
		succes(nom);
		return true;
	}

	/**
	 * Remplit les lignes 1 à nbLignes et les colonnes 1 à nbColonnes de la valeur (la matrice s'agrandit au
	 * besoin).
	 */
	public static synchronized boolean fill(String nom, double valeur, int nbLignes, int nbColonnes) throws MatrixException
	{
		Matrice m = get(nom);
		// The counts go through the index check, so 0 rows or 0 columns is ERR_INVALID_INDEX
		// rather than a no-op.
		verifieIndices(nom, nbLignes, nbColonnes);
		for(int i = 1; i <= nbLignes; i++)
			for(int j = 1; j <= nbColonnes; j++)
				m.set(i, j, valeur);
		succes(nom);
		return true;
	}

	public static synchronized int getRowCount(String nom)
	{
		try
		{
			int n = get(nom).lignes;
			succes(nom);
			return n;
		}
		catch(MatrixException e)
		{
			return 0;
		}
	}

	public static synchronized int getColumnCount(String nom)
	{
		try
		{
			int n = get(nom).colonnes;
			succes(nom);
			return n;
		}
		catch(MatrixException e)
		{
			return 0;
		}
	}

	/**
	 * @return les valeurs de la ligne séparées par le séparateur ("" si la ligne n'existe pas)
	 */
	public static synchronized String readRow(String nom, int ligne, String separateur)
	{
		try
		{
			Matrice m = get(nom);
			verifieIndices(nom, ligne, 1);
			StringBuilder sb = new StringBuilder();
			// A row past the end yields "" and is still noted as a success.
			if(ligne <= m.lignes)
			{
				for(int j = 1; j <= m.colonnes; j++)
				{
					if(j > 1)
						sb.append(separateur);
					sb.append(WDNumerique.formatReel(m.get(ligne, j)));
				}
			}
			succes(nom);
			return sb.toString();
		}
		catch(MatrixException e)
		{
			return "";
		}
	}

	/**
	 * @return les valeurs de la colonne séparées par le séparateur ("" si la colonne n'existe pas)
	 */
	public static synchronized String readColumn(String nom, int colonne, String separateur)
	{
		try
		{
			Matrice m = get(nom);
			verifieIndices(nom, 1, colonne);
			StringBuilder sb = new StringBuilder();
			if(colonne <= m.colonnes)
			{
				for(int i = 1; i <= m.lignes; i++)
				{
					if(i > 1)
						sb.append(separateur);
					sb.append(WDNumerique.formatReel(m.get(i, colonne)));
				}
			}
			succes(nom);
			return sb.toString();
		}
		catch(MatrixException e)
		{
			return "";
		}
	}

	/**
	 * Retire les dernières lignes et colonnes qui ne contiennent que des 0.
	 */
	public static synchronized void compress(String nom)
	{
		try
		{
			Matrice m = get(nom);
			int lignes = 0;
			int colonnes = 0;
			// The last row and the last column holding a non-zero are found independently:
			// non-zeros at (1, 3) and (2, 1) in a 4×4 matrix give 2×3, and a matrix of only zeros
			// becomes 0×0.
			for(int i = 1; i <= m.lignes; i++)
				for(int j = 1; j <= m.colonnes; j++)
					if(m.get(i, j) != 0)
					{
						lignes = Math.max(lignes, i);
						colonnes = Math.max(colonnes, j);
					}
			m.redimensionne(lignes, colonnes);
			succes(nom);
		}
		catch(MatrixException e)
		{
			// erreur notée
		}
	}

	public static synchronized boolean copy(String source, String destination)
	{
		try
		{
			// copie builds new arrays, so later changes to either matrix do not show in the other.
			matrices.put(cle(destination), get(source).copie());
			succes(source, destination);
			return true;
		}
		catch(MatrixException e)
		{
			return false;
		}
	}

	public static synchronized void multiplyByScalar(String nom, double facteur)
	{
		try
		{
			Matrice m = get(nom);
			// Only cells within the current size are scaled; cells outside still read as 0.
			for(int i = 1; i <= m.lignes; i++)
				for(int j = 1; j <= m.colonnes; j++)
					m.set(i, j, m.get(i, j) * facteur);
			succes(nom);
		}
		catch(MatrixException e)
		{
			// erreur notée
		}
	}

	public static synchronized void addScalar(String nom, double ajout)
	{
		try
		{
			Matrice m = get(nom);
			for(int i = 1; i <= m.lignes; i++)
				for(int j = 1; j <= m.colonnes; j++)
					m.set(i, j, m.get(i, j) + ajout);
			succes(nom);
		}
		catch(MatrixException e)
		{
			// erreur notée
		}
	}

	/**
	 * resultat = a + b (mêmes dimensions).
	 */
	public static synchronized boolean add(String a, String b, String resultat) throws MatrixException
	{
		Matrice ma = get(a);
		Matrice mb = get(b);
		// A size mismatch is noted against the result name, while an unknown operand is noted
		// against that operand's name.
		if(ma.lignes != mb.lignes || ma.colonnes != mb.colonnes)
			throw erreur(resultat, "Matrices " + a + " and " + b + " do not have the same dimensions", ERR_DIMENSIONS);
		// The result is built in a new matrix, so a or b may have the same name as resultat.
		Matrice r = new Matrice(ma.lignes, ma.colonnes);
		for(int i = 1; i <= r.lignes; i++)
			for(int j = 1; j <= r.colonnes; j++)
				r.set(i, j, ma.get(i, j) + mb.get(i, j));
		matrices.put(cle(resultat), r);
		succes(a, b, resultat);
		return true;
	}

	/**
	 * resultat = a × b (colonnes de a = lignes de b).
	 */
	public static synchronized boolean multiply(String a, String b, String resultat) throws MatrixException
	{
		Matrice ma = get(a);
		Matrice mb = get(b);
		if(ma.colonnes != mb.lignes)
			throw erreur(resultat, "Matrices " + a + " and " + b + " cannot be multiplied: " + ma.colonnes + " columns, " + mb.lignes + " rows", ERR_DIMENSIONS);
		Matrice r = new Matrice(ma.lignes, mb.colonnes);
		for(int i = 1; i <= r.lignes; i++)
			for(int j = 1; j <= r.colonnes; j++)
			{
				double somme = 0;
				for(int k = 1; k <= ma.colonnes; k++)
					somme += ma.get(i, k) * mb.get(k, j);
				r.set(i, j, somme);
			}
		matrices.put(cle(resultat), r);
		succes(a, b, resultat);
		return true;
	}

	public static synchronized boolean transpose(String source, String resultat) throws MatrixException
	{
		Matrice m = get(source);
		// For example, a 2×3 source gives a 3×2 result with r(j, i) = m(i, j).
		Matrice r = new Matrice(m.colonnes, m.lignes);
		for(int i = 1; i <= m.lignes; i++)
			for(int j = 1; j <= m.colonnes; j++)
				r.set(j, i, m.get(i, j));
		matrices.put(cle(resultat), r);
		succes(source, resultat);
		return true;
	}

	/**
	 * Inverse d'une matrice carrée (élimination de Gauss-Jordan avec pivot partiel).
	 */
	public static synchronized boolean inverse(String source, String resultat) throws MatrixException
	{
		Matrice m = get(source);
		// A 0×0 matrix counts as not square.
		if(m.lignes != m.colonnes || m.lignes == 0)
			throw erreur(resultat, "Matrix " + source + " is not square", ERR_NOT_SQUARE);
		int n = m.lignes;
		// tableau returns a copy, so the elimination does not change the source matrix.
		double[][] a = m.tableau();
		double[][] inv = new double[n][n];
		for(int i = 0; i < n; i++)
			inv[i][i] = 1;
		for(int c = 0; c < n; c++)
		{
			// Partial pivoting picks the row, from c down, whose entry in column c has the largest
			// magnitude; below 1e-12 the matrix is treated as singular.
			int pivot = c;
			for(int i = c + 1; i < n; i++)
				if(Math.abs(a[i][c]) > Math.abs(a[pivot][c]))
					pivot = i;
			if(Math.abs(a[pivot][c]) < 1e-12)
				throw erreur(resultat, "Matrix " + source + " cannot be inverted", ERR_SINGULAR);
			// Both arrays swap the same rows, so inv receives every row operation applied to a.
			double[] t = a[c]; a[c] = a[pivot]; a[pivot] = t;
			t = inv[c]; inv[c] = inv[pivot]; inv[pivot] = t;
			// Dividing by the pivot sets a[c][c] to 1.
			double p = a[c][c];
			for(int j = 0; j < n; j++)
			{
				a[c][j] /= p;
				inv[c][j] /= p;
			}
			// Column c is cleared in every other row, above and below; after the last column a is
			// the identity and inv holds the inverse, e.g. [[2, 0], [0, 4]] gives [[0.5, 0], [0,
			// 0.25]].
			for(int i = 0; i < n; i++)
			{
				if(i == c || a[i][c] == 0)
					continue;
				double f = a[i][c];
				for(int j = 0; j < n; j++)
				{
					a[i][j] -= f * a[c][j];
					inv[i][j] -= f * inv[c][j];
				}
			}
		}
		matrices.put(cle(resultat), new Matrice(inv));
		succes(source, resultat);
		return true;
	}

	/**
	 * Déterminant d'une matrice carrée (élimination de Gauss) ; 0 et une erreur notée sinon.
	 */
	public static synchronized double determinant(String nom)
	{
		try
		{
			Matrice m = get(nom);
			if(m.lignes != m.colonnes || m.lignes == 0)
				throw erreur(nom, "Matrix " + nom + " is not square", ERR_NOT_SQUARE);
			int n = m.lignes;
			double[][] a = m.tableau();
			double det = 1;
			for(int c = 0; c < n; c++)
			{
				int pivot = c;
				for(int i = c + 1; i < n; i++)
					if(Math.abs(a[i][c]) > Math.abs(a[pivot][c]))
						pivot = i;
				// Only an exactly zero pivot stops here, returning 0 as a success, whereas inverse
				// rejects pivots below 1e-12.
				if(a[pivot][c] == 0)
				{
					succes(nom);
					return 0;
				}
				if(pivot != c)
				{
					double[] t = a[c]; a[c] = a[pivot]; a[pivot] = t;
					// Each row swap flips the sign: [[0, 1], [1, 0]] swaps once, det becomes -1,
					// then both pivots are 1, giving -1.
					det = -det;
				}
				// Only rows below the pivot are eliminated, so det ends as the signed product of
				// the pivots.
				det *= a[c][c];
				for(int i = c + 1; i < n; i++)
				{
					double f = a[i][c] / a[c][c];
					for(int j = c; j < n; j++)
						a[i][j] -= f * a[c][j];
				}
			}
			succes(nom);
			return det;
		}
		catch(MatrixException e)
		{
			return 0;
		}
	}

	/**
	 * @return le code d'erreur de la dernière fonction sur la matrice ; nom vide : de la dernière fonction sur
	 * une matrice quelconque
	 */
	public static synchronized int getError(String nom)
	{
		if(nom == null || nom.length() == 0)
			return derniereErreur;
		Integer code = erreurs.get(cle(nom));
		// A name never used returns ERR_NONE.
		return code == null ? ERR_NONE : code;
	}

	/**
	 * Matrice de réels qui s'agrandit à l'écriture.
	 */
	private static final class Matrice
	{
		int lignes;
		int colonnes;
		/**
		 * Zero-based storage of lignes rows by colonnes columns; callers pass 1-based indexes.
		 */
		double[][] valeurs;

		Matrice(int lignes, int colonnes)
		{
			this.lignes = lignes;
			this.colonnes = colonnes;
			this.valeurs = new double[lignes][colonnes];
		}

		Matrice(double[][] valeurs)
		{
			this.lignes = valeurs.length;
			// With no rows the column count is 0, so a 0×m shape cannot be carried by this
			// constructor.
			this.colonnes = lignes > 0 ? valeurs[0].length : 0;
			this.valeurs = valeurs;
		}

		double get(int ligne, int colonne)
		{
			// No lower bound check is done here; callers keep indexes at 1 or more.
			return ligne <= lignes && colonne <= colonnes ? valeurs[ligne - 1][colonne - 1] : 0;
		}

		void set(int ligne, int colonne, double valeur)
		{
			// Each dimension grows only as far as needed, keeping the larger of the old and
			// requested size.
			if(ligne > lignes || colonne > colonnes)
				redimensionne(Math.max(ligne, lignes), Math.max(colonne, colonnes));
			valeurs[ligne - 1][colonne - 1] = valeur;
		}

		void redimensionne(int nouvellesLignes, int nouvellesColonnes)
		{
			double[][] v = new double[nouvellesLignes][nouvellesColonnes];
			// The overlap is copied; cells outside the new size are dropped and new cells start at
			// 0.
			for(int i = 0; i < Math.min(lignes, nouvellesLignes); i++)
				System.arraycopy(valeurs[i], 0, v[i], 0, Math.min(colonnes, nouvellesColonnes));
			valeurs = v;
			lignes = nouvellesLignes;
			colonnes = nouvellesColonnes;
		}

		double[][] tableau()
		{
			// Each row is cloned, so the copy shares no array with this matrix.
			double[][] copie = new double[lignes][];
			for(int i = 0; i < lignes; i++)
				copie[i] = valeurs[i].clone();
			return copie;
		}

		Matrice copie()
		{
			Matrice m = new Matrice(tableau());
			// The column count is restored because the array constructor reads 0 columns when
			// there are no rows; for example, the 0×m result of multiply stays 0×m once copied.
			m.colonnes = colonnes;
			return m;
		}
	}
}
