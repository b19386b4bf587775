/*
 * Builds JSON text through one org.json JSONStringer shared by all calls, so callers must pair
 * startObject/endObject and startArray/endArray, and may call writeField or writeIntField only
 * inside an object. Values that are null or not allocated become JSON null, persistable values
 * serialize themselves back into this same writer, and other values are written from their
 * getJSONValue string. serializeToValue runs the whole serialization and stores the formatted
 * text, tagged with the format name, in the target value. Every JSONException is rethrown as a
 * WDSerializationException.
 */
package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.json.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonWriterImpl implements JsonWriter {
	private static final String FORMAT_NAME = decode(toChars(""));
	private static final String MESSAGE_KEY = decode(toChars(""));

	private JSONStringer writer =  new JSONStringer();

	@Override
	public final void writeValue(WDObjet value) throws WDSerializationException {
		try {
			// The allocation test comes before checkType, so an unallocated object is written as
			// null rather than serialized. A persistable child is handed this writer, so its
			// output nests at the current position.
			if (value==null || !value.isAllloue()) {
				writer.value(JSONObject.NULL);
			} else {
				WDPersistable  childValue = value.checkType(WDPersistable.class);
				if (childValue!=null) {		
					childValue.serialize(this);
				} else {
					writer.value(value.getJSONValue());
				}
			}
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public void writeField(String name, WDObjet value) throws WDSerializationException {
		try {
			// The key goes first, and JSONStringer takes the value call that follows as the value
			// for this key.
			writer.key(name);
			if (value==null || !value.isAllloue()) {
				writer.value(JSONObject.NULL);
			} else {
				WDPersistable  childValue = value.checkType(WDPersistable.class);
				if (childValue!=null) {		
					childValue.serialize(this);
				} else {
					writer.value(value.getJSONValue());
				}
			}			
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public final void startArray() throws WDSerializationException {
		try {
			writer.array();
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public void writeIntField(String name, int value) throws WDSerializationException {
		try {
			writer.key(name);
			writer.value(value);
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public void startObject() throws WDSerializationException {
		try {
			writer.object();
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public void release() {
		// After release the writer is gone, so no write or toString call may follow.
		writer = null;
	}
	
	@Override
	public void endArray() throws WDSerializationException {
		try {
			writer.endArray();
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}
	
	@Override
	public void endObject() throws WDSerializationException {
		try {
			writer.endObject();
		} catch (JSONException e) {
			throw new WDSerializationException(MessageFormatter.format(MESSAGE_KEY, new String[0]), e.getMessage());
		}
	}

	@Override
	public void serializeToValue(WDPersistable currentObject,WDObjet value) throws WDSerializationException {
		
		// Serialization must finish before toString runs, because toString reads the writer's
		// accumulated text.
		currentObject.serialize(this);
		
		value.setValeur(ValueConverter.encodeString(
				toString(), // Chaine sérialisée
				getFormatName() // Nom du format
		));			
	}
	
	@Override
	public String getFormatName() {
		return FORMAT_NAME;
	}

	@Override
	public String toString() {
		// StringUtil.formatOutput is applied to the raw JSONStringer text. JSONStringer returns
		// null until the outermost array or object is closed.
		return StringUtil.formatOutput(writer.toString());
	}

	/**
	 * Déchiffre les chaînes constantes de la classe
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 29; break;
				case 1: key = 89; break;
				case 2: key = 80; break;
				case 3: key = 122; break;
				default: key = 101; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x65;
		}
		return chars;
	}
}
