/*
 * Maps three date-like value classes (date-time, date and duration) to XSD type names in a SOAP
 * envelope, all handled by this one marshal. writeInstance writes obj.toString() as the element
 * text, so each value class's toString decides its wire form. readInstance parses the text with
 * IsoDate in DATE_TIME mode whichever name matched, and returns the resulting java.util.Date
 * rather than an instance of a registered class. The three names are built when the class loads,
 * through toCharBuffer and then decrypt.
 */
package fr.pcsoft.wdjava.ws.transport.marshal;

import fr.pcsoft.wdjava.ws.transport.DateTimeValue;
import fr.pcsoft.wdjava.ws.transport.DateValue;
import fr.pcsoft.wdjava.ws.transport.DurationValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateMarshal implements Marshal {

	private final static String encodedNames[] = {
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")) };

	/**
	 * Every incoming value is parsed with the DATE_TIME pattern, including those registered as a
	 * date or a duration.
	 */
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException {
		return IsoDate.stringToDate(parser.nextText(), IsoDate.DATE_TIME);
	}

	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(cm.xsd, encodedNames[2], DateTimeValue.class, this);
		cm.addMapping(cm.xsd, encodedNames[0], DateValue.class, this);
		cm.addMapping(cm.xsd, encodedNames[1], DurationValue.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		writer.text(obj.toString());
	}

	/**
	 * XORs each character in place with a key chosen by its index mod 5, cycling 57, 73, 93, 34,
	 * 16. For example, index 3 is XORed with 34. The resulting String is interned.
	 */
	private static String decrypt(final char string_line[]) {
		for(int i = 0,l = string_line.length; l > i; i++) {
			int char_i;
			switch(i % 5) {
				case 0:
					char_i = 57;
					break;
				case 1:
					char_i = 73;
					break;
				case 2:
					char_i = 93;
					break;
				case 3:
					char_i = 34;
					break;
				default:
					char_i = 16;
					break;
			}
			string_line[i] ^= char_i;
		}
		return new String(string_line).intern();
	}

	/**
	 * A one-character input is XORed with 16 before decrypt XORs it again with 57. Inputs of any
	 * other length are returned unchanged.
	 */
	private static char[] toCharBuffer(final String value) {
		final char[] result = value.toCharArray();
		if(result.length == 1) {
			result[0] ^= 16;
		}
		return result;
	}
}
