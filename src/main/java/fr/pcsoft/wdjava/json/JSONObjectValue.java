package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.utils.KeyPaddedMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Objet JSON : ses membres sont des variables JSON nommées ({@link NamedJsonValue}), dans l'ordre de leur
 * création ; accéder à un membre absent le crée. Un membre est trouvé quelles que soient sa casse et ses accents.
 */
class JSONObjectValue
	extends WDKeyValueCollection<String, WDObjet, WDJSON>
	implements JSONElement
{
	/**
	 * @param source objet org.json dont les membres sont copiés (null : objet vide)
	 */
	JSONObjectValue(JSONObject source)
	{
		super();
		if (source != null)
		{
			for (Iterator<String> keys = source.keys(); keys.hasNext();)
			{
				final String key = keys.next();
				put(key, JSONReader.toValue(source.opt(key)));
			}
		}
	}

	/**
	 * Renomme un membre de l'objet.
	 * @throws IllegalArgumentException si l'objet a déjà un membre du nouveau nom
	 */
	static void renameKey(JSONObjectValue object, String oldKey, String newKey)
	{
		object.rekey(oldKey, newKey);
	}

	@Override
	protected Map<String, WDJSON> createIndex()
	{
		return new KeyPaddedMap<>(20);
	}

	@Override
	public WDJSON createElement(String key)
	{
		return new NamedJsonValue(this, key, null);
	}

	@Override
	protected WDJSON createElement()
	{
		return createElement("");
	}

	@Override
	public Class getElementClass()
	{
		return WDJSON.class;
	}

	/**
	 * @return le type WLangage des éléments (membre clé/valeur, comme les éléments JSON des paramètres)
	 */
	@Override
	public int getTypeElement()
	{
		return 111;
	}

	/**
	 * @return le membre du nom, créé s'il n'existe pas
	 */
	@Override
	public WDObjet getElement(String key)
	{
		WDJSON element = findByKey(key);
		if (element == null)
		{
			element = createElement(key);
			// Ajout indexé par la clé
			final List<WDJSON> items = getItems();
			items.add(items.size(), element);
		}
		return element;
	}

	/**
	 * Affecte la valeur au membre du nom (créé s'il n'existe pas).
	 */
	void put(String key, WDObjet value)
	{
		((WDJSON) getElement(key)).assign(value, false);
	}

	/**
	 * @return l'objet org.json équivalent
	 */
	JSONObject toJSONObject()
	{
		final JSONObject result = new JSONObject();
		final List<WDJSON> items = getItems();
		if (items != null)
		{
			try
			{
				for (WDJSON item : items)
				{
					result.put(item.getCle(), JSONElement.toJSON(item));
				}
			}
			catch (JSONException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return result;
	}

	/**
	 * @return le objet org.json équivalent, écrit tel quel dans un document JSON
	 */
	@Override
	public Object getJSONValue()
	{
		return toJSONObject();
	}

	@Override
	public String toString()
	{
		return toJSONObject().toString();
	}
}
