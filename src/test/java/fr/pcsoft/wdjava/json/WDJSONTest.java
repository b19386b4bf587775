/*
 * Checks WDJSON's handling of JSON text: parsing an object and reading its members, adding a
 * member and writing the text back, counting array elements, and keeping text that is not JSON as
 * a plain string.
 */
package fr.pcsoft.wdjava.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A JSON variable reads a JSON text, gives its members, takes a new one and writes the text back; a text
 * that is not JSON stays a plain string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDJSONTest {

	@Test
	public void jsonTextIsReadAndWritten() throws Exception {
		WDJSON json = new WDJSON();
		json.setValeur(new WDChaine("{\"nom\":\"Pivot\",\"port\":4210}"));
		assertEquals("Pivot", json.getElement("nom").getString());
		assertEquals(4210, json.getElement("port").getInt());
		// getElement on a missing name creates the member, which the written text then includes as
		// a JSON boolean.
		json.getElement("actif").setValeur(new WDBooleen(true));

		// The output is parsed again with org.json, so the check does not depend on member order
		// or spacing.
		JSONObject ecrit = new JSONObject(json.getString());
		assertEquals("Pivot", ecrit.getString("nom"));
		assertEquals(4210, ecrit.getInt("port"));
		assertTrue(ecrit.getBoolean("actif"));
	}

	@Test
	public void occurrenceOfAnArrayIsItsNumberOfElements() {
		WDJSON json = new WDJSON();
		json.setValeur(new WDChaine("[{\"infos\":[{\"Image\":\"a\"},{},{}]},{\"infos\":[]}]"));
		assertEquals(2, json.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// Array elements are taken by 1-based indexes: element 1's infos holds 3 entries and
		// element 2's holds none.
		assertEquals(3, json.get(new WDEntier4(1)).get("infos").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals(0, json.get(new WDEntier4(2)).get("infos").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}

	@Test
	public void textThatIsNotJsonStaysAString() {
		WDJSON json = new WDJSON();
		json.setValeur(new WDChaine("{pas du json"));
		// A parse failure is not an error; the inner value keeps the original text.
		assertEquals("{pas du json", json.getValeurInterne().getString());
	}
}
