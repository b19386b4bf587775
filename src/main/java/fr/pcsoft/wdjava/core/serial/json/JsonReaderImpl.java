package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.Allocable;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.types.WDBaseType;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.json.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonReaderImpl implements JsonReader {

	private static final String[] MESSAGE_KEYS = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	private LinkedList<Object> stack = new LinkedList<Object>();
	
	/**
	 * Retourne la référence à l'objet JSONObject courant
	 * 
	 * @return L'objet JSONObject courant
	 */
	public final JSONObject currentObject() throws WDSerializationException {
		if (stack != null && !stack.isEmpty()) {
			final Object oCurrentObject = stack.peek();
			if (oCurrentObject instanceof JSONObject) {
				return (JSONObject) oCurrentObject;
			}
		}
		throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[0], new String[0]));
	}

	private final void deserializeValue(Object element, WDObjet value ) throws WDSerializationException {
		if (element==JSONObject.NULL) {
			// Si c'est un objet null, on le gére un peu particulièrement
			// pour les types qui peuvent être remis à zéro
			WDBaseType valueAlpha = value.checkType(WDBaseType.class);
			if (valueAlpha!=null) {
				valueAlpha.razVariable();
			} else {
				value.setValeur(WDNull.getInstance());
			}
		} else {
			// Vérification de la valeur ajoutée
			// La vérification est faite sur les types POO ou ceux supportant la sérialisation
			Allocable valuePoo = value.checkType(Allocable.class);
			if (valuePoo!=null && !valuePoo.isAllloue()) {
				// Si l'objet POO n'est pas encore alloué, on l'alloue
				valuePoo.allouer();
			}
			WDPersistable  childValue = value.checkType(WDPersistable.class);
			if (childValue!=null) {
				if (!(element instanceof JSONArray)
					&& !(element instanceof JSONObject))
				{
					throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[2], new String[0]));
				}
				stack.addFirst(element);
				childValue.deserialize(this);
				stack.removeFirst();
			} else {
				value.setJSONValue(element.toString());
			}
		}
	}

	/**
	 * [IMPL] Analyse le JSON contenu dans la valeur passée en paramètre et désérialise l'objet indiqué
	 *
	 * @param json (WDObjet) valeur contenant le JSON
	 * @param child (WDPersistable) objet à désérialiser
	 */
	@Override
	public void parseJson(WDObjet json, WDPersistable child) throws WDSerializationException {
		try {
			JSONTokener tokener = new JSONTokener(StringUtil.getJsonString(json));
			stack.addFirst(tokener.nextValue());
			child.deserialize(this);
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[2], new String[0]), e.getMessage());
		}
	}

	/**
	 * Renvoi la reference à l'objet JSONArray courant
	 * @return L'objet JSONArray courant
	 */
	public final JSONArray currentArray()  throws WDSerializationException {
		if (stack != null && !stack.isEmpty()) {
			final Object oCurrentContext = stack.peek();
			if (oCurrentContext instanceof JSONArray) {
				return (JSONArray) oCurrentContext;
			}
		}
		throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[1], new String[0]));
	}
	
	/**
	 * [IMPL] Désérialise le champ indiqué de l'objet JSON courant, le nom étant
	 * recherché sans tenir compte de la casse s'il n'est pas trouvé tel quel
	 */
	@Override
	public final void readValue(String name, WDObjet value) throws WDSerializationException  {
		try {
			JSONObject jsonObject = currentObject();
			if (jsonObject.has(name)) {
				Object element = jsonObject.get(name);
				deserializeValue(element,value);
			} else {
				Iterator<String> iterKey = jsonObject.keys();
				while (iterKey.hasNext()) {
					String next = iterKey.next();
					if (next.equalsIgnoreCase(name)) {
						Object element = jsonObject.get(next);
						deserializeValue(element,value);
						break;
					}
				}
			}
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[2], e.getMessage()));
		}
	}

	/**
	 * [IMPL] Renvoi la taille du tableau JSON courant
	 * @return La taille du tableau JSON courant
	 */
	@Override
	public final int length() throws WDSerializationException  {
		return currentArray().length();
	}

	@Override
	public int getInt(String nomChamp) throws WDSerializationException {
		int val = -1;
		try {
			val = currentObject().getInt(nomChamp);
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[2], e.getMessage()));
		}
		return val;
	}

	@Override
	public final void readElement(int index, WDObjet value) throws WDSerializationException  {
		try {
			JSONArray jsonArray = currentArray();
			Object element = jsonArray.get(index);
			deserializeValue(element,value);
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEYS[2], e.getMessage()));
		}
	}

	/**
	 * Déchiffre les chaînes constantes de la classe
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 90; break;
				case 1: key = 112; break;
				case 2: key = 22; break;
				case 3: key = 85; break;
				default: key = 109; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6d;
		}
		return chars;
	}

}
