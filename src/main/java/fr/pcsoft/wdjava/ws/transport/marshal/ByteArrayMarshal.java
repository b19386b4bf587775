/*
 * Maps Java byte arrays to two XSD type names in a SOAP serialization envelope. register adds both
 * names for the same byte[] class, with this marshal handling each. On output, writeInstance turns
 * the bytes into element text through StringUtils.encodeBytes and then
 * ValueConverter.decodeDefault. On input, readInstance applies the reverse pair, in reverse order,
 * to the element text. The type names are built once, when the class loads, by passing each
 * literal through toCharBuffer and then decrypt.
 */
package fr.pcsoft.wdjava.ws.transport.marshal;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ByteArrayMarshal implements Marshal {

	private final static String encodedNames[] = {
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")) };

	/**
	 * The class object of byte[], equal to byte[].class; it is the key under which both type names
	 * are registered.
	 */
	public static Class byteArrayType = (new byte[0]).getClass();

	public void register(final SoapSerializationEnvelope soap_env) {
		soap_env.addMapping(soap_env.xsd, encodedNames[1], byteArrayType, this);
		soap_env.addMapping(soap_env.xsd, encodedNames[0], byteArrayType, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException {
		writer.text(ValueConverter.decodeDefault(StringUtils.encodeBytes((byte[]) obj)));
	}

	public Object readInstance(XmlPullParser parser, String ns, String name, PropertyInfo propertyInfo) throws IOException, XmlPullParserException {
		return StringUtils.decodeBytes(ValueConverter.encodeDefault(parser.nextText()));
	}

   /**
    * XORs each character in place with a key chosen by its index mod 5, cycling 108, 49, 11, 41,
    * 1. For example, index 7 gives 7 % 5 = 2, so that character is XORed with 11. The result is
    * interned, so equal names share one String instance.
    */
   private static String decrypt(final char string_line[]) {
      for(int i = 0,l = string_line.length; l > i; i++) {
         int char_i;
         switch(i % 5) {
	         case 0:
	         	char_i = 108;
	         	break;
	         case 1:
	         	char_i = 49;
	         	break;
	         case 2:
	         	char_i = 11;
	         	break;
	         case 3:
	         	char_i = 41;
	         	break;
	         default:
	         	char_i = 1;
	         	break;
         }
         string_line[i] ^= char_i;
      }
      return new String(string_line).intern();
   }

	/**
	 * A one-character input is XORed with 1 here, and decrypt later XORs index 0 with 108. Inputs
	 * of any other length pass through unchanged.
	 */
	private static char[] toCharBuffer(final String value) {
		final char[] result = value.toCharArray();
		if(result.length == 1) {
			result[0] ^= 1;
		}
		return result;
	}
}
