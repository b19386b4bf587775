package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.math.MatrixException;
import fr.pcsoft.wdjava.math.MatrixManager;

public class WDAPIMatrice {
	private static final String[] ENCODED_STRINGS = {
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
			decrypt(toChars("")),
	};

public static WDBooleen matInverse(String source, String target) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[3]);
		try {
			return new WDBooleen(MatrixManager.inverse(source, target));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Créer une matrice
	 *
	 * @param pNom Nom de la matrice
	 * @return true ou false selon que le matrice a été correctement créée ou non
	 */
	public static WDBooleen matCree(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[17]);
		try {
			return new WDBooleen(MatrixManager.create(pNom));
		} finally {
			context__.close();
		}
	}

	/**
	 * Retourner la valeur demandée dans la table $NOM_MATRICE.
	 *
	 * @param pVariable       Nom de la matrice
	 * @param pNIndiceLigne   Numéro de l'indice de ligne
	 * @param pNIndiceColonne Numéro de l'indice de colonne
	 * @return Contenu de la case de la matrice
	 */
	public static WDReel matLit(String pVariable, int pNIndiceLigne, int pNIndiceColonne) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[18]);
		try {
			return new WDReel(MatrixManager.read(pVariable, pNIndiceLigne, pNIndiceColonne));
		} finally {
			context__.close();
		}
	}

	/**
	 * Retourner le nombre de colonnes définies dans la table $NOM_MATRICE.
	 *
	 * @param pNom Nom de la matrice
	 * @return Nombre de colonnes
	 */
	public static WDEntier4 matNbColonne(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[11]);
		try {
			return new WDEntier4(MatrixManager.getColumnCount(pNom));
		} finally {
			context__.close();
		}
	}

	/**
	 * Multiplies two matrices together.
	 *
	 * @param pNomMatrice1 Nom de la matrice 1
	 * @param pNomMatrice2 Nom de la matrice 2
	 * @param pNomResultat Nom de la matrice résultante
	 * @return true ou false.
	 */
	public static WDBooleen matMultiplie(String pNomMatrice1, String pNomMatrice2, String pNomResultat) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[4]);
		try {
			return new WDBooleen(MatrixManager.multiply(pNomMatrice1, pNomMatrice2, pNomResultat));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	public static final void matCompresse(String pNomMatrice) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[14]);
		try {
			MatrixManager.compress(pNomMatrice);
		} finally {
			context__.close();
		}
	}

	/**
	 * @param pNom                        Nom de la matrice
	 * @param pNIndiceLigne               Numéro de l'indice de ligne
	 * @param pSSeparateurEntreLesColonnes Chaine entre chaque élément de la ligne
	 * @return une chaîne contenant les valeurs de la ligne.
	 */
	public static WDChaine matLitLigne(String pNom, int pNIndiceLigne, String pSSeparateurEntreLesColonnes) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[19]);
		try {
			return new WDChaine(MatrixManager.readRow(pNom, pNIndiceLigne, pSSeparateurEntreLesColonnes));
		} finally {
			context__.close();
		}
	}

	/**
	 * Filling a portion of a matrix.
	 *
	 * @param pNom     Nom de la matrice
	 * @param pValeur  La valeur qui remplira les cases.
	 * @param pFin     Numéro de la fin de l'indice
	 * @param pDebut Numéro du début de l'indice
	 * @return true ou false.
	 */
	public static WDBooleen matRemplit(String pNom, double pValeur, int pDebut, int pFin) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[13]);
		try {
			return new WDBooleen(MatrixManager.fill(pNom, pValeur, pDebut, pFin));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Enregistrer la valeur fournie dans la table $NOM_MATRICE.
	 *
	 * @param pNom     Nom de la matrice
	 * @param pValeur  valeur à enregistrer
	 * @param pIndex1  Numéro de l'indice de ligne
	 * @param pIndex2 Numéro de l'indice de colonne
	 * @return true ou false selon que le tableau a été correctement rempli ou non.
	 */
	public static WDBooleen matEcrit(String pNom, double pValeur, int pIndex1, int pIndex2) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[8]);
		try {
			return new WDBooleen(MatrixManager.write(pNom, pValeur, pIndex1, pIndex2));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Additionner deux matrices.
	 *
	 * @param pNomMatrice1 Nom de la matrice 1
	 * @param pNomMatrice2 Nom de la matrice 2
	 * @param pNomResultat Nom de la matrice résultante
	 * @return true ou false.
	 */
	public static WDBooleen matAdditionne(String pNomMatrice1, String pNomMatrice2, String pNomResultat) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[1]);
		try {
			return new WDBooleen(MatrixManager.add(pNomMatrice1, pNomMatrice2, pNomResultat));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Supprimer le nom de la matrice $NOM_MATRICE en mémoire.
	 *
	 * @param pNom Nom de la matrice
	 */
	public static void matSupprime(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[7]);
		try {
			MatrixManager.delete(pNom);
		} finally {
			context__.close();
		}
	}

	/**
	 * Retourner le nombre de lignes
	 * définies dans la
	 * table $NOM_MATRICE.
	 *
	 * @param pNom Nom de la matrice
	 * @return Nombre de lignes
	 */
	public static WDEntier4 matNbLigne(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[12]);
		try {
			return new WDEntier4(MatrixManager.getRowCount(pNom));
		} finally {
			context__.close();
		}
	}

	/**
	 * Mutiplying a real-valued matrix by a scalar.
	 *
	 * @param pNom    Name of the matrix
	 * @param pValeur value multiplied of each cell
	 */
	public static void matReelMultiplie(String pNom, double pValeur) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[9]);
		try {
			MatrixManager.multiplyByScalar(pNom, pValeur);
		} finally {
			context__.close();
		}
	}

	/**
	 * Retourner le nombre de lignes
	 * définies dans la
	 * table $NOM_MATRICE.
	 *
	 * @param pNom Nom de la matrice
	 * @return Nombre de lignes
	 */
	public static WDEntier4 matNbRow(String pNom) {
		return matNbLigne(pNom);
	}

	/**
	 * Adding a scalar to each element of a matrix.
	 *
	 * @param pNom   Name of the matrix
	 * @param pAjout value added to each cell
	 */
	public static void matReelAdditionne(String pNom, double pAjout) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[10]);
		try {
			MatrixManager.addScalar(pNom, pAjout);
		} finally {
			context__.close();
		}
	}

	/**
	 * Copy matrice
	 * $NOM_MATRICE1
	 * to matrice
	 * $NOM_MATRICE2.
	 *
	 * @param pNomSource Nom de la matrice 1
	 * @param pNomDestination Nom de la matrice 2
	 * @return true ou false selon que le tableau a été correctement rempli ou non.
	 */
	public static WDBooleen matCopie(String pNomSource, String pNomDestination) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[16]);
		try {
			return new WDBooleen(MatrixManager.copy(pNomSource, pNomDestination));
		} finally {
			context__.close();
		}
	}

	/**
	 * Retourner le code d'erreur associé à la dernière fonction qui manipule une matrice. ("Mat*")
	 *
	 * @param pNom Nom de la matrice pouvant contenir une erreur. (Vous pouvez utiliser une chaîne vide pour toutes les matrices.)
	 * @return le code d'erreur
	 */
	public static WDEntier4 matErreur(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[6]);
		try {
			return new WDEntier4(MatrixManager.getError(pNom));
		} finally {
			context__.close();
		}
	}

	/**
	 * Récupérer le déterminant de la matrice.
	 *
	 * @param pNom Nom de la matrice
	 * @return Valeur du déterminant de la matrice
	 */
	public static WDReel matDeterminant(String pNom) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[2]);
		try {
			return new WDReel(MatrixManager.determinant(pNom));
		} finally {
			context__.close();
		}
	}

	/**
	 * @param pNom                        Nom de la matrice
	 * @param pNIndiceColonne             Numéro de la colonne
	 * @param pSSeparateurEntreLesLignes Chaine entre chaque élément de la colonne
	 * @return les valeurs de la colonne.
	 */
	public static WDChaine matLitColonne(String pNom, int pNIndiceColonne,
									 String pSSeparateurEntreLesLignes) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[15]);
		try {
			return new WDChaine(MatrixManager.readColumn(pNom, pNIndiceColonne, pSSeparateurEntreLesLignes));
		} finally {
			context__.close();
		}
	}

	/**
	 * @param pNom            Nom de la matrice
	 * @param pIndiceColonne Numéro d'indice de la colonne
	 * @return les valeurs de la colonne.
	 */
	public static WDChaine matLitColonne(String pNom, int pIndiceColonne) {
		return matLitColonne(pNom, pIndiceColonne, ENCODED_STRINGS[0]);
	}

	/**
	 * Transposer une matrice.
	 *
	 * @param pNomSource Nom de la matrice 1
	 * @param pNomResultat Nom de la matrice 2
	 * @return true ou false.
	 */
	public static WDBooleen matTranspose(String pNomSource, String pNomResultat) {
		WDContexte context__ = ContextManager.open(ENCODED_STRINGS[5]);
		try {
			return new WDBooleen(MatrixManager.transpose(pNomSource, pNomResultat));
		} catch (MatrixException ex) {
			WDErreurManager.signalError(context__, ex.getMessage(), ex.getErrorCode());
		} finally {
			context__.close();
		}
		return new WDBooleen(false);
	}

	/**
	 * Filling a portion of a matrix.
	 *
	 * @param pNom     Nom de la matrice
	 * @param pValeur  La valeur qui remplira les cases.
	 * @param pFin     Numéro de la fin de l'indice
	 * @param pDebut Numéro du début de l'indice
	 * @return true ou false.
	 */
	public static WDBooleen matRemplie(String pNom, double pValeur, int pDebut, int pFin) {
		return matRemplit(pNom, pValeur, pDebut, pFin);
	}

	/**
	 * @param pNom         Nom de la matrice
	 * @param pNIndiceLigne Numéro de l'indice de ligne
	 * @return une chaîne contenant les valeurs de la ligne.
	 */
	public static WDChaine matLitLigne(String pNom, int pNIndiceLigne) {
		return matLitLigne(pNom, pNIndiceLigne, ENCODED_STRINGS[0]);
	}

	/**
	 * Indique si une matrice existe ou non.
	 *
	 * @param pNom Nom de la matrice
	 * @return true ou false selon que la matrice existe ou n'existe pas.
	 */
	public static WDBooleen matExiste(String pNom) {
		return new WDBooleen(MatrixManager.exists(pNom));
	}

	/**
	 * Decrypt an encoded chars array
	 *
	 * @param pChars The encoded chars array
	 * @return a String containing a decoded value
	 */
	private static String decrypt(char[] pChars) {
		char encoded = 0;
		char decoded = 0;
		for (int i__ = 0, count__ = pChars.length; count__ > i__; i__++) {
			encoded = pChars[i__];
			int index__ = i__ % 5;
			int key__ = index__ == 0 ? 19 : index__ == 1 ? 58 : index__ == 2 ? 51 : index__ == 3 ? 36 : 111;
			decoded = (char) (encoded ^ key__);
			pChars[i__] = decoded;
		}
		return new String(pChars).intern();
	}

	/**
	 * Converts an encoded string to chars; a single character gets an extra XOR.
	 *
	 * @param pValue The encoded string
	 * @return the chars to decrypt
	 */
	private static char[] toChars(String pValue) {
		char[] chars = pValue.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6f;
		}
		return chars;
	}

}
