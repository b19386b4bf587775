package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;

import org.json.JSONObject;

/**
 * Valeur composée d'un document JSON (objet ou tableau) ; toString() rend son texte JSON.
 */
interface JSONElement
{
	/**
	 * @return la valeur JSON (org.json) d'une valeur : celle de la valeur d'une variable JSON, sinon
	 *         {@link WDObjet#getJSONValue()} (objet ou tableau org.json, valeur simple) ; JSONObject.NULL pour une valeur absente.
	 */
	static Object toJSON(WDObjet value)
	{
		if (value == null)
		{
			return JSONObject.NULL;
		}
		if (value instanceof WDJSON)
		{
			return toJSON(((WDJSON) value).getValeurInterne());
		}
		final Object json = value.getJSONValue();
		return json != null ? json : JSONObject.NULL;
	}
}
