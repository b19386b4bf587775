package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lecture d'un texte JSON dans une variable JSON : les objets deviennent des {@link JSONObjectValue}, les
 * tableaux des {@link JSONArrayValue}, les valeurs simples des chaînes, entiers, réels, booléens ou Null.
 */
final class JSONReader
{
	private final String text;

	JSONReader(String text)
	{
		this.text = text;
	}

	/**
	 * Lit le texte et affecte sa valeur au nœud.
	 * @throws JSONException si le texte n'est pas du JSON valide
	 */
	void parse(JSONNode target) throws JSONException
	{
		final JSONTokener tokener = new JSONTokener(text);
		final Object root = tokener.nextValue();
		if (tokener.nextClean() != 0)
		{
			throw tokener.syntaxError("Unexpected text after the JSON value");
		}
		target.assign(toValue(root), false);
	}

	/**
	 * @return la valeur WLangage de la valeur org.json.
	 */
	static WDObjet toValue(Object json)
	{
		if (json instanceof JSONObject)
		{
			return new JSONObjectValue((JSONObject) json);
		}
		if (json instanceof JSONArray)
		{
			final JSONArray array = (JSONArray) json;
			final JSONArrayValue result = new JSONArrayValue(0);
			for (int i = 0; i < array.length(); i++)
			{
				result.append(toValue(array.opt(i)));
			}
			return result;
		}
		if (json instanceof Boolean)
		{
			return new WDBooleen(((Boolean) json).booleanValue());
		}
		if (json instanceof Integer)
		{
			return new WDEntier4(((Integer) json).intValue());
		}
		if (json instanceof Long)
		{
			return new WDEntier8(((Long) json).longValue());
		}
		if (json instanceof Number)
		{
			return new WDReel(((Number) json).doubleValue());
		}
		if (json instanceof String)
		{
			return new WDChaine((String) json);
		}
		return WDNull.getInstance();
	}
}
