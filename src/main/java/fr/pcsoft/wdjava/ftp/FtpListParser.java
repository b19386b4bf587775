package fr.pcsoft.wdjava.ftp;

/**
 * Interface utilisée pour analyser les lignes retournées par la commande LIST.
 */
public interface FtpListParser {

/**
 * Analyse une ligne retournée par la commande LIST.
 *
 * @param objet le nom de l'élément, ou <code>null</code> pour le lire dans la ligne
 * @param ligne la ligne à analyser
 * @return un objet FtpEntry, ou <code>null</code> si la ligne ne correspond pas
 *      au formatage attendu
 */
FtpEntry parseLine (String objet, String ligne);

/**
 * Libère les objets utilisés par l'analyseur
 */
void reset ();

boolean isDirectory ();
}
