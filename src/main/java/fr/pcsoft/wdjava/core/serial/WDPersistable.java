package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlInput;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;

import java.io.IOException;

/**
 * Objet qui sait se sérialiser et se désérialiser lui-même, en XML et en JSON.
 */
public interface WDPersistable {

	void serialize(WDXmlOutput xmlOutput) throws IOException;

	void deserialize(WDXmlInput xmlInput) throws WDSerializationException;

	void serialize(JsonWriter jsonWriter) throws WDSerializationException;

	void deserialize(JsonReader jsonReader) throws WDSerializationException;
}
