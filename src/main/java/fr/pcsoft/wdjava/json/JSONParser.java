package fr.pcsoft.wdjava.json;

import org.json.JSONException;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Reads a JSON text into a WLanguage variable (a variant receives the objects, arrays and values read).
 */
public final class JSONParser
{
	private final String texte;

	public JSONParser(String texte)
	{
		this.texte = texte;
	}

	/**
	 * Reads the text and assigns its value to <code>cible</code>.
	 * @throws JSONException if the text is not valid JSON
	 */
	public void parse(final WDObjet cible) throws JSONException
	{
		new JSONReader(texte).parse(new JSONNode()
		{
			@Override
			public void assign(WDObjet valeur, boolean creerCopie)
			{
				cible.setValeur(valeur);
			}
		});
	}
}
