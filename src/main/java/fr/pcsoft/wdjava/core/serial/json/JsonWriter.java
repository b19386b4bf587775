package fr.pcsoft.wdjava.core.serial.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Serializer;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;

public interface JsonWriter extends Serializer  
{
	/**
	 * [IMPL] Sérialise la valeur de l'attribut passé en paramètre dans l'objet JSON <br>
	 * en cours de construction 
	 */
	public void writeValue(WDObjet value) throws WDSerializationException;

	/**
	 * [IMPL] Sérialise la valeur de l'attribut passé en paramètre dans l'objet JSON <br>
	 * en cours de construction 
	 */
	public void writeIntField(String name, int value) throws WDSerializationException;

	/**
	 * [IMPL] Sérialise la valeur de l'attribut passé en paramètre dans l'objet JSON <br>
	 * en cours de construction 
	 */
	public void writeField(String name, WDObjet value) throws WDSerializationException;

	public void startArray() throws WDSerializationException;

	public void endArray() throws WDSerializationException;

	public void endObject() throws WDSerializationException;

	public void startObject() throws WDSerializationException;

}
