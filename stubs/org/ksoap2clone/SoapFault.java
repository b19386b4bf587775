/*
 * STAND-IN for the SOAP fault of org.ksoap2clone (a renamed fork of a SOAP client library, not served): own code
 * written from the web-service client's calls; it reads the fault with the xmlpull parser of kxml2.
 */
package org.ksoap2clone;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP fault received in the body of an answer: its code, its text and its detail.
 */
public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;
	public String detail;

	/**
	 * Reads the Fault element on which the parser stands, up to its end tag.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		while (parser.nextTag() == XmlPullParser.START_TAG || parser.getDepth() > depth) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			final String name = parser.getName();
			if ("detail".equals(name) || "Detail".equals(name)) {
				final StringBuilder texte = new StringBuilder();
				final int profondeur = parser.getDepth();
				while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > profondeur) {
					if (parser.getEventType() == XmlPullParser.TEXT) {
						texte.append(parser.getText());
					}
				}
				detail = texte.toString().trim();
			} else if ("Code".equals(name) || "Reason".equals(name)) {
				// SOAP 1.2 : Code/Value et Reason/Text
				parser.nextTag();
				final String texte = parser.nextText();
				if ("Code".equals(name)) {
					faultcode = texte;
				} else {
					faultstring = texte;
				}
				parser.nextTag();
			} else {
				final String texte = parser.nextText();
				if ("faultcode".equals(name)) {
					faultcode = texte;
				} else if ("faultstring".equals(name)) {
					faultstring = texte;
				}
			}
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' detail: " + detail;
	}
}
