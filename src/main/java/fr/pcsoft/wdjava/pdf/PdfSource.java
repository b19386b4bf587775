package fr.pcsoft.wdjava.pdf;

/**
 * Source d'un document PDF à charger : contenu binaire, ou chemin (fichier, ressource ou URL réseau), avec son mot
 * de passe.
 * @see PdfLoader#load(PdfSource)
 */
public class PdfSource {

	/** Contenu binaire du document (prioritaire sur le chemin). */
	public byte[] bytes = null;

	/** Chemin du document : fichier, nom de ressource ou URL réseau. */
	public String path = null;

	/** Mot de passe du document. */
	public String password = "";

	/** Le chemin désigne un fichier des assets. */
	public boolean fromAssets = false;

	/** Le document doit être rechargé dans la vue. */
	public boolean reload = false;

	/** Les pages déjà traitées par la vue sont à réinitialiser. */
	public boolean reinitPages = false;
}
