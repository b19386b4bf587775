package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Tableau JSON : ses éléments sont des variables JSON ; accéder à la position qui suit le dernier élément
 * ajoute un élément.
 */
class JSONArrayValue
	extends AbstractWDCollection<WDJSON>
	implements JSONElement
{
	private List<WDJSON> items;

	/**
	 * @param size nombre d'éléments (vides) du tableau
	 */
	JSONArrayValue(int size)
	{
		super(true);
		initList();
		for (int i = 0; i < size; i++)
		{
			items.add(createElement());
		}
	}

	@Override
	public void initList()
	{
		items = new ArrayList<WDJSON>();
	}

	@Override
	public List<WDJSON> getItems()
	{
		return items;
	}

	@Override
	protected WDJSON createElement()
	{
		return new WDJSON(null, null);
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
	 * Ajoute un élément de la valeur à la fin du tableau.
	 */
	void append(WDObjet value)
	{
		final WDJSON element = createElement();
		element.assign(value, false);
		items.add(element);
	}

	/**
	 * @return le tableau org.json équivalent
	 */
	JSONArray toJSONArray()
	{
		final JSONArray result = new JSONArray();
		for (WDJSON item : items)
		{
			result.put(JSONElement.toJSON(item));
		}
		return result;
	}

	/**
	 * @return le tableau org.json équivalent, écrit tel quel dans un document JSON
	 */
	@Override
	public Object getJSONValue()
	{
		return toJSONArray();
	}

	@Override
	public String toString()
	{
		return toJSONArray().toString();
	}
}
