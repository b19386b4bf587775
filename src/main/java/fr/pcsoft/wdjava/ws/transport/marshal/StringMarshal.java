/*
 * Maps StringValue to a single XSD type name in a SOAP envelope. On output, writeInstance writes
 * the value's toString as element text. On input, readInstance returns the element's raw text as a
 * plain String, not as a StringValue. The name is computed once, at class load, through
 * toCharBuffer and then decrypt.
 */
package fr.pcsoft.wdjava.ws.transport.marshal;

import fr.pcsoft.wdjava.ws.transport.StringValue;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class StringMarshal implements Marshal {

	private final static String encodedName = decrypt(toCharBuffer(""));

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		writer.text(obj.toString());
	}

	public Object readInstance(XmlPullParser parser, String ns, String name, PropertyInfo propertyInfo) throws IOException, XmlPullParserException {
		return parser.nextText();
	}

	public void register(SoapSerializationEnvelope cm) {
		cm.addMapping(cm.xsd, encodedName, StringValue.class, this);
	}

   /**
    * XORs each character in place with a key chosen by index mod 5, cycling 98, 124, 125, 81, 94.
    * For example, index 5 wraps to 0 and is XORed with 98. The result is interned.
    */
   private static String decrypt(final char string_line[]) {
		for(int i = 0,l = string_line.length; l > i; i++) {
			int char_i;
			switch(i % 5) {
				case 0:
					char_i = 98;
					break;
				case 1:
					char_i = 124;
					break;
				case 2:
					char_i = 125;
					break;
				case 3:
					char_i = 81;
					break;
				default:
					char_i = 94;
					break;
			}
			string_line[i] ^= char_i;
		}
		return new String(string_line).intern();
	}

	/**
	 * Only a one-character input is changed, by an XOR with 94, before decrypt runs.
	 */
	private static char[] toCharBuffer(final String value) {
		final char[] result = value.toCharArray();
		if(result.length == 1) {
			result[0] ^= 94;
		}
		return result;
	}
}
