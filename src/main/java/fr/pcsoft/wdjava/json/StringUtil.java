package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Passage entre le texte d'un document JSON et les variables du WLangage qui le contiennent.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @param json variable contenant le document JSON (chaîne ou buffer)
	 * @return le texte du document
	 */
	public static String getJsonString(WDObjet json) {
		return json.getString();
	}

	/**
	 * Met en forme le texte produit par l'écrivain JSON : les barres obliques échappées ("\/") sont écrites
	 * telles quelles.
	 *
	 * @param json le texte produit
	 * @return le texte à rendre
	 */
	public static String formatOutput(String json) {
		return json.replace("\\/", "/");
	}
}
